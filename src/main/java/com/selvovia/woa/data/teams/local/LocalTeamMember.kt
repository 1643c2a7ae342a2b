/*
 * Flattens a remote team member into a local record, replacing the nested user with its full name
 * and image URL.
 */
package com.selvovia.woa.data.teams.local

import com.selvovia.woa.data.teams.remote.RemoteTeamMember

data class LocalTeamMember(
    val id: Long,
    val teamId: Long,
    val userId: Long,
    val isLeader: Boolean,
    val name: String,
    val imageUrl: String?
) {
    constructor(m: RemoteTeamMember) : this(
        m.id, m.teamId, m.userId, m.isLeader, m.user.fullName(),
        m.user.imageUrl()
    )

}
