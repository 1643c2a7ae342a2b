/*
 * Copies a server art style into the app model field by field, and both images must be non-null.
 */
package com.selvovia.woa.data.selector

import com.selvovia.woa.data.base.Image

data class ArtStyle(
    val id: Long,
    val name: String,
    val beforeImage: Image,
    val repImage: Image
) {
    constructor(style: RemoteArtStyle): this(
        id = style.id,
        name = style.name,
        beforeImage = style.beforeImage,
        repImage = style.repImage
    )
}
