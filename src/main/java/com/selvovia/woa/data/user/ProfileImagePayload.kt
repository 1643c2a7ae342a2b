/*
 * Pairs an id with a nested profile holding only an image string, built from a URL by the
 * secondary constructor.
 */
package com.selvovia.woa.data.user

import com.selvovia.woa.data.api.Serialize

data class ProfileImagePayload(
  @Serialize
  val id: Long,
  @Serialize
  val profile: Profile,
) {
  constructor(id: Long, imageUrl: String) : this(
    id,
    Profile(imageUrl)
  )

  data class Profile(
    @Serialize
    val image: String
  )

}
