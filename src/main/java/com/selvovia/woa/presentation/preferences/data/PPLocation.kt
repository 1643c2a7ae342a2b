/*
 * Pairs a top-level location with an optional child; the one-argument constructor leaves the child
 * null, so hasChildLocation is false.
 */
package com.selvovia.woa.presentation.preferences.data

import com.selvovia.woa.data.promotion.Location

data class PPLocation(val topLevelLocation: Location,
                      val childLocation: Location?) {

    constructor(location: Location) : this(location, null)

    val hasChildLocation: Boolean
        get() = childLocation != null
}
