/*
 * Represents one team member for display, converted from a stored or remote row through
 * LocalTeamMember, with contribution fields that start null; as a Profileable it exposes only the
 * user id, name and image.
 */
package com.selvovia.woa.data.teams

import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.teams.local.LocalTeamMember
import com.selvovia.woa.data.teams.remote.RemoteTeamMember
import com.selvovia.woa.data.user.Profileable

/**
 * contributed and maxContribution come from the team's weekly activity and stay null until it is
 * merged in.
 */
data class TeamMember(
    val id: Long,
    val teamId: Long,
    val userId: Long,
    val isLeader: Boolean,
    val name: String,
    val imageUrl: String?,
    val contributed: Int? = null,
    val maxContribution: Int? = null
) : Profileable {

    /**
     * Rows carry no contribution, so both fields take their null defaults.
     */
    constructor(m: LocalTeamMember) : this(m.id, m.teamId, m.userId, m.isLeader, m.name, m.imageUrl)

    constructor(m: RemoteTeamMember) : this(LocalTeamMember(m))

    fun hasContribution(): Boolean = contributed != null

    /**
     * True only when both values are known and the member has reached or passed the maximum; for
     * example, contributed 5 with maxContribution 5 gives true, and 4 gives false.
     */
    fun hasMaxContribution(): Boolean = contributed != null && maxContribution != null && contributed >= maxContribution

    override fun userId(): Long? = userId
    override fun fullName(): String? = name
    override fun imageUrl(): String? = imageUrl
    override fun teamName(): String? = null
    override fun locationName(): String? = null
    override fun progress(): Int? = null
    override fun complete(): Int? = null
    override fun totalProgress(): Int? = null
    override fun status(): Friendship.Status? = null
    override fun friendship(): Friendship? = null
    override fun friendshipId(): Long? = null
}
