/*
 * Builds the navigation actions the wall screen can take: two of its own, which pack their values
 * into a Bundle under fixed keys, and global ones passed through unchanged to WallGraphDirections.
 * Callers get each action only as NavDirections from the companion functions, because the class
 * cannot be created and both of its action types are private.
 */
package com.selvovia.woa.presentation.wall

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selvovia.woa.R
import com.selvovia.woa.WallGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class WallFragmentDirections private constructor() {
    /**
     * A data class, so two actions with the same postId and showInput are equal.
     */
    private data class ActionWallFragmentToWallPostFragment(
        val postId: Long,
        val showInput: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_wallFragment_to_wallPostFragment

        /**
         * Puts both keys on every call, so the destination finds showInput as false even when the
         * caller kept the default.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("postId", this.postId)
            result.putBoolean("showInput", this.showInput)
            return result
        }
    }

    private data class ActionWallFragmentToFollowedUserPostsListFragment(
        val userId: Long
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_wallFragment_to_followedUserPostsListFragment

        /**
         * Builds a fresh Bundle on each call, so changing one returned Bundle does not affect
         * later calls.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("userId", this.userId)
            return result
        }
    }

    companion object {
        fun actionWallFragmentToWallPostFragment(postId: Long, showInput: Boolean = false):
                NavDirections = ActionWallFragmentToWallPostFragment(postId, showInput)

        fun actionWallFragmentToFollowedUserPostsListFragment(userId: Long): NavDirections =
                ActionWallFragmentToFollowedUserPostsListFragment(userId)

        fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
                NavDirections = WallGraphDirections.actionGlobalToImageViewerActivity(imageUrl,
                transitionName)

        /**
         * The alert can take a plain bodyText, a styled one or neither; all four values are passed
         * on as given.
         */
        fun actionGlobalToSimpleAlertDialog(
            titleText: String,
            bodyText: String? = null,
            styledBodyText: CharSequenceParcelable? = null,
            centerContent: Boolean = true
        ): NavDirections = WallGraphDirections.actionGlobalToSimpleAlertDialog(
                titleText,
                bodyText,
                styledBodyText,
                centerContent
        )

        fun actionGlobalToEndPrestartDialog(): NavDirections =
                WallGraphDirections.actionGlobalToEndPrestartDialog()

        fun actionGlobalToEopDialog(): NavDirections = WallGraphDirections.actionGlobalToEopDialog()

        /**
         * action2 may be null; the four strings reach WallGraphDirections in this same order.
         */
        fun actionGlobalToPostOptionsDialog(
            postType: String,
            action: String,
            action2: String?,
            source: String
        ): NavDirections = WallGraphDirections.actionGlobalToPostOptionsDialog(postType, action,
                action2, source)

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
                WallGraphDirections.actionGlobalToAttachedUsersDialog(source)

        /**
         * Passes the CompactUser itself, not its id.
         */
        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
                WallGraphDirections.actionGlobalToUserDialog(profileable)
    }
}
