/*
 * Flattens a remote team invite into a local record, copying the invited user's id, name and image
 * onto the invite itself.
 */
package com.selvovia.woa.data.teams.local

import com.selvovia.woa.data.teams.TeamInvite
import com.selvovia.woa.data.teams.remote.RemoteTeamInvite
import org.threeten.bp.ZonedDateTime

data class LocalTeamInvite(
    val id: Long,
    val teamId: Long,
    val userId: Long?,
    val userName: String?,
    val imageUrl: String?,
    val email: String?,
    val type: TeamInvite.Type,
    val status: TeamInvite.Status,
    val updatedAt: ZonedDateTime
) {
    /**
     * A null user makes userId, userName and imageUrl all null.
     */
    constructor(i: RemoteTeamInvite) : this(
        i.id, i.teamId, i.user?.id, i.user?.fullName(), i.user?.imageUrl(),
        i.email, i.inviteType, i.status,
        i.updatedAt
    )

}
