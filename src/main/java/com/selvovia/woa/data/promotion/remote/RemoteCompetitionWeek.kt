/*
 * One remote competition week, identified by weekNumber, with an active flag and a
 * teamCompletedImage.
 */
package com.selvovia.woa.data.promotion.remote

import com.selvovia.woa.data.base.Image

data class RemoteCompetitionWeek(
    val weekNumber: Int,
    val active: Boolean,
    val name: String,
    val description: String,
    val teamCompletedImage: Image
)
