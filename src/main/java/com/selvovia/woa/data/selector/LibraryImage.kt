/*
 * Library image copied field for field from a remote library image.
 */
package com.selvovia.woa.data.selector

import com.selvovia.woa.data.base.Image

data class LibraryImage(val id : Long, val category: String?, val image: Image) {
    constructor(image: RemoteLibraryImage) : this(image.id, image.category, image.image)
}
