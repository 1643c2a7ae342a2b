/*
 * Computes four badge flags for the main screen and exposes each one as LiveData. When the view
 * model is built, it injects its repositories and registers a realtime socket listener that passes
 * incoming payloads to the notification repository. It then subscribes to that repository's
 * boolean streams and copies each value into its own flag. Friendship and team data are reduced to
 * single booleans and reported back to the notification repository. Every subscription is added to
 * disposables, and onCleared removes the socket listener.
 */
package com.selvovia.woa.presentation.main

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.RealtimeService
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.friends.FriendshipRepository
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.teams.Team
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.teams.remote.RemoteTeamInvite
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.socket.emitter.Emitter
import javax.inject.Inject

class NewContentIndicatorViewModel(application: Application) : BaseViewModel(application) {
    @Inject
    lateinit var friendshipRepository: FriendshipRepository
    @Inject
    lateinit var notificationRepository: NotificationRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var promotionRepository: PromotionRepository
    @Inject
    lateinit var teamRepository: TeamRepository

    /**
     * Each flag starts as false, so badges stay hidden until their stream first emits.
     */
    private val menuIndicatorVisibilityData = MutableLiveData<Boolean>(false)
    private val notificationsIndicatorVisibilityData = MutableLiveData<Boolean>(false)
    private val teamIndicatorVisibilityData = MutableLiveData<Boolean>(false)
    private val profileIndicatorVisibilityData = MutableLiveData<Boolean>(false)

    val menuIndicatorVisibility: LiveData<Boolean>
        get() = menuIndicatorVisibilityData

    val notificationsIndicatorVisibility: LiveData<Boolean>
        get() = notificationsIndicatorVisibilityData

    val teamIndicatorVisibility: LiveData<Boolean>
        get() = teamIndicatorVisibilityData

    val profileIndicatorVisibility: LiveData<Boolean>
        get() = profileIndicatorVisibilityData

    /**
     * inject() must run first because every later step reads the lateinit repositories. Calling
     * them earlier would throw UninitializedPropertyAccessException.
     */
    init {
        inject()
        openSocketConnection()
        listenToNotifications()
        listenToFriendships()

        // Team listening starts only after both the user and the promotion have loaded. If either
        // Single fails, the error is only logged and no team subscriptions are made.
        Singles.zip(
            userRepository.loadCurrentUser(),
            promotionRepository.loadPromotion()
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { listenToTeamUpdates(it) },
                { logException(it) }
            ).addTo(disposables)
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    override fun onCleared() {
        // Undoes the registration made in openSocketConnection, so the realtime service no longer
        // calls into this view model.
        RealtimeService.getInstance(context).removeNotificationsListener()
        super.onCleared()
    }

    private fun openSocketConnection() {
        RealtimeService.getInstance(context).addNotificationsListener(Emitter.Listener {
            // Only the first socket argument is forwarded, converted to a string with toString().
            notificationRepository.notificationReceived(it[0].toString())
        })
    }

    private fun listenToNotifications() {
        notificationRepository.hasMenuNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                menuIndicatorVisibilityData.postValue(it)
            }, { logException(it) }).addTo(disposables)

        notificationRepository.hasUnseenNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                notificationsIndicatorVisibilityData.postValue(it)
            }, { logException(it) }).addTo(disposables)

        notificationRepository.hasTeamNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                teamIndicatorVisibilityData.postValue(it)
            }, { logException(it) }).addTo(disposables)

        // The profile indicator also shows while the user has not yet seen the friends screen
        Observables.combineLatest(
            userRepository.loadCurrentUserWithUpdates(),
            notificationRepository.hasProfileNotifications()
        ) { user, hasNotification -> hasNotification || !user.flags.hasSeenFriends }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // combineLatest posts nothing until both sources have emitted at least once. After
                // that, an emission from either source recomputes the flag. For example, no
                // profile notifications combined with hasSeenFriends false gives true.
                profileIndicatorVisibilityData.postValue(it)
            }, { logException(it) }).addTo(disposables)
    }

    private fun listenToFriendships() {
        // A load error is replaced by an empty list, so the repository is told false and the
        // stream then completes. No observeOn is applied, so the callback runs on whichever thread
        // the repository emits on.
        friendshipRepository
            .loadFriendshipsWithUpdates(Repository.Mode.REFRESH)
            .onErrorReturnItem(listOf<Friendship>())
            .map { friendships ->
                friendships.filter { it.status() == Friendship.Status.PENDING_RECEIVED }
            }.map { it.isNotEmpty() }
            .subscribe({
                notificationRepository.pendingFriendshipsUpdated(it)
            }, { logException(it) }).addTo(disposables)
    }

    private fun listenToTeamUpdates(data: Pair<User, Promotion>) {
        // When teams are disabled in the promotion, nothing team-related is subscribed, so this
        // code never reports team request or invite flags.
        if (!data.second.teamsEnabled) {
            return
        }

        // An error from the team stream is passed to logException.
        teamRepository.loadCurrentTeamWithUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ team -> resolveIncomingTeamRequests(team, data.first) }, { logException(it) })
            .addTo(disposables)

        // A refresh happens only when the user belongs to a team. Its success value is discarded,
        // and only errors are logged.
        data.first.teamId?.let {
            teamRepository.refreshTeam(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { logException(it) })
                .addTo(disposables)
        }

        // Invites are fetched once per view model, keyed by the current user's id.
        teamRepository.fetchInvites(data.first.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                resolveIncomingTeamInvites(it)
            }, { logException(it) }).addTo(disposables)
    }

    private fun resolveIncomingTeamRequests(team: Team, user: User) {
        // Uses the first member marked as leader. If no member is marked, the result is false.
        val leader = team.teamMembers.firstOrNull { it.isLeader }
        // The result is true only for the leader. For example, with a leader userId of 7 and one
        // invite where isRequest is true, a user with id 7 gets true and a user with id 8 gets
        // false.
        val hasPendingRequests = leader != null
                && leader.userId == user.id
                && team.teamInvites.any { it.isRequest }

        notificationRepository.pendingTeamRequestsUpdated(hasPendingRequests)
    }

    private fun resolveIncomingTeamInvites(invites: List<RemoteTeamInvite>) {
        // Null entries are dropped, and an invite counts only if it is both an invite and pending.
        // An empty list gives false.
        val hasPendingInvites = invites.filterNotNull().any { it.isInvite && it.isPending }

        notificationRepository.pendingTeamInvitesUpdated(hasPendingInvites)
    }
}
