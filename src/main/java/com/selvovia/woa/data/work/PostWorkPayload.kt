package com.selvovia.woa.data.work

import com.selvovia.woa.data.api.Serialize

/**
 * Posts a finished work to the gallery with its title, description and frame.
 */
data class PostWorkPayload(
    @field:Serialize val id: Long,
    @field:Serialize val title: String,
    @field:Serialize val description: String,
    @field:Serialize val frameImageUrl: String
)
