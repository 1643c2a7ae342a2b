/*
 * Holds a badge for display, built from the remote form with a missing hideUntilEarned read as
 * false. A badge counts as earned whenever earnedOn is set, and shouldShow hides the categories
 * tied to buddy or wall features when those features are off.
 */
package com.selvovia.woa.data.badges

import com.selvovia.woa.data.base.Image

/**
 * Represents a badge that the user can earn.
 */
class Badge(
  val id: Long,
  val name: String,
  val category: String,
  val description: String,
  val popupText: String,
  val earnedOn: String?,
  val sequence: Int?,
  val hideUntilEarned: Boolean,
  val image: Image,
  val lockedImage: Image) {

  constructor(b: RemoteBadge) : this(
    b.id,
    b.name,
    b.category,
    b.description,
    b.popupText,
    b.earnedOn,
    b.sequence,
    b.hideUntilEarned ?: false,
    b.image,
    b.lockedImage)

  val isEarned: Boolean
    get() = earnedOn != null

  /**
   * For example, wall_posts_tags is shown only when both flags are true, while tips_shared is
   * hidden whenever wallEnabled is false.
   */
  fun shouldShow(friendsEnabled: Boolean, wallEnabled: Boolean): Boolean =
    (friendsEnabled || (category != Category.BUDDIES.key && category != Category.WALL_TAGS.key)) &&
      (wallEnabled || (category != Category.WALL_POSTS.key && category != Category.WALL_TAGS.key && category != Category.TIPS_SHARED.key))

  enum class Category(val key: String) {
    BUDDIES("buddies_added"),
    WALL_TAGS("wall_posts_tags"),
    WALL_POSTS("wall_posts_created"),
    TIPS_SHARED("tips_shared")
  }
}
