/*
 * Keeps server notifications in the local table and turns realtime events into streams and boolean
 * indicators. The server calls that change notification state write the outcome locally and
 * swallow any error with onErrorComplete, so callers see completion whether or not the server or
 * the database succeeded. The indicators draw on two sources. One is the DAO's unseen query, which
 * re-emits whenever the table changes. The other is three BehaviorRelay flags that start false,
 * are raised by notificationReceived and otherwise change only through the pending…Updated
 * methods.
 */
package com.selvovia.woa.data.notifications

import android.content.Context

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.selvovia.woa.data.payloads.AllNotificationsPayload
import com.selvovia.woa.data.payloads.NotificationPayload
import com.selvovia.woa.data.repository.Repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Stored notifications plus the "something new" flags behind the menu, team and profile
 * indicators. One instance serves the app, so the flags and the realtime streams are shared.
 *
 * A realtime notification is routed by its key: friend_… to the friendship stream; team_invite
 * (an invite to the user) and team_request_… (the answer to the user's request) to the invite
 * stream; team_request (a request to the user's team) and team_invite_… (the answer to the team's
 * invite) to the request stream.
 */
class NotificationRepository @Inject constructor(context: Context) : Repository(context) {

    /**
     * BehaviorRelay replays its latest value, so an indicator subscribed later still sees a raised
     * flag.
     */
    private val pendingFriendships = BehaviorRelay.createDefault(false)
    private val pendingTeamInvites = BehaviorRelay.createDefault(false)
    private val pendingTeamRequests = BehaviorRelay.createDefault(false)

    /**
     * PublishRelay does not replay: a notification received before a subscriber attaches is not
     * delivered to it.
     */
    private val friendshipNotifications = PublishRelay.create<Notification>()
    private val teamInviteNotifications = PublishRelay.create<Notification>()
    private val teamRequestNotifications = PublishRelay.create<Notification>()

    fun refreshNotifications(): Completable {
        // Rows the server no longer returns are not removed here; only the returned ones are added
        // or overwritten.
        return api.getNotifications()
            .flatMapCompletable { response ->
                database.notificationDao().storeNotificationsCompletable(response.data.map { Notification(it) })
            }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    fun loadNewNotifications(): Observable<List<Notification>> {
        return database.notificationDao()
            .getNewNotificationsWithUpdates()
            .subscribeOn(Schedulers.io())
    }

    fun loadClearedNotifications(): Observable<List<Notification>> {
        return database.notificationDao()
            .getClearedNotificationsWithUpdates()
            .subscribeOn(Schedulers.io())
    }

    fun markAllAsSeen(): Completable {
        // The local rows are not edited; the list is downloaded again so the seen state comes from
        // the server.
        return api.markAllNotificationsAsSeen(AllNotificationsPayload())
            .flatMapCompletable { refreshNotifications() }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    fun clearNotification(notification: Notification): Completable {
        return api.markNotificationAsCleared(NotificationPayload(notification.id))
            .flatMapCompletable {
                // Only this row changes: copy keeps every other field, and the DAO's replace
                // overwrites the stored row with the same id.
                database.notificationDao().storeNotificationsCompletable(listOf(notification.copy(cleared = true)))
            }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    fun clearAllNotifications(): Completable {
        return api.markAllNotificationsAsCleared(AllNotificationsPayload())
            .flatMapCompletable { refreshNotifications() }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Called with the realtime event's payload: stores the notification and passes it on.
     */
    fun notificationReceived(json: String) {
        val notification = Notification(SocketNotification.fromJson(json))
        // The write runs in the background and is not awaited, so the streams below may deliver
        // the notification before it is stored.
        Completable.fromAction { database.notificationDao().storeNotifications(listOf(notification)) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribe()
        val key = notification.key
        // The first matching branch wins, and a key that matches none is only stored.
        when {
            key.startsWith("friend") -> {
                pendingFriendships.accept(true)
                friendshipNotifications.accept(notification)
            }
            key == "team_invite" || key.startsWith("team_request_") -> {
                // Only the exact key raises a pending flag; the answers, whose keys carry a
                // suffix, are passed on without raising it, here and in the next branch.
                if (key == "team_invite") pendingTeamInvites.accept(true)
                teamInviteNotifications.accept(notification)
            }
            key == "team_request" || key.startsWith("team_invite_") -> {
                if (key == "team_request") pendingTeamRequests.accept(true)
                teamRequestNotifications.accept(notification)
            }
        }
    }

    fun friendshipNotifications(): Observable<Notification> = friendshipNotifications

    fun teamInviteNotifications(): Observable<Notification> = teamInviteNotifications

    fun teamRequestNotifications(): Observable<Notification> = teamRequestNotifications

    fun pendingFriendshipsUpdated(pending: Boolean) = pendingFriendships.accept(pending)

    fun pendingTeamInvitesUpdated(pending: Boolean) = pendingTeamInvites.accept(pending)

    fun pendingTeamRequestsUpdated(pending: Boolean) = pendingTeamRequests.accept(pending)

    fun hasUnseenNotifications(): Observable<Boolean> {
        return database.notificationDao()
            .getUnseenNotificationsWithUpdates()
            .map { it.isNotEmpty() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * distinctUntilChanged turns several invites in a row into a single true.
     */
    fun hasTeamInvites(): Observable<Boolean> = pendingTeamInvites.distinctUntilChanged()

    fun hasTeamNotifications(): Observable<Boolean> {
        // combineLatest needs a value from both relays, which BehaviorRelay supplies at once; for
        // example, invites false and requests true give true.
        return Observables.combineLatest(pendingTeamInvites, pendingTeamRequests) { invites, requests -> invites || requests }
            .distinctUntilChanged()
    }

    fun hasProfileNotifications(): Observable<Boolean> = pendingFriendships.distinctUntilChanged()

    /**
     * The menu lists the notifications and the team.
     */
    fun hasMenuNotifications(): Observable<Boolean> {
        // hasUnseenNotifications emits only after its first database read, so this indicator stays
        // silent until then.
        return Observables.combineLatest(hasUnseenNotifications(), hasTeamNotifications()) { unseen, team -> unseen || team }
            .distinctUntilChanged()
    }
}
