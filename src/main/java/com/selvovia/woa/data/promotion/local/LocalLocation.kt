/*
 * Local location record copied one-to-one from the remote form, with a null parentLocationId
 * passed through unchanged.
 */
package com.selvovia.woa.data.promotion.local

import com.selvovia.woa.data.promotion.remote.RemoteLocation

data class LocalLocation(
    val id: Long,
    val promotionId: Long,
    val name: String,
    val parentLocationId: Long?
) {
    constructor(l: RemoteLocation) : this(l.id, l.promotionId, l.name, l.parentLocationId)
}
