/*
 * Holds one anonymous flag, nested as BonusPointsPayload's flags field.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class BonusPointsFlags(
    @field:Serialize
    val anonymous: Boolean
)
