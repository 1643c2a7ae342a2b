/*
 * Holds an id with a contributed count and a maximum contribution count.
 */
package com.selvovia.woa.data.teams.remote

data class RemoteTeamMemberActivity(
    val id: Long,
    val contributed: Int,
    val maxContribution: Int,
)
