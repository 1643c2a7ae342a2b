/*
 * Request body sending an id together with a flags payload.
 */
package com.selvovia.woa.data.work

import com.selvovia.woa.data.api.Serialize

data class UpdateWorkFlagsPayload(
    @field:Serialize val id: Long,
    @field:Serialize val flags: WorkFlagsPayload
)
