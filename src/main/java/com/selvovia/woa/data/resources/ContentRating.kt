package com.selvovia.woa.data.resources

import com.selvovia.woa.data.api.Serialize

/**
 * Represents a content rating from the API server
 */
data class ContentRating(
    val id: Long,
    @field:Serialize val score: Int
)
