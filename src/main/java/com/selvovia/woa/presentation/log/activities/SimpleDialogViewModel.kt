/*
 * Loads one piece of HTML content for a simple dialog and exposes it as read-only LiveData. The
 * init block injects the repository, so setContentKey can run right after construction. Each call
 * subscribes on the main thread and adds the subscription to the inherited disposables.
 */
package com.selvovia.woa.presentation.log.activities

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class SimpleDialogViewModel(application: Application) : BaseViewModel(application) {
    private val contentData = MutableLiveData<String>()

    @Inject lateinit var contentRepository: ContentRepository

    val content: LiveData<String>
        get() = contentData

    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun setContentKey(category: String?, key: String?) {
        // If either value is null, no request is made and content keeps its current value.
        if (category != null && key != null) {
            contentRepository.getCustomContent(category, key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Failures go to logException and leave content unchanged.
                    contentData.value = it.contentHtml
                }, ::logException)
                .addTo(disposables)
        }
    }
}
