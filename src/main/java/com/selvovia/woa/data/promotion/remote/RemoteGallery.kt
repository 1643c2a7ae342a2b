/*
 * Remote gallery reference that carries only its numeric id.
 */
package com.selvovia.woa.data.promotion.remote

data class RemoteGallery(
    val id: Long
)
