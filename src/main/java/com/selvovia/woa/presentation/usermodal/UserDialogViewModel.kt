/*
 * Backs the sheet for one user. setUser loads the current user id, the full user and the
 * friendships together, and showFriendship turns the result into a State. Every action reads the
 * stored friendship or userId and returns early until they exist. It then calls a repository and
 * either shows an updated Friendship or reports through messageEvent or requestRemovedEvent.
 * Removing a friend or a request is two-step: a click sets the confirmation text and a REMOVE_
 * state, and cancel returns to FRIEND or NON_FRIEND_PENDING_SENT. A friend request passes through
 * the inherited invite dialog and comes back in messageAttached.
 */
package com.selvovia.woa.presentation.usermodal

import android.app.Application
import android.text.Editable
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.friends.FriendshipRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.user.CompactUser
import com.selvovia.woa.data.user.Profileable
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestHandlerViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * One user's profile and the friendship actions open to the current user. The profile is
 * published as a Friendship wrapping the loaded user, so the sheet can read both.
 */
class UserDialogViewModel(application: Application) : InviteRequestHandlerViewModel(application) {

    /**
     * SELF to FRIEND come only from showFriendship; EMAIL, REMOVE_FRIEND and REMOVE_REQUEST are
     * set only by the click handlers below.
     */
    enum class State {
        SELF,
        NON_FRIEND,
        NON_FRIEND_PENDING_SENT,
        NON_FRIEND_PENDING_RECEIVED,
        FRIEND,
        EMAIL,
        REMOVE_FRIEND,
        REMOVE_REQUEST
    }

    /**
     * A null message only dismisses the sheet.
     */
    data class MessageEvent(@StringRes val message: Int?, val shouldDismiss: Boolean)

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var friendshipRepository: FriendshipRepository

    private val stateData = MutableLiveData<State>()
    val state: LiveData<State> get() = stateData

    private val userData = MutableLiveData<Profileable>()
    val user: LiveData<Profileable> get() = userData

    private val confirmationData = MutableLiveData<CharSequence>()
    val confirmation: LiveData<CharSequence> get() = confirmationData

    private val messageEventData = MutableLiveData<MessageEvent>()
    val messageEvent: LiveData<MessageEvent> get() = messageEventData

    /**
     * Carries a string resource id after a sent request is cancelled.
     */
    private val requestRemovedEventData = MutableLiveData<Int>()
    val requestRemovedEvent: LiveData<Int> get() = requestRemovedEventData

    /**
     * The id last given to setUser; it is both the reload guard and the target of requests.
     */
    private var userId: Long? = null
    /**
     * False until the load in setUser finishes.
     */
    private var self = false

    /**
     * The shown user's friendship; one with id 0 means there is none.
     */
    private var friendship: Friendship? = null

    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * The sheet sets its user again each time its view is created; the same user is not loaded
     * twice.
     */
    fun setUser(user: CompactUser) {
        if (userId == user.id) return
        userId = user.id
        // The compact user is shown at once while the full load runs.
        userData.value = user

        // Waits for all three loads; a failure in any is only logged, so the state stays unset.
        Singles.zip(
            userRepository.fetchCurrentUserId(),
            userRepository.loadUser(user.id, Repository.Mode.REFRESH),
            friendshipRepository.loadFriendships()
        ) { currentUserId, loadedUser, friendships ->
            self = currentUserId == loadedUser.id
            // The friendship whose friendee has the loaded user's id gets the freshly loaded user
            // as friendee; with no match, a new Friendship wraps the user.
            friendships.firstOrNull { it.friendee?.id == loadedUser.id }?.copy(friendee = loadedUser)
                ?: Friendship(loadedUser)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showFriendship, ::logException)
            .addTo(disposables)
    }

    /**
     * False until the load finishes.
     */
    fun isSelf() = self

    fun onSendRequestClick() {
        // The name is empty if the user has not loaded.
        inviteRequestDialogData.value = InviteRequestHandlerViewModel.InviteRequestDialogData(
            InviteRequestHandlerViewModel.InviteRequestType.REQUEST,
            userData.value?.fullName() ?: ""
        )
        // The dialog's message comes back in messageAttached.
        inviteRequestDialogEvent.newEvent()
    }

    /**
     * The message of the friend request, from the invite dialog.
     */
    override fun messageAttached(message: String) {
        val userId = userId ?: return
        // The sent friendship is shown with the already loaded user as friendee, and the sheet
        // stays open.
        friendshipRepository.sendFriendRequest(userId, message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sent ->
                showFriendship(sent.copy(friendee = friendship?.friendee))
                messageEventData.value = MessageEvent(R.string.notification_request_sent, false)
            }, {
                logException(it)
                messageEventData.value = MessageEvent(R.string.notification_request_error, false)
            })
            .addTo(disposables)
    }

    fun onEmailClick() {
        // Cancel always returns to FRIEND.
        stateData.value = State.EMAIL
    }

    fun onCancelEmailClick() {
        stateData.value = State.FRIEND
    }

    /**
     * Reads the text at once: the sheet clears the field right after this call.
     */
    fun onSendEmailClick(text: Editable) {
        val message = text.toString()
        val userId = userId ?: return
        // The state returns to FRIEND before the request ends, and the result arrives only as a
        // MessageEvent.
        stateData.value = State.FRIEND
        userRepository.sendEmail(userId, message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                messageEventData.value = MessageEvent(R.string.email_success, false)
            }, ::onActionFailed)
            .addTo(disposables)
    }

    fun onRemoveFriendClick() {
        // The name is empty if the user has not loaded.
        confirmationData.value = "Remove ${userData.value?.fullName() ?: ""} from your friends?"
        stateData.value = State.REMOVE_FRIEND
    }

    fun onCancelRemoveFriendClick() {
        stateData.value = State.FRIEND
    }

    fun onConfirmRemoveFriendshipClick() {
        val friendship = friendship ?: return
        friendshipRepository.removeFriendship(friendship.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The same user is shown wrapped in a new Friendship, so the state is recomputed
                // from its status; with no friendee nothing changes.
                friendship.friendee?.let { showFriendship(Friendship(it)) }
            }, ::onActionFailed)
            .addTo(disposables)
    }

    fun onRemoveRequestClick() {
        confirmationData.value = "Cancel your friend request to ${userData.value?.fullName() ?: ""}?"
        stateData.value = State.REMOVE_REQUEST
    }

    fun onCancelRemoveRequestClick() {
        // Cancelling returns to the pending-sent state.
        stateData.value = State.NON_FRIEND_PENDING_SENT
    }

    fun onConfirmRemoveRequestClick() {
        val friendship = friendship ?: return
        friendshipRepository.removeFriendship(friendship.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The stored friendship is not updated here.
                requestRemovedEventData.value = R.string.request_removed
            }, ::onActionFailed)
            .addTo(disposables)
    }

    fun onResendRequestClick() {
        val friendship = friendship ?: return
        friendshipRepository.resendFriendRequest(friendship)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                messageEventData.value = MessageEvent(R.string.invite_resent_short, false)
            }, ::onActionFailed)
            .addTo(disposables)
    }

    fun onAcceptRequestClick() {
        val friendship = friendship ?: return
        friendshipRepository.acceptFriendRequest(friendship)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Accepting shows the accepted copy, and showFriendship recomputes the state from
                // it.
                showFriendship(friendship.acceptedCopy())
            }, ::onActionFailed)
            .addTo(disposables)
    }

    fun onDeclineRequestClick() {
        val friendship = friendship ?: return
        friendshipRepository.declineFriendRequest(friendship)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // No message, just a dismissal.
                messageEventData.value = MessageEvent(null, true)
            }, ::onActionFailed)
            .addTo(disposables)
    }

    /**
     * Stores the friendship that later actions use and publishes it as the profile. Self wins over
     * any friendship status.
     */
    private fun showFriendship(friendship: Friendship) {
        this.friendship = friendship
        userData.value = friendship
        stateData.value = when {
            self -> State.SELF
            else -> when (friendship.status()) {
                Friendship.Status.FRIEND -> State.FRIEND
                Friendship.Status.PENDING_SENT -> State.NON_FRIEND_PENDING_SENT
                Friendship.Status.PENDING_RECEIVED -> State.NON_FRIEND_PENDING_RECEIVED
                else -> State.NON_FRIEND
            }
        }
    }

    private fun onActionFailed(error: Throwable) {
        // The sheet stays open with a generic network message, and the state is left unchanged.
        logException(error)
        messageEventData.value = MessageEvent(R.string.generic_network_error, false)
    }
}
