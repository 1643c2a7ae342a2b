package com.selvovia.woa.presentation.wall.detail

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.presentation.wall.all.WallPostListItem

/**
 * Extension of [WallPostListItem] that handles default values and is specific to the parent wall
 * posts when on the detail screen.
 */
class WallPostParentListItem(
    post: Post,
    currentUserId: Long,
    isWallExpert: Boolean,
    isFollowing: Boolean
) : WallPostListItem(post, currentUserId, isWallExpert = isWallExpert, isFollowing = isFollowing) {

    /**
     * Uses type 1 so the parent post gets its own binder and is not bound with the default type 0.
     */
    override val type: Int
        get() = TYPE

    companion object {
        const val TYPE = 1
    }
}
