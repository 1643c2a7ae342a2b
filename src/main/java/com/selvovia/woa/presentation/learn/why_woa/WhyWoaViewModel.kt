/*
 * Fetches this screen's custom content and the promotion once, when the view model is built, and
 * zips them so both results are published together. The content goes out through read-only
 * LiveData, and the video URL is a plain property that the fragment reads on each tap. If either
 * fetch fails, neither value is set and the error is only logged.
 */
package com.selvovia.woa.presentation.learn.why_woa

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Singles
import javax.inject.Inject

class WhyWoaViewModel(application: Application) : BaseViewModel(application) {
    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    private val contentData = MutableLiveData<CustomContent>()
    val content: LiveData<CustomContent> = contentData

    var videoUrl: String? = null

    /**
     * Injection must run before loadData, because loadData uses the lateinit repositories.
     */
    init {
        inject()
        loadData()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadData() {
        Singles.zip(
            contentRepository.getCustomContent(CustomContent.CustomContentCategory.LEARN, CustomContent.CustomContentKey.WHY_WOA),
            promotionRepository.loadPromotion())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (content, promotion) ->
                contentData.value = content
                videoUrl = promotion.videoUrl
            }, ::logException)
            .addTo(disposables)
    }
}
