/*
 * Builds the NavDirections objects that the followed-user post list can navigate with. The one
 * local action opens a post, carrying its id and a showInput flag. Every other factory passes its
 * arguments unchanged to the matching WallGraphDirections global action.
 */
package com.selvovia.woa.presentation.wall.following

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selvovia.woa.R
import com.selvovia.woa.WallGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class FollowedUserPostsListFragmentDirections private constructor() {
    /**
     * Because this type is private, callers can reach it only through the companion factory, which
     * returns it as plain NavDirections.
     */
    private data class ActionFollowedUserPostsListFragmentToWallPostFragment(
        val postId: Long,
        val showInput: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_followedUserPostsListFragment_to_wallPostFragment

        /**
         * A new Bundle is built on every call, so a caller can change the returned bundle without
         * affecting this object.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("postId", this.postId)
            result.putBoolean("showInput", this.showInput)
            return result
        }
    }

    companion object {
        /**
         * showInput defaults to false, so a call that gives only a post id stores false under
         * "showInput".
         */
        fun actionFollowedUserPostsListFragmentToWallPostFragment(postId: Long, showInput:
                Boolean = false): NavDirections =
                ActionFollowedUserPostsListFragmentToWallPostFragment(postId, showInput)

        fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
                NavDirections = WallGraphDirections.actionGlobalToImageViewerActivity(imageUrl,
                transitionName)

        /**
         * These defaults apply in this wrapper, so a caller passing only titleText sends bodyText
         * and styledBodyText as null and centerContent as true.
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

        fun actionGlobalToPostOptionsDialog(
            postType: String,
            action: String,
            action2: String?,
            source: String
        ): NavDirections {
            return WallGraphDirections.actionGlobalToPostOptionsDialog(postType, action, action2,
                    source)
        }

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections {
            return WallGraphDirections.actionGlobalToAttachedUsersDialog(source)
        }

        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
                WallGraphDirections.actionGlobalToUserDialog(profileable)
    }
}
