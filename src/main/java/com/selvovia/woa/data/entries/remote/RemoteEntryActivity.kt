/*
 * Remote pairing of one user activity with an optional, nullable feels value.
 */
package com.selvovia.woa.data.entries.remote

import com.selvovia.woa.data.activities.RemoteUserActivity

data class RemoteEntryActivity(
    val id: Long?,
    val feelsValue: Int?,
    val userActivity: RemoteUserActivity
)
