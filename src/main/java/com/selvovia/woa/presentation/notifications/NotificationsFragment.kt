/*
 * Shows one notification list, new or cleared, chosen by an ordinal stored in the fragment
 * arguments. The recycler view gets a binder for each row type, wired to relays, and taps on those
 * relays are forwarded to the view model's clear methods. The view model's list, empty-state and
 * loading-state data are observed with the view lifecycle owner, so updates stop with the view.
 */
package com.selvovia.woa.presentation.notifications

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvovia.woa.R
import com.selvovia.woa.data.notifications.Notification
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.util.extensions.gone
import com.selvovia.woa.util.extensions.visible
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_notifications.*

class NotificationsFragment : BaseFragment<NotificationsViewModel>() {
	override val viewModelClass: Class<NotificationsViewModel>
		get() = NotificationsViewModel::class.java
	override val layoutId: Int
		get() = R.layout.fragment_notifications
	private lateinit var adapter: ViewModelListAdapter

	// Arguments store the ordinal, so reordering these constants changes which list an existing
	// argument selects.
	enum class NotificationType { NEW, CLEARED }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Assigns the lateinit adapter that observeViewModel hands to observe, so it must run
		// before observeViewModel is called.
		setupRecyclerView()
		super.onViewCreated(view, savedInstanceState)

	}

	override fun bindUIEvents() = Unit

	override fun observeViewModel() {
		// A missing argument bundle or key yields 0, which is NEW; getInstance(CLEARED) stores 1,
		// which indexes back to CLEARED.
		val notificationType = NotificationType.values()[arguments?.getInt(NOTIFICATION_TYPE) ?: 0]
		val notifications = if (notificationType == NotificationType.NEW)
			viewModel.notifications else viewModel.clearedNotifications

		notifications.observe(viewLifecycleOwner, adapter::submitList)

		val notificationEmptyState =
				if (notificationType == NotificationType.NEW)
					viewModel.notificationsEmptyState else viewModel.clearedNotificationsEmptyState

		notificationEmptyState.observe(viewLifecycleOwner, recyclerView::setEmptyState)

		viewModel.state.observe(viewLifecycleOwner, ::resolveState)
	}

	private fun resolveState(state: NotificationsViewModel.State) {
		when (state) {
			// The loading overlay is visible only while the state is LOADING; every other state
			// hides it.
			NotificationsViewModel.State.LOADING -> lytLoading.visible()
			else -> lytLoading.gone()
		}
	}

	private fun setupRecyclerView() {
		recyclerView.layoutManager = LinearLayoutManager(context)
		recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

		// Publish relays deliver taps only to subscribers present at that time; both relays are
		// subscribed right away below.
		val clearClickRelay = PublishRelay.create<Notification>()
		val clearAllClicksRelay = PublishRelay.create<Unit>()
		val adapter = ViewModelListAdapter()
		adapter.registerBinder(NotificationBinder(NotificationListItem.TYPE, clearClickRelay))
		adapter.registerBinder(ClearAllBinder(ClearAllListItem.TYPE, clearAllClicksRelay))
		recyclerView.adapter = adapter
		this.adapter = adapter

		bindRecyclerViewClicks(clearClickRelay, clearAllClicksRelay)
	}

	private fun bindRecyclerViewClicks(clearClickRelay: Relay<Notification>,
	                                   clearAllClicksRelay: Relay<Unit>) {

		clearClickRelay.subscribe(viewModel::clearNotification)
				.addTo(disposables)

		clearAllClicksRelay.subscribe { viewModel.clearAllNotifications() }
				.addTo(disposables)
	}

	companion object {
		private const val NOTIFICATION_TYPE = "notification_type"

		fun getInstance(type: NotificationType): NotificationsFragment {
			val fragment = NotificationsFragment()
			val bundle = Bundle()
			// The enum ordinal is the value observeViewModel later uses as an index.
			bundle.putInt(NOTIFICATION_TYPE, type.ordinal)
			fragment.arguments = bundle
			return fragment
		}
	}
}
