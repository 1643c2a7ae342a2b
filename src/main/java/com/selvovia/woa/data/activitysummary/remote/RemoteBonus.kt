/*
 * One remote gift entry: a user id, optional name and optional image.
 */
package com.selvovia.woa.data.activitysummary.remote

import com.selvovia.woa.data.base.Image

data class RemoteBonus(
    val id: Long,
    val fullName: String?,
    val image: Image?
)
