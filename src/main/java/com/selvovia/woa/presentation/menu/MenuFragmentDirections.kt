/*
 * Builds the NavDirections that the menu screen hands to the navigation controller, each pairing
 * an action id from R with the arguments its destination reads. Destinations without arguments use
 * ActionOnlyNavDirections. The two with arguments use private data classes that pack their fields
 * into a Bundle under fixed keys. Global actions pass straight through to NavMainDirections, and
 * the private constructor leaves the companion factories as the only way in.
 */
package com.selvovia.woa.presentation.menu

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class MenuFragmentDirections private constructor() {
    /**
     * The key "type" has to match the argument name the destination reads. As a data class, two
     * instances with the same type compare equal.
     */
    private data class ActionMenuFragmentToResourceHubFragment(
        val type: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_menuFragment_to_resourceHubFragment

        /**
         * Each call builds a new Bundle, so changing a returned Bundle does not affect later
         * calls.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("type", this.type)
            return result
        }
    }

    /**
     * The companion factory always passes both values, so its own defaults (-1 and false) are the
     * ones that take effect, not these.
     */
    private data class ActionMenuFragmentToTeamHubFragment(
        val selectedTab: Int = -1,
        val isPrestart: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_menuFragment_to_teamHubFragment

        /**
         * Both keys are written even at their defaults, so the destination gets an explicit -1 or
         * false rather than a missing key.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("selectedTab", this.selectedTab)
            result.putBoolean("isPrestart", this.isPrestart)
            return result
        }
    }

    companion object {
        fun actionMenuFragmentToOptionsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_menuFragment_to_optionsFragment)

        /**
         * Calling this with no argument gives a Bundle in which "type" is 0.
         */
        fun actionMenuFragmentToResourceHubFragment(type: Int = 0): NavDirections =
            ActionMenuFragmentToResourceHubFragment(type)

        fun actionMenuFragmentToWallFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_menuFragment_to_wallFragment)

        fun actionMenuFragmentToTeamHubFragment(selectedTab: Int = -1, isPrestart: Boolean =
                false): NavDirections =
            ActionMenuFragmentToTeamHubFragment(selectedTab, isPrestart)

        fun actionMenuFragmentToNotificationsHubFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_menuFragment_to_notificationsHubFragment)

        fun actionMenuFragmentToLearnHubFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_menuFragment_to_learnHubFragment)

        fun actionMenuFragmentToAccountsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_menuFragment_to_accountsFragment)

        fun actionMenuFragmentToFeedbackFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_menuFragment_to_feedbackFragment)

        fun actionMenuFragmentToBadgesFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_menuFragment_to_badgesFragment)

        fun actionMenuFragmentToStatsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_menuFragment_to_statsFragment)

        /**
         * The global actions take the same parameters as NavMainDirections and pass them through
         * unchanged, so these signatures must stay in step with it.
         */
        fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
                NavDirections = NavMainDirections.actionGlobalToImageViewerActivity(imageUrl,
            transitionName)

        /**
         * bodyText and styledBodyText both default to null, so a caller can supply either one,
         * both or neither.
         */
        fun actionGlobalToSimpleAlertDialog(titleText: String, bodyText: String? = null,
                styledBodyText: CharSequenceParcelable? = null, centerContent: Boolean = true):
                NavDirections = NavMainDirections.actionGlobalToSimpleAlertDialog(titleText,
            bodyText, styledBodyText, centerContent)

        fun actionGlobalToEndPrestartDialog(): NavDirections =
            NavMainDirections.actionGlobalToEndPrestartDialog()

        fun actionGlobalToEopDialog(): NavDirections = NavMainDirections.actionGlobalToEopDialog()

        /**
         * action2 is nullable but has no default, so callers must pass it explicitly, even when it
         * is null.
         */
        fun actionGlobalToPostOptionsDialog(postType: String, action: String, action2: String?,
                source: String): NavDirections = NavMainDirections.actionGlobalToPostOptionsDialog(
            postType, action, action2, source)

        fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
            NavMainDirections.actionGlobalToAttachedUsersDialog(source)

        fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
            NavMainDirections.actionGlobalToUserDialog(profileable)
    }
}
