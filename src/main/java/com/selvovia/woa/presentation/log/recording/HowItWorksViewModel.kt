/*
 * Fetches one piece of custom content, the LOGGING category with the HOW_IT_WORKS key, as soon as
 * the view model is created, and exposes it to the fragment as read-only LiveData. The repository
 * is field-injected, so injection has to finish before the load starts.
 */
package com.selvovia.woa.presentation.log.recording

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class HowItWorksViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var contentRepository: ContentRepository

    private val contentData = MutableLiveData<CustomContent>()
    val content: LiveData<CustomContent> get() = contentData

    init {
        // Must come before loadCustomContent, because contentRepository is lateinit and reading it
        // uninjected throws.
        inject()
        loadCustomContent()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadCustomContent() {
        contentRepository
                .getCustomContent(
                        CustomContent.CustomContentCategory.LOGGING,
                        CustomContent.CustomContentKey.HOW_IT_WORKS
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentData::postValue, ::logException)
                .addTo(disposables)
    }
}
