/*
 * The ids string defaults to the literal "all" when omitted.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class AllNotificationsPayload(
    @field:Serialize
    val ids: String = "all"
)
