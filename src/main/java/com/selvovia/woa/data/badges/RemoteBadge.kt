package com.selvovia.woa.data.badges

import com.selvovia.woa.data.base.Image

/**
 * Remote representation of a badge that the user can earn.
 */
data class RemoteBadge(
    val id: Long,
    val name: String,
    val category: String,
    val description: String,
    val popupText: String,
    val earnedOn: String?,
    val sequence: Int?,
    val hideUntilEarned: Boolean?,
    val image: Image,
    val lockedImage: Image
)
