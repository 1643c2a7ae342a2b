/*
 * Art style record with an id, a name and two images.
 */
package com.selvovia.woa.data.selector

import com.selvovia.woa.data.base.Image

data class RemoteArtStyle (
    val id: Long,
    val name: String,
    val beforeImage: Image,
    val repImage: Image
)
