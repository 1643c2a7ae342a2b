package com.selvovia.woa.data.promotion

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.promotion.local.LocalLocation

/**
 * A location as kept on the user and offered in the preferences; only the id is sent back.
 */
data class Location(
    @field:Serialize val id: Long?,
    val name: String?,
    val parentLocationId: Long?
) {
    /**
     * Stored locations are flat, so the tree shape survives only as parentLocationId.
     */
    constructor(l: LocalLocation) : this(l.id, l.name, l.parentLocationId)

    // Shown as the item text by the preferences' ArrayAdapter
    override fun toString(): String = name ?: ""
}
