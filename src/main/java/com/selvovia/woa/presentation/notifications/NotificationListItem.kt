/*
 * Wraps one Notification as a list row of type 0. Two rows count as the same item only when both
 * wrap notifications with equal ids, and a ListItem of any other class never matches.
 */
package com.selvovia.woa.presentation.notifications

import com.selvovia.woa.data.notifications.Notification
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class NotificationListItem(val notification: Notification) : ListItem {

	override val type: Int
		get() = TYPE

	override fun isSameItem(listItem: ListItem): Boolean {
		val other = listItem as? NotificationListItem
		return other != null && other.notification.id == this.notification.id
	}

	override fun isSameContents(listItem: ListItem): Boolean {
		return true
	}

	companion object {
		const val TYPE = 0
	}
}
