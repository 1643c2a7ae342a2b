/*
 * Holds a user's names and image; secondary constructors copy an old profile with edited names or
 * a new avatar, or build an empty one.
 */
package com.selvovia.woa.data.user

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.base.Image
import com.selvovia.woa.presentation.preferences.data.PPUser

data class Profile(
  @Serialize
  val firstName: String,
  @Serialize
  val lastName: String,
  val fullName: String,
  @Serialize
  val image: Image,
) {

  /**
   * fullName is kept from oldProfile, not rebuilt from the new names.
   */
  constructor(oldProfile: Profile, updates: PPUser) : this(
    updates.firstName,
    updates.lastName,
    oldProfile.fullName,
    oldProfile.image
  )

  constructor(oldProfile: Profile, avatar: String) : this(
    oldProfile.firstName,
    oldProfile.lastName,
    oldProfile.fullName,
    Image(avatar, null)
  )

  constructor() : this(
    "",
    "",
    "",
    Image(null, null)
  )
}
