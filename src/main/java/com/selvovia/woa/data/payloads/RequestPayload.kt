/*
 * Carries a team request or invitation for one user: team and user ids, a type code and an
 * optional message, each marked @Serialize.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class RequestPayload (
        @Serialize val teamId: Long,
        @Serialize val userId: Long,
        @Serialize val inviteType: String,
        @Serialize val message: String?
      ) {

  /**
   * Turns the flag into the type code: true gives "I" and false gives "R". The message defaults to
   * null.
   */
  @Suppress("unused")
  constructor(teamId: Long, userId: Long, invite: Boolean, message: String? = null)
          : this(teamId, userId, if (invite) "I" else "R", message)
}
