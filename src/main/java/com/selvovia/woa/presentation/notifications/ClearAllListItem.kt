/*
 * Marks the clear-all row in the list. It carries no data, so any two instances count as the same
 * item with equal contents.
 */
package com.selvovia.woa.presentation.notifications

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class ClearAllListItem : ListItem {


	override val type: Int
		get() = TYPE

	override fun isSameItem(listItem: ListItem): Boolean {

		return listItem is ClearAllListItem
	}

	override fun isSameContents(listItem: ListItem): Boolean {
		return true
	}

	companion object {
		const val TYPE = 1
	}
}
