/*
 * Pairs an id with BonusPointsFlags, which carries the anonymous flag beside it.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class BonusPointsPayload(
    @field:Serialize
    val id: Long,
    @field:Serialize
    val flags: BonusPointsFlags
)
