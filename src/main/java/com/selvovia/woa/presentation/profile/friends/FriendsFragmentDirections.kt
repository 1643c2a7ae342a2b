/*
 * Builds the NavDirections used to navigate away from the friends screen. One local action opens
 * the invite dialog and carries an InviteRequestDialogType. The other functions are global actions
 * that forward their arguments unchanged to FriendsGraphDirections. The private constructor leaves
 * the companion functions as the only entry point. A caller hands the returned NavDirections to
 * navigation, which reads its action id and argument Bundle.
 */
package com.selvovia.woa.presentation.profile.friends

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.selvovia.woa.FriendsGraphDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestDialogType
import java.io.Serializable

class FriendsFragmentDirections private constructor() {
  /**
   * As a data class it gets equals and hashCode from type, so two directions built with the same
   * type compare equal.
   */
  private data class ActionFriendsFragmentToFriendsInviteDialog(
    val type: InviteRequestDialogType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_friendsFragment_to_friendsInviteDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The argument is stored under the key "type". Parcelable is tested first, then
        // Serializable. An enum type is Serializable on the JVM, so it would take the second
        // branch.
        if (Parcelable::class.java.isAssignableFrom(InviteRequestDialogType::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InviteRequestDialogType::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        } else {
          // This is thrown only when getArguments is called, not when the directions are built,
          // and only if the type implements neither interface.
          throw UnsupportedOperationException(InviteRequestDialogType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionFriendsFragmentToFriendsInviteDialog(type: InviteRequestDialogType): NavDirections {
      // The return type is the NavDirections interface, so callers never see the private class.
      return ActionFriendsFragmentToFriendsInviteDialog(type)
    }

    fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String) =
        FriendsGraphDirections.actionGlobalToImageViewerActivity(imageUrl, transitionName)

    fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ) =
        FriendsGraphDirections.actionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText,
            centerContent)

    fun actionGlobalToEndPrestartDialog() =
        FriendsGraphDirections.actionGlobalToEndPrestartDialog()

    fun actionGlobalToEopDialog() = FriendsGraphDirections.actionGlobalToEopDialog()

    fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ) =
        FriendsGraphDirections.actionGlobalToPostOptionsDialog(postType, action, action2, source)

    fun actionGlobalToAttachedUsersDialog(source: String) =
        FriendsGraphDirections.actionGlobalToAttachedUsersDialog(source)

    fun actionGlobalToUserDialog(profileable: CompactUser) =
        FriendsGraphDirections.actionGlobalToUserDialog(profileable)
  }
}
