/*
 * Wraps a Day and its bonus point value as a list row keyed by date.
 */
package com.selvovia.woa.presentation.profile.activity.binders

import com.selvovia.woa.data.activitysummary.Day
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class DayListItem(val day: Day, val bonusPoints: Int): ListItem {

    companion object {
        const val TYPE = 0
    }

    override val type: Int get() = TYPE

    /**
     * Rows for the same date are the same item even if their points or gifts changed;
     * isSameContents then decides whether to rebind.
     */
    override fun isSameItem(listItem: ListItem): Boolean {
        val other = listItem as? DayListItem ?: return false

        return day.date == other.day.date
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        val other = listItem as? DayListItem ?: return false

        // Gift lists are compared with ==, so both their order and the equality of their elements
        // matter.
        return day.entryPoints == other.day.entryPoints &&
               day.triviaPoints == other.day.triviaPoints &&
               day.giftedToSelf == other.day.giftedToSelf &&
               day.giftedFromUser == other.day.giftedFromUser &&
               day.giftedToUser == other.day.giftedToUser &&
               day.giftedFromAnonym == other.day.giftedFromAnonym &&
               day.giftedToAnonym == other.day.giftedToAnonym
    }

}
