package com.selvovia.woa.data.work

import com.selvovia.woa.data.api.Serialize

/**
 * Starts a work from an uploaded image painted in the chosen style.
 */
data class CreateWorkPayload(
    @field:Serialize val imageUrl: String,
    @field:Serialize val styleId: Long,
    @field:Serialize val aspect: Work.Aspect
) {
    companion object {
        /**
         * Builds the same payload the constructor does from the same arguments.
         */
        fun create(imageUrl: String, styleId: Long, aspect: Work.Aspect) = CreateWorkPayload(imageUrl, styleId, aspect)
    }
}
