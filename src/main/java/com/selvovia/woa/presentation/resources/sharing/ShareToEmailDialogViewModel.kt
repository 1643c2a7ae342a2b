/*
 * Checks a share-to-email request, sends it through ContentRepository and reports progress to the
 * dialog through LiveData. The inputs are disabled when the request is subscribed to. On success a
 * confirmation event is posted, then a dismiss event one second later; on failure the inputs are
 * enabled again.
 */
package com.selvovia.woa.presentation.resources.sharing

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.selvovia.woa.R

class ShareToEmailDialogViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Filled by inject() from the init block, so it is set before any onSendClick call.
     */
    @Inject
    lateinit var contentRepository: ContentRepository
    private val editTextStateData = MutableLiveData<Boolean>()
    val editTextState: LiveData<Boolean> get() = editTextStateData
    private val messageEventData = MutableLiveData<LiveEvent<Int>>()
    val messageEvent: LiveData<LiveEvent<Int>> get() = messageEventData
    private val confirmationEventData = MutableLiveData<LiveEvent<Int>>()
    val confirmationEvent: LiveData<LiveEvent<Int>> get() = confirmationEventData
    private val dismissEventData = MutableLiveData<LiveEvent<Boolean>>()
    val dismissEvent: LiveData<LiveEvent<Boolean>> get() = dismissEventData

    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun onSendClick(email: CharSequence, message: CharSequence, id: Long, type: String?) {
        when {
            // Only a zero-length string fails here; an address of only spaces passes on to the
            // repository.
            email.isEmpty() -> {
                newEvent(messageEventData, R.string.email_invalid)
                return
            }
        }
        // With a null type, no request is made and no event is posted, so the dialog shows
        // nothing.
        type?.let {
            val single = contentRepository.shareToEmail(
                id = id,
                contentType = type,
                emails = email.split(",", ";"),
                content = message.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    editTextStateData.value = false
                }
            single.subscribe({
                onShareSuccess()
            }, {
                onShareError(it)
            }).addTo(disposables)
        }
    }

    private fun onShareSuccess() {
        // The confirmation is posted when this is subscribed to, and the delayed value then
        // triggers dismissal, which leaves the snackbar on screen for a second before the dialog
        // closes.
        Single.just(true).delay(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                newEvent(confirmationEventData, R.string.email_success)
            }
            .subscribe({
                newEvent(dismissEventData, true)
            }, {
                logException(t = it)
            }).addTo(disposables)
    }

    private fun onShareError(error: Throwable) {
        // Enables the inputs again so the user can edit and send again.
        editTextStateData.value = true
    }

}
