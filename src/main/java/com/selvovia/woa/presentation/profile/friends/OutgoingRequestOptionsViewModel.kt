/*
 * Backs an options screen for one outgoing friend request. It loads the friendship by id, then
 * lets the user resend or withdraw it, and tells the view through one-shot LiveData events.
 * setFriendship must finish before a click does anything, because both handlers skip silently
 * while the cached friendship is null. Every subscription observes on the main thread and is added
 * to the base class's disposables.
 */
package com.selvovia.woa.presentation.profile.friends

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.friends.FriendshipRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class OutgoingRequestOptionsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Carries the id of the value emitted by resendFriendRequest.
     */
    private val requestResentEvent = MutableLiveData<LiveEvent<Long>>()
    private val dismissEvent = MutableLiveData<LiveEvent<Unit>>()
    val requestResentEvents: LiveData<LiveEvent<Long>> get() = requestResentEvent
    val dismissEvents: LiveData<LiveEvent<Unit>> get() = dismissEvent

    private var friendship: Friendship? = null

    @Inject
    lateinit var friendshipRepository: FriendshipRepository

    /**
     * Runs injection at construction, so friendshipRepository is set before any public method
     * reads it. Reading a lateinit property earlier would throw.
     */
    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun setFriendship(friendshipId: Long) {
        friendshipRepository.fetchFriendship(friendshipId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Errors are only logged, so a failed fetch leaves friendship null and both
                    // click handlers do nothing.
                    friendship = it
                }, ::logException)
                .addTo(disposables)
    }

    fun onResendClick() {
        friendship?.let {
            friendshipRepository.resendFriendRequest(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Posts the resent id before the dismiss event.
                        requestResentEvent.newEvent(it.id)
                        dismissEvent.newEvent()
                    }, ::logException)
                    .addTo(disposables)
        }
    }

    fun onRemoveRequestClick() {
        friendship?.let {
            friendshipRepository.removeFriendship(it.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dismissEvent.newEvent()
                    }, ::logException)
                    .addTo(disposables)
        }
    }

}
