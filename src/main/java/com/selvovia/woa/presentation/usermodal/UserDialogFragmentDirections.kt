/*
 * Supplies the NavDirections available from the user dialog. Only the invite-dialog action is
 * built here, and it packs its InviteRequestDialogType into a Bundle under "type". Every other
 * factory passes its arguments unchanged to UserDialogGraphDirections. The private constructor
 * leaves the companion object as the only entry point.
 */
package com.selvovia.woa.presentation.usermodal

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.selvovia.woa.R
import com.selvovia.woa.UserDialogGraphDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestDialogType

import java.io.Serializable

class UserDialogFragmentDirections private constructor() {
  /**
   * As a data class, two instances with an equal type compare equal, and every instance reports
   * the same action id.
   */
  private data class ActionUserDialogToInviteDialog(
    val type: InviteRequestDialogType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_user_dialog_to_invite_dialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable wins over Serializable when InviteRequestDialogType implements both; the
        // exception is thrown only if it implements neither.
        if (Parcelable::class.java.isAssignableFrom(InviteRequestDialogType::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InviteRequestDialogType::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        } else {
          throw UnsupportedOperationException(InviteRequestDialogType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Returns the NavDirections interface, which keeps the private action class out of callers'
     * view.
     */
    fun actionUserDialogToInviteDialog(type: InviteRequestDialogType): NavDirections =
        ActionUserDialogToInviteDialog(type)

    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = UserDialogGraphDirections.actionGlobalToImageViewerActivity(imageUrl,
        transitionName)

    /**
     * The defaults let callers pass just a title: bodyText and styledBodyText stay null unless
     * given, and centerContent is true.
     */
    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections =
        UserDialogGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText,
        styledBodyText, centerContent)

    fun actionGlobalToEndPrestartDialog(): NavDirections =
        UserDialogGraphDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog(): NavDirections = UserDialogGraphDirections.actionGlobalToEopDialog()

    /**
     * commentId is the only nullable argument here; the other three strings are required.
     */
    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      commentId: String?,
      source: String
    ): NavDirections = UserDialogGraphDirections.actionGlobalToPostOptionsDialog(postType,
        action, commentId, source)

    fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        UserDialogGraphDirections.actionGlobalToAttachedUsersDialog(source)

    /**
     * Takes the same CompactUser type that UserDialogFragmentArgs carries.
     */
    fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        UserDialogGraphDirections.actionGlobalToUserDialog(profileable)
  }
}
