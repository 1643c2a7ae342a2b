/*
 * Pairs a team id with a user id, a leader flag and the full User record.
 */
package com.selvovia.woa.data.teams.remote

import com.selvovia.woa.data.user.User

data class RemoteTeamMember(
    val id: Long,
    val teamId: Long,
    val userId: Long,
    val isLeader: Boolean,
    val user: User,
)
