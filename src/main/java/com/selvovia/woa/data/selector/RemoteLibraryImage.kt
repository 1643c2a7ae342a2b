/*
 * Remote library image record with an id, optional category and image.
 */
package com.selvovia.woa.data.selector

import com.selvovia.woa.data.base.Image

data class RemoteLibraryImage(
    val id : Long,
    val category: String?,
    val image: Image)
