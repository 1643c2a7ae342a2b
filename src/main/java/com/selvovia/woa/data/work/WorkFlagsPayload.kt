package com.selvovia.woa.data.work

import com.selvovia.woa.data.api.Serialize

/**
 * A null flag is left out of the request and so left unchanged.
 */
data class WorkFlagsPayload(
    @field:Serialize val madeFinalGalleryChoice: Boolean?,
    @field:Serialize val madeFinalBonusChoice: Boolean?
)
