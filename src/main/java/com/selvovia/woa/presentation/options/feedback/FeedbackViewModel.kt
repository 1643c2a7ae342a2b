/*
 * Holds the feedback screen's state. It loads the current user when built and decides send-button
 * availability from the field contents. It sends a payload through the user repository and signals
 * finish when that succeeds. Every subscription is added to disposables, and failures are only
 * logged, so the screen stays open after a failed send.
 */
package com.selvovia.woa.presentation.options.feedback

import android.app.Application
import android.text.Editable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.payloads.FeedbackPayload
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class FeedbackViewModel(application: Application) : BaseViewModel(application) {

    // Inject
    @Inject lateinit var promotionRepository: PromotionRepository
    @Inject lateinit var userRepository: UserRepository

    private val userData = MutableLiveData<User>()
    val user: LiveData<User> get() = userData
    private val sendButtonAvailabilityData = MutableLiveData<Boolean>()
    val sendButtonAvailability: LiveData<Boolean> get() = sendButtonAvailabilityData
    private val finishEventData = MutableLiveData<Unit>()
    val finishEvent: LiveData<Unit> get() = finishEventData

    /**
     * inject() must run before loadUser(), because userRepository is lateinit and reading it
     * earlier throws.
     */
    init {
        inject()
        loadUser()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun onInfoChanged(name: CharSequence, email: CharSequence, feedback: CharSequence) {
        // Needs all three fields to be non-empty. Whitespace counts as content, so " " is enough.
        sendButtonAvailabilityData.value = name.isNotEmpty() && email.isNotEmpty() && feedback.isNotEmpty()
    }

    /**
     * Reads the Editables as strings at click time, so later edits don't change a send already in
     * progress.
     */
    fun onSendClick(name: Editable, email: Editable, feedback: Editable) {
        FeedbackPayload(name.toString(), email.toString(), feedback.toString()).let { payload ->
            userRepository.sendFeedback(payload)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { finishEventData.value = Unit },
                    ::logException
                )
                .addTo(disposables)
        }
    }

    /**
     * Results are delivered on the main thread before setting LiveData. On error the user stays
     * unset and the fields stay blank.
     */
    private fun loadUser() {
        userRepository.loadCurrentUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { userData.value = it },
                ::logException
            )
            .addTo(disposables)
    }
}
