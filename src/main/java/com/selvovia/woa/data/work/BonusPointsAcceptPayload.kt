/*
 * Request body carrying one serialized field, an id.
 */
package com.selvovia.woa.data.work

import com.selvovia.woa.data.api.Serialize

data class BonusPointsAcceptPayload(
    @field:Serialize val id: Long
)
