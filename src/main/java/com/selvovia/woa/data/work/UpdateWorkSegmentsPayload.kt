/*
 * Request body sending an id with a new revealed-segment count.
 */
package com.selvovia.woa.data.work

import com.selvovia.woa.data.api.Serialize

data class UpdateWorkSegmentsPayload(
    @field:Serialize val id: Long,
    @field:Serialize val segmentsRevealed: Int
)
