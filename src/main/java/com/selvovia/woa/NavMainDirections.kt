/*
 * Builds the NavDirections objects for the app's global navigation actions, pairing each action id
 * from R.id with a Bundle of its arguments. Callers use only the companion functions. Each returns
 * either a private data class or an ActionOnlyNavDirections. The data class's getArguments writes
 * its fields into a fresh Bundle under fixed string keys. The Bundle is built again on every
 * getArguments call and never stored, so the objects share no state.
 */
package com.selvovia.woa

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.data.user.CompactUser
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only entry point, and the class
 * itself is never instantiated.
 */
class NavMainDirections private constructor() {
  private data class ActionGlobalToImageViewerActivity(
    public val imageUrl: String,
    public val transitionName: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_global_to_imageViewerActivity

    /**
     * Both strings go in unchanged under keys that match the parameter names. The destination
     * finds them under those names, so renaming a key changes what it receives.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("imageUrl", this.imageUrl)
        result.putString("transitionName", this.transitionName)
        return result
      }
  }

  private data class ActionGlobalToSimpleAlertDialog(
    public val titleText: String,
    public val bodyText: String? = null,
    public val styledBodyText: CharSequenceParcelable? = null,
    public val centerContent: Boolean = true
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_global_to_simpleAlertDialog

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("titleText", this.titleText)
        // A null bodyText is still written, so the key is present and holds null.
        result.putString("bodyText", this.bodyText)
        // The branch is chosen from the declared class CharSequenceParcelable, not from the
        // runtime object. Parcelable is tried first and Serializable second. If the class is
        // neither, the styledBodyText key is left out of the Bundle. A null value is written as
        // null under whichever type applies.
        if (Parcelable::class.java.isAssignableFrom(CharSequenceParcelable::class.java)) {
          result.putParcelable("styledBodyText", this.styledBodyText as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CharSequenceParcelable::class.java)) {
          result.putSerializable("styledBodyText", this.styledBodyText as Serializable?)
        }
        result.putBoolean("centerContent", this.centerContent)
        return result
      }
  }

  private data class ActionGlobalToPostOptionsDialog(
    public val postType: String,
    public val action: String,
    public val action2: String?,
    public val source: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_global_to_post_options_dialog

    /**
     * action2 may be null and is then stored as a null string. The other three keys always hold
     * non-null values.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("postType", this.postType)
        result.putString("action", this.action)
        result.putString("action2", this.action2)
        result.putString("source", this.source)
        return result
      }
  }

  private data class ActionGlobalToAttachedUsersDialog(
    public val source: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_global_to_attached_users_dialog

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("source", this.source)
        return result
      }
  }

  private data class ActionGlobalToUserDialog(
    public val profileable: CompactUser
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_global_to_user_dialog

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // This argument has no fallback. If CompactUser implemented neither interface,
        // getArguments would throw UnsupportedOperationException when navigation asks for the
        // arguments, instead of dropping the key.
        if (Parcelable::class.java.isAssignableFrom(CompactUser::class.java)) {
          result.putParcelable("profileable", this.profileable as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CompactUser::class.java)) {
          result.putSerializable("profileable", this.profileable as Serializable)
        } else {
          throw UnsupportedOperationException(CompactUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionGlobalToImageViewerActivity(imageUrl: String, transitionName: String):
        NavDirections = ActionGlobalToImageViewerActivity(imageUrl, transitionName)

    public fun actionGlobalToSimpleAlertDialog(
      titleText: String,
      bodyText: String? = null,
      styledBodyText: CharSequenceParcelable? = null,
      centerContent: Boolean = true
    ): NavDirections = ActionGlobalToSimpleAlertDialog(titleText, bodyText, styledBodyText,
        centerContent)

    /**
     * ActionOnlyNavDirections carries only the action id, so these two destinations receive an
     * empty arguments Bundle.
     */
    public fun actionGlobalToEndPrestartDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_endPrestartDialog)

    public fun actionGlobalToEopDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_eopDialog)

    public fun actionGlobalToPostOptionsDialog(
      postType: String,
      action: String,
      action2: String?,
      source: String
    ): NavDirections = ActionGlobalToPostOptionsDialog(postType, action, action2, source)

    public fun actionGlobalToAttachedUsersDialog(source: String): NavDirections =
        ActionGlobalToAttachedUsersDialog(source)

    public fun actionGlobalToUserDialog(profileable: CompactUser): NavDirections =
        ActionGlobalToUserDialog(profileable)
  }
}
