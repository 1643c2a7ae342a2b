/*
 * Wraps one activity id in a single Serialize-marked field.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class ActivityPayload(
    @field:Serialize
    val activityId: Long
)
