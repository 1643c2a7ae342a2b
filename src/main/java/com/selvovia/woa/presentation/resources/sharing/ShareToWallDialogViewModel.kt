/*
 * Holds the share dialog's state and performs the share through ContentRepository. Text from the
 * fragment decides whether sending is allowed. onSendClick disables both controls while the
 * repository call runs. On success it emits a confirmation and later a dismiss event; on failure
 * it re-enables the controls so the user can retry. The fragment observes read-only LiveData views
 * of private mutable fields, and every subscription is added to disposables.
 */
package com.selvovia.woa.presentation.resources.sharing

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ShareToWallDialogViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Set by inject() during construction, so it is ready before onSendClick can use it.
     */
    @Inject
    lateinit var contentRepository: ContentRepository

    /**
     * Read-only views of the mutable fields below, so only this class can change the values.
     */
    val sendState: LiveData<Boolean>
        get() = sendStateData
    val editTextState: LiveData<Boolean>
        get() = editTextStateData
    val confirmationEvent: LiveData<LiveEvent<Int>>
        get() = confirmationEventData
    val dismissEvent: LiveData<LiveEvent<Boolean>>
        get() = dismissEventData

    /**
     * The getters above use these later fields only when called, which is after initialisation has
     * finished.
     */
    private val sendStateData = MutableLiveData<Boolean>()
    private val editTextStateData = MutableLiveData<Boolean>()
    private val confirmationEventData = MutableLiveData<LiveEvent<Int>>()
    private val dismissEventData = MutableLiveData<LiveEvent<Boolean>>()

    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun setTextObservable(observable: Observable<CharSequence>) {
        // Each emitted text recomputes the send button state.
        observable.subscribe(this::inferSendButtonState).addTo(disposables)
    }

    fun onSendClick(
        message: CharSequence,
        contentId: Long,
        contentType: String?
    ) {
        // A null content type skips the share and leaves both controls unchanged.
        contentType?.let {
            contentRepository
                .shareToWall(contentId, contentType, message.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Disabling both controls as soon as the request starts blocks a second send
                    // and any edits until it finishes.
                    sendStateData.value = false
                    editTextStateData.value = false
                }
                .subscribe({ onShareSuccess() }, this::onShareError)
                .addTo(disposables)
        }
    }

    private fun inferSendButtonState(text: CharSequence) {
        // For example, "" gives false and "a" gives true.
        sendStateData.value = (text.length > 0)
    }

    // Shows the confirmation right away and dismisses the dialog a second later.
    private fun onShareSuccess() {
        // delay runs on RxJava's computation scheduler, so observeOn moves the dismiss back to the
        // main thread.
        Single.just(true)
            .delay(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { confirmationEventData.newEvent(R.string.wall_post_confirmation) }
            .subscribe(
                { dismissEventData.newEvent(true) },
                ::logException
            )
            .addTo(disposables)

    }

    /**
     * The error itself is ignored. Both controls are re-enabled so the same message can be sent
     * again.
     */
    private fun onShareError(throwable: Throwable) {
        editTextStateData.value = true
        sendStateData.value = true
    }

}
