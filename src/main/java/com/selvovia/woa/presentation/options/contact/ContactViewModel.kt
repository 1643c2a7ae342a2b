/*
 * Backs a contact form screen. On creation it injects two repositories, sets the state to IDLE and
 * starts loading the current user and the promotion into LiveData. onInfoChanged switches the send
 * button on or off as the fields change. onSendClick builds a ContactPayload from the fields and
 * the loaded data, then sends it through userRepository. The result moves the state from SENDING
 * to SUCCESS or ERROR, and every subscription is added to the base class's disposables.
 */
package com.selvovia.woa.presentation.options.contact

import android.app.Application
import android.text.Editable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.payloads.ContactPayload
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class ContactViewModel(application: Application) : BaseViewModel(application) {

    @Inject lateinit var promotionRepository: PromotionRepository
    @Inject lateinit var userRepository: UserRepository

    /**
     * Only this class writes these mutable holders; the view reads them through the read-only
     * getters below.
     */
    private val stateData = MutableLiveData<State>()
    private val userData = MutableLiveData<User>()
    private val promotionData = MutableLiveData<Promotion>()
    private val sendButtonAvailabilityData = MutableLiveData<Boolean>()

    val state: LiveData<State> get() = stateData
    val user: LiveData<User> get() = userData
    val promotion: LiveData<Promotion> get() = promotionData
    val sendButtonAvailability: LiveData<Boolean> get() = sendButtonAvailabilityData

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    init {
        // Injection must come before loadUser and loadPromotion, because they read the lateinit
        // repositories and would throw if those were unset.
        inject()
        stateData.value = State.IDLE
        loadUser()
        loadPromotion()
    }

    // Sending is only possible once every field has some text.
    fun onInfoChanged(firstName: CharSequence,
                      lastName: CharSequence,
                      email: CharSequence,
                      org: CharSequence,
                      phone: CharSequence,
                      comments: CharSequence) {
        // For example, if only comments is empty, the chain yields false and the button stays off.
        sendButtonAvailabilityData.value = firstName.isNotEmpty()
                && lastName.isNotEmpty()
                && email.isNotEmpty()
                && org.isNotEmpty()
                && phone.isNotEmpty()
                && comments.isNotEmpty()
    }

    fun onSendClick(firstName: Editable,
                    lastName: Editable,
                    email: Editable,
                    org: Editable,
                    phone: Editable,
                    comments: Editable) {
        stateData.value = State.SENDING
        // The button stays off while the request runs; only onSendError turns it back on.
        sendButtonAvailabilityData.value = false

        val firstNameText = firstName.toString()
        val lastNameText = lastName.toString()
        val emailText = email.toString()
        val organizationNameText = org.toString()
        val phoneText = phone.toString()
        val commentsText = comments.toString()
        // If the user or promotion has not loaded yet, or failed to load, the payload carries id 0
        // or an empty sub-domain instead.
        val requestInfo = ContactPayload.ContactRequestInfo(userData.value?.id ?: 0)
        val subDomain = promotionData.value?.subdomain ?: ""

        val payload = ContactPayload(firstNameText,
                lastNameText,
                emailText,
                organizationNameText,
                phoneText,
                commentsText,
                requestInfo,
                subDomain)

        // observeOn moves the callbacks to the main thread, where LiveData.value may be set.
        userRepository.sendContactRequest(payload)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onSendSuccess() },
                        { onSendError(it) }
                )
                .addTo(disposables)
    }

    private fun onSendSuccess() {
        stateData.value = State.SUCCESS
    }

    /**
     * The error path turns the button back on so the user can retry, while success leaves it off.
     */
    private fun onSendError(error: Throwable) {
        log(error)
        stateData.value = State.ERROR
        sendButtonAvailabilityData.value = true
    }

    private fun loadUser() {
        // A load failure is only logged, so userData stays null and onSendClick falls back to id
        // 0.
        userRepository.loadCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { userData.value = it },
                        { logException(it) }
                )
                .addTo(disposables)
    }

    private fun loadPromotion() {
        promotionRepository.loadPromotion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { promotionData.value = it },
                        { logException(it) }
                )
                .addTo(disposables)
    }

    /**
     * Normal order is IDLE, SENDING, then SUCCESS or ERROR, and ERROR can go to SENDING again.
     */
    enum class State {
        IDLE,
        SENDING,
        ERROR,
        SUCCESS
    }
}
