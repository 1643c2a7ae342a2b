/*
 * Describes a list row of view type 4 that holds five Bonus lists and a bonus point total. Any two
 * gifts items count as the same row. Their contents match only when all six values are equal, so a
 * change in any list or in the points marks the row as changed.
 */
package com.selvovia.woa.presentation.log.recording.binders

import com.selvovia.woa.data.activitysummary.Bonus
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class GiftsListItem(val giftedToUser : List<Bonus>,
                    val giftedFromUser : List<Bonus>,
                    val giftedToSelf : List<Bonus>,
                    val giftedToAnonym : List<Bonus>,
                    val giftedFromAnonym : List<Bonus>,
                    val bonusPoints: Int) : ListItem {

  companion object {
      const val TYPE = 4
  }

  /**
   * Matches on class alone, so two gifts items count as the same row whatever data they carry.
   * Differences in their data are left to isSameContents.
   */
  override fun isSameItem(listItem: ListItem): Boolean {
      return listItem is GiftsListItem
  }

  override val type: Int get() {
      return TYPE
  }

  override fun isSameContents(listItem: ListItem): Boolean {
      if(listItem is GiftsListItem){

          // Contents match when all gift lists are equal, compared element by element, and the
          // bonus points are equal.
          return giftedToUser == listItem.giftedToUser && giftedFromUser == listItem.giftedFromUser
                  && giftedToSelf == listItem.giftedToSelf
                  && giftedToAnonym == listItem.giftedToAnonym && giftedFromAnonym == listItem.giftedFromAnonym
                  && bonusPoints == listItem.bonusPoints
      }

      return false
  }

}
