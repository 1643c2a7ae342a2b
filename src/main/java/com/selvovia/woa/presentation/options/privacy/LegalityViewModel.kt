/*
 * Holds the HTML of one custom-content category for a screen to observe. setContentType stores the
 * category and asks contentRepository for its items. The first item's HTML is then published
 * through content on the main thread.
 */
package com.selvovia.woa.presentation.options.privacy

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

class LegalityViewModel(application: Application): BaseViewModel(application) {

    @Inject
    lateinit var contentRepository: ContentRepository

    private val contentData = MutableLiveData<String>()
    private val categoryData = MutableLiveData<CustomContent.CustomContentCategory>()

    val content: LiveData<String> get() = contentData
    val contentCategory: LiveData<CustomContent.CustomContentCategory> get() = categoryData

    override fun inject() = WoaApplication.appComponent.inject(this)

    /**
     * Injection runs first so contentRepository is set before any load. No category is set yet, so
     * loadContent returns without a request.
     */
    init {
        inject()
        loadContent()
    }

    fun setContentType(category: CustomContent.CustomContentCategory) {
        categoryData.value = category
        loadContent()
    }

    /**
     * Does nothing while categoryData is empty. Each request is added to disposables.
     */
    private fun loadContent() {
        categoryData.value?.let {
            // Results move to the main thread because onContentLoaded sets a LiveData value, which
            // must happen there. Errors go to logException.
            contentRepository.getCustomContentByCategory(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContentLoaded, ::logException)
                .addTo(disposables)
        }
    }

    /**
     * Only the first item is used, and first() throws on an empty list.
     */
    private fun onContentLoaded(content: List<CustomContent>) {
        contentData.value = content.first().contentHtml
    }
}
