/*
 * Represents a team invite or request, with its type, status and update time.
 */
package com.selvovia.woa.data.teams.remote

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.teams.TeamInvite
import com.selvovia.woa.data.user.User
import org.threeten.bp.ZonedDateTime

data class RemoteTeamInvite(@field:Serialize val id: Long, val teamId: Long, val inviteType: TeamInvite.Type, @field:Serialize val status: TeamInvite.Status,
                            val updatedAt: ZonedDateTime, val user: User?, val email: String?,
                            @field:Serialize val resend: Boolean?) {

    /**
     * Builds from a TeamInvite with teamId 0 and no user or email, copying id, type, status and
     * updatedAt; resend defaults to false.
     */
    constructor(invite: TeamInvite, resend: Boolean = false) : this(invite.id, 0, invite.type, invite.status, invite.updatedAt, null, null, resend)

    val isInvite: Boolean
        get() = inviteType == TeamInvite.Type.INVITE

    /**
     * Only UNRESPONDED counts as pending; any other status makes this false.
     */
    val isPending: Boolean
        get() = status == TeamInvite.Status.UNRESPONDED
}
