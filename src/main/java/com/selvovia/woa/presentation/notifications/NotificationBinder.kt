/*
 * Fills a notification row. The message is rendered from HTML, the creation time is described
 * using the view's context, and the clear button is shown only for notifications that are not yet
 * cleared.
 */
package com.selvovia.woa.presentation.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.data.notifications.Notification
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.detailedTimeSpanDescription
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxrelay2.Relay

class NotificationBinder(type: Int, private val clearClicksRelay: Relay<Notification>)
	: ListItemBinder<NotificationListItem, NotificationViewHolder>(type) {

	override fun bindView(item: NotificationListItem, holder: NotificationViewHolder) {
		holder.txtTitle.text = item.notification.message.formatHtml(true)
		holder.txtTime.text = item.notification.createdAt.detailedTimeSpanDescription(
				holder.itemView.context)
		holder.btnClear.setVisibleOrGone(!item.notification.cleared)
		// The listener captures this item's Notification, so a recycled holder that is re-bound to
		// another item gets a new listener with the new notification.
		holder.btnClear.setOnClickListener { clearClicksRelay.accept(item.notification) }
	}

	override fun createViewHolder(parent: ViewGroup): NotificationViewHolder {
		val view = LayoutInflater.from(parent.context)
				.inflate(R.layout.list_item_notification, parent, false)
		return NotificationViewHolder(view)
	}
}
