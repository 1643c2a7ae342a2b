/*
 * Builds the navigation directions the recording screen can follow. Each companion function
 * returns a NavDirections that pairs an action id with an argument Bundle. Two actions belong to
 * this screen. The rest delegate to LogGraphDirections, so every global action keeps one
 * definition. The private constructor leaves the companion functions as the only entry point.
 */
package com.selvovia.woa.presentation.log.recording

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvovia.woa.LogGraphDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser

class RecordingFragmentDirections private constructor() {
    /**
     * Being a data class, two directions with the same message compare equal. Being private, it is
     * reachable only through the companion factory.
     */
    private data class ActionRecordingFragmentToQuizAnsweredDialogFragment(
     val message: String
    ) : NavDirections {
     override fun getActionId(): Int = R.id.action_recordingFragment_to_quizAnsweredDialogFragment

     override fun getArguments(): Bundle {
            val result = Bundle()
            // The "message" key must match the argument name the destination reads, or the dialog
            // receives no text.
            result.putString("message", this.message)
            return result
        }
    }

    companion object {
     /**
      * This action takes no arguments, so ActionOnlyNavDirections supplies just the action id and
      * an empty Bundle.
      */
     fun actionRecordingFragmentToActivityDetailsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_recordingFragment_to_activityDetailsFragment)

     fun actionRecordingFragmentToQuizAnsweredDialogFragment(message: String):
        NavDirections = ActionRecordingFragmentToQuizAnsweredDialogFragment(message)

     fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = LogGraphDirections.actionGlobalToImageViewerActivity(imageUrl = imageUrl,
        transitionName = transitionName)

     /**
      * The defaults let callers pass only a title. Both body arguments may stay null, and the
      * content is centered unless set to false.
      */
     fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = LogGraphDirections.actionGlobalToSimpleAlertDialog(titleText = titleText,
        bodyText = bodyText,
        styledBodyText = styledBodyText,
        centerContent = centerContent)

     fun actionGlobalToEndPrestartDialog(): NavDirections =
            LogGraphDirections.actionGlobalToEndPrestartDialog()

     fun actionGlobalToEopDialog(): NavDirections = LogGraphDirections.actionGlobalToEopDialog()

     fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ): NavDirections = LogGraphDirections.actionGlobalToPostOptionsDialog(postType = postType,
        action = action, action2 = action2, source = source)

      fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
         LogGraphDirections.actionGlobalToAttachedUsersDialog(source = source)

      fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
         LogGraphDirections.actionGlobalToUserDialog(profileable = profileable)
    }
}
