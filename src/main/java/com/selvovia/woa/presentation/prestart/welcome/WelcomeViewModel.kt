/*
 * Fetches the PRESTART BASICS custom content once, when the ViewModel is built, and exposes its
 * title and content HTML as LiveData for WelcomeFragment. On failure the error is only logged and
 * both LiveData stay empty, so observers get no value.
 */
package com.selvovia.woa.presentation.prestart.welcome

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class WelcomeViewModel(application: Application) : BaseViewModel(application) {

    @Inject lateinit var contentRepository: ContentRepository

    @Inject lateinit var userRepository: UserRepository

    private val titleData = MutableLiveData<String>()
    val title: LiveData<String> = titleData

    private val contentData = MutableLiveData<String>()
    val content: LiveData<String> = contentData

    init {
        // Injection must come first because loadData reads the lateinit contentRepository.
        inject()
        loadData()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadData() {
        contentRepository.getCustomContent(
            CustomContent.CustomContentCategory.PRESTART,
            CustomContent.CustomContentKey.BASICS
        ).observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // Title and content are set together from the same item, so the screen never mixes two
            // fetches.
            titleData.value = it.titleHtml
            contentData.value = it.contentHtml
        }, ::logException).addTo(disposables)
    }
}
