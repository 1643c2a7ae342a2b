/*
 * Holds the notification lists and empty states that the notifications tabs observe. On creation
 * it injects the repositories, asks for a refresh, subscribes to the new and cleared notification
 * streams, and loads the cleared tab's empty-state text. Every subscription is added to
 * disposables. New notifications are wrapped as list items, with a clear-all row in front when
 * there are any. Receiving an unseen notification triggers mark-all-as-seen. The clear actions
 * only call the repository; the lists here change only when the streams emit.
 */
package com.selvovia.woa.presentation.notifications

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.notifications.Notification
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.views.EmptyStateRecyclerView
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class NotificationsViewModel(
    application: Application
) : BaseViewModel(application) {

    /**
     * Filled by inject(), which init calls before anything reads this field.
     */
    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var notificationRepository: NotificationRepository

    private val stateData = MutableLiveData<State>()

    /**
     * Built from local resources, so the new tab has an empty state from the start.
     */
    private val notificationsEmptyStateData =
        MutableLiveData<EmptyStateRecyclerView.EmptyState>(
            EmptyStateRecyclerView.EmptyState(
                context.getString(R.string.notifications_empty_content),
                context.getString(R.string.notifications_empty_title),
                R.drawable.img_notifications_empty
            )
        )
    /**
     * Stays without a value until loadContent succeeds.
     */
    private val clearedNotificationsEmptyStateData =
        MutableLiveData<EmptyStateRecyclerView.EmptyState>()
    /**
     * Typed as ListItem because the list also holds the ClearAllListItem, unlike the cleared list.
     */
    private val notificationsData = MutableLiveData<List<ListItem>>()
    private val clearedNotificationsData = MutableLiveData<List<NotificationListItem>>()

    val state: LiveData<State>
        get() = stateData

    val notificationsEmptyState: LiveData<EmptyStateRecyclerView.EmptyState>
        get() = notificationsEmptyStateData

    val clearedNotificationsEmptyState: LiveData<EmptyStateRecyclerView.EmptyState>
        get() = clearedNotificationsEmptyStateData

    val notifications: LiveData<List<ListItem>>
        get() = notificationsData

    val clearedNotifications: LiveData<List<NotificationListItem>>
        get() = clearedNotificationsData

    /**
     * Each read builds a new mapped LiveData. It is true whenever the new list is non-empty, which
     * counts the clear-all row.
     */
    val clearAllButtonVisibility: LiveData<Boolean>
        get() = Transformations.map(notificationsData) { it.isNotEmpty() }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * inject() must run first because the next three calls use the lateinit repositories and would
     * throw if they were unset.
     */
    init {
        inject()
        refreshNotifications()
        subscribeToNotificationUpdates()
        loadContent()
    }

    fun clearNotification(notification: Notification) {
        notificationRepository.clearNotification(notification).subscribe().addTo(disposables)
    }

    fun clearAllNotifications() {
        notificationRepository.clearAllNotifications().subscribe().addTo(disposables)
    }

    private fun refreshNotifications() {
        notificationRepository.refreshNotifications().subscribe().addTo(disposables)
    }

    private fun subscribeToNotificationUpdates() {
        notificationRepository.loadNewNotifications()
            .map { notifications ->
                notifications.map { NotificationListItem(it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { notificationItems ->
                val list = mutableListOf<ListItem>()
                // For example, three notifications give a four-item list with the clear-all row at
                // index 0. An empty result gives an empty list.
                if (notificationItems.isNotEmpty()) {
                    list.add(ClearAllListItem())
                }
                list.addAll(notificationItems)
                notificationsData.value = list

                // Only the notification items are passed here, never the clear-all row.
                markSeenIfNecessary(notificationItems)
            }
            .addTo(disposables)

        notificationRepository.loadClearedNotifications()
            .map { notifications ->
                notifications.map { NotificationListItem(it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                clearedNotificationsData.value = list
            }
            .addTo(disposables)
    }

    private fun markSeenIfNecessary(notifications: List<NotificationListItem>) {
        // A single unseen item is enough to trigger one markAllAsSeen call. If every item is seen,
        // or the list is empty, no call is made.
        if (notifications.any { !it.notification.seen }) {
            notificationRepository.markAllAsSeen().subscribe().addTo(disposables)
        }
    }

    private fun loadContent() {
        // On success, the cleared tab's empty state gets an empty first text, the content's
        // titleHtml as its title, and no image. Errors are only logged, which leaves that empty
        // state unset.
        contentRepository.getCustomContent(CustomContent.CustomContentCategory.NOTIFICATION, CustomContent.CustomContentKey.EMPTY_NOTIFICATION)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { content ->
                    clearedNotificationsEmptyStateData.value = EmptyStateRecyclerView.EmptyState(
                        "",
                        content.titleHtml,
                        imageUrl = null
                    )
                },
                ::logException
            )
            .addTo(disposables)
    }

    enum class State {
        LOADING,
        ERROR,
        IDLE
    }
}
