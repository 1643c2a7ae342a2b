/*
 * Holds one promotion location, which can nest child locations of the same type, forming a tree.
 */
package com.selvovia.woa.data.promotion.remote

data class RemoteLocation(
    val id: Long,
    val promotionId: Long,
    val name: String,
    val parentLocationId: Long?,
    val locations: List<RemoteLocation>?
)
