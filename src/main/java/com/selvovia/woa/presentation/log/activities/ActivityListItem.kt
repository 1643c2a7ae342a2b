/*
 * Wraps a LocalActivity and two display flags as a list item of TYPE 1. It supplies the identity
 * and content comparisons that a list diff relies on.
 */
package com.selvovia.woa.presentation.log.activities

import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class ActivityListItem(
    val activity: LocalActivity,
    val hasPromotionEnded: Boolean,
    val loggingAvailable: Boolean,
) : ListItem {
    override val type: Int
        get() = TYPE

    /**
     * Identity is decided by activity name alone, so two activities with the same name count as
     * the same item. Any item that is not an ActivityListItem gives false.
     */
    override fun isSameItem(listItem: ListItem): Boolean =
        (listItem as? ActivityListItem)?.run {
            activity.name == this@ActivityListItem.activity.name
        } ?: false

    /**
     * Compares only the bookmarked and loggingAvailable values.
     */
    override fun isSameContents(listItem: ListItem): Boolean =
        (listItem as? ActivityListItem)?.run {
            activity.bookmarked == this@ActivityListItem.activity.bookmarked &&
                    loggingAvailable == this@ActivityListItem.loggingAvailable
        } ?: false

    companion object {
        /**
         * Type identifier for a [ActivityListItem] instance.
         */
        const val TYPE = 1
    }
}
