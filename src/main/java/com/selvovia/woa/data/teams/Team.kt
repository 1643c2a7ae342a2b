/*
 * Holds a team's fields together with its members and invites, built from a TeamEntity with lists,
 * a LocalTeam read from the database, or a RemoteTeam from the server; each secondary constructor
 * converts the rows and delegates to the first.
 */
package com.selvovia.woa.data.teams

import com.selvovia.woa.data.teams.local.LocalTeam
import com.selvovia.woa.data.teams.local.TeamEntity
import com.selvovia.woa.data.teams.remote.RemoteTeam

data class Team(
    val id: Long,
    val name: String,
    val motto: String,
    val memberCount: Int,
    val availableSpots: Int,
    val awardsWon: Int,
    val isFull: Boolean,
    val teamMembers: List<TeamMember>,
    val teamInvites: List<TeamInvite>
) {
    constructor(t: TeamEntity, members: List<TeamMember>, invites: List<TeamInvite>) : this(
        t.id, t.name, t.motto, t.memberCount, t.availableSpots, t.awardsWon, t.isFull, members, invites
    )

    constructor(t: LocalTeam) : this(t.team, t.teamMembers.map { TeamMember(it) }, t.teamInvites.map { TeamInvite(it) })

    /**
     * A null invite list from the server becomes empty.
     */
    constructor(t: RemoteTeam) : this(
        TeamEntity(t), t.teamMembers.map { TeamMember(it) }, t.teamInvites?.map { TeamInvite(it) } ?: emptyList()
    )

    fun isLeader(userId: Long): Boolean = teamMembers.any { it.isLeader && it.userId == userId }
}
