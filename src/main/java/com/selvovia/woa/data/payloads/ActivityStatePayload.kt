/*
 * Carries one active-or-inactive flag as its only Serialize-marked field.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class ActivityStatePayload(
    @field:Serialize
    val isActive: Boolean
)
