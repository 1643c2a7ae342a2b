/*
 * Holds a team's name and motto as two strings marked @Serialize.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class TeamPayload(
        @Serialize val name: String,
        @Serialize val motto: String
)
