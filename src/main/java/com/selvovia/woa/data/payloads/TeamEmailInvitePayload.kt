/*
 * Carries an email invitation to a team: the team id, the address, a type code and a message.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class TeamEmailInvitePayload(
        @Serialize val teamId: Long,
        @Serialize val email: String,
        @Serialize val inviteType: String,
        @Serialize val message: String
) {
  /**
   * Sets the type code to "I" for callers that pass no type.
   */
  @Suppress("unused")
  constructor(teamId: Long, email: String, message: String)
          : this(teamId, email, "I", message)
}
