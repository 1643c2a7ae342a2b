/*
 * Base Android view model that exposes the application's base context, holds Rx subscriptions
 * cleared in onCleared, and requires subclasses to implement inject.
 */
package com.selvovia.woa.presentation.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    protected val disposables = CompositeDisposable()
    val context: Context = getApplication<Application>().baseContext

    abstract fun inject()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
