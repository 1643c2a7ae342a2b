/*
 * Holds a user's id, name, optional image and work progress, plus an eligibility flag and a
 * message.
 */
package com.selvovia.woa.data.user

data class EligibleForGiftUser(
    val id: Long,
    val fullName: String,
    val image: String?,
    val currentWorkProgress: Int?,
    val eligible: Boolean,
    val message: String
)
