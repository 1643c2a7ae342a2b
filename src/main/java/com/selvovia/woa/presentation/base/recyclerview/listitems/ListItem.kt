package com.selvovia.woa.presentation.base.recyclerview.listitems

/**
 * These are used for list diffing. isSameItem decides row identity, isSameContents decides whether
 * the row is rebound, and type picks the binder.
 */
interface ListItem {
    fun isSameItem(listItem: ListItem): Boolean
    fun isSameContents(listItem: ListItem): Boolean
    val type: Int
}
