/*
 * Wraps one team invite or join request for display, built from a stored row or, through
 * LocalTeamInvite, a remote one, and exposes it as a Profileable so it can be listed like other
 * profiles.
 */
package com.selvovia.woa.data.teams

import com.google.gson.annotations.SerializedName
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.teams.local.LocalTeamInvite
import com.selvovia.woa.data.teams.remote.RemoteTeamInvite
import com.selvovia.woa.data.user.Profileable
import org.threeten.bp.ZonedDateTime

/**
 * An invite sent by a team (INVITE) or a request to join it (REQUEST). An e-mail invite has no
 * user, only an email.
 */
data class TeamInvite(
    val id: Long,
    val teamId: Long,
    val userId: Long?,
    val userName: String?,
    val imageUrl: String?,
    val email: String?,
    val type: Type,
    val status: Status,
    val updatedAt: ZonedDateTime
) : Profileable {

    constructor(i: LocalTeamInvite) : this(
        i.id, i.teamId, i.userId, i.userName, i.imageUrl, i.email, i.type, i.status, i.updatedAt
    )

    constructor(i: RemoteTeamInvite) : this(LocalTeamInvite(i))

    /**
     * True for a request to join, false for an invite the team sent.
     */
    val isRequest: Boolean
        get() = type == Type.REQUEST

    override fun userId(): Long? = userId
    /**
     * An e-mail invite has no user name, so its email shows as the name; null only when both are
     * missing.
     */
    override fun fullName(): String? = userName ?: email
    override fun imageUrl(): String? = imageUrl
    /**
     * An invite carries no team, location, progress or friendship data, so each of these answers
     * null.
     */
    override fun teamName(): String? = null
    override fun locationName(): String? = null
    override fun progress(): Int? = null
    override fun complete(): Int? = null
    override fun totalProgress(): Int? = null
    override fun status(): Friendship.Status? = null
    override fun friendship(): Friendship? = null
    override fun friendshipId(): Long? = null

    // The same codes RequestPayload sends ("I" invite, "R" request)
    enum class Type {
        @SerializedName("I") INVITE,
        @SerializedName("R") REQUEST
    }

    enum class Status {
        UNRESPONDED,
        ACCEPTED,
        DECLINED
    }
}
