/*
 * Combines a promotion with the STUDIO first-work popup content and publishes the content's title,
 * body and image URL, plus the promotion start date, to LiveData on the main thread. It then marks
 * the current user's prestart as finished. Loading starts in the constructor, right after
 * injection. If either source fails, the chain stops before any LiveData is set and before the
 * user is updated, and the error is logged. The dialog reports closing through dismissEvent.
 */
package com.selvovia.woa.presentation.prestart.welcome

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class EndPrestartViewModel(application: Application) : BaseViewModel(application) {

    @Inject lateinit var contentRepository: ContentRepository

    @Inject lateinit var promotionRepository: PromotionRepository

    @Inject lateinit var userRepository: UserRepository

    private val titleData = MutableLiveData<String>()
    val title: LiveData<String> = titleData

    private val contentData = MutableLiveData<String>()
    val content: LiveData<String> = contentData

    private val imageUrlData = MutableLiveData<String>()
    val imageUrl: LiveData<String> = imageUrlData

    private val loggingDateData = MutableLiveData<String>()
    val loggingDate = loggingDateData

    /**
     * Holds true only while the promotion has not started, so the start date is shown only for an
     * upcoming promotion.
     */
    private val showLoggingDateData = MutableLiveData<Boolean>()
    
    fun shouldShowLoggingDate() = showLoggingDateData
    
    private val dismissEventData = MutableLiveData<Boolean>()
    val dismissEvent: LiveData<Boolean> = dismissEventData

    init {
        // Must run before loadData, which reads the lateinit repositories; reversing the order
        // would throw on first access.
        inject()
        loadData()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadData() {
        // zip emits only after both sources succeed, so the UI values and the user update always
        // come from one complete result.
        Singles.zip(promotionRepository.loadPromotion(),
            contentRepository.getCustomContent(
                CustomContent.CustomContentCategory.STUDIO,
                CustomContent.CustomContentKey.FIRST_WORK_POPUP
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { (promotion, content) ->
                titleData.value = content.titleHtml
                contentData.value = content.contentHtml
                imageUrlData.value = content.imageUrl
                loggingDateData.value = promotion.startDate.format("EEEE, MMMM d")
                showLoggingDateData.value = !promotion.hasStarted
            }
            .observeOn(Schedulers.io())
            .flatMap { userRepository.loadCurrentUser() }
            .map { user ->
                user.copy(
                    flags = user.flags.copy(isPrestartFinished = true)
                )
            }
            .flatMap(userRepository::updateUserData)
            .subscribe({}, ::logException)
            .addTo(disposables)
    }

    fun onDialogDismissed() {
        // postValue lets this be called from any thread; each dismissal posts true again.
        dismissEventData.postValue(true)
    }
}
