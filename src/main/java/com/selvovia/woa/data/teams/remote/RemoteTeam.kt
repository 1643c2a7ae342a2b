/*
 * Describes a team with its capacity, invite state and members, and can be built from an award
 * winner.
 */
package com.selvovia.woa.data.teams.remote

import com.selvovia.woa.data.base.Image

data class RemoteTeam(val id: Long,
                      val name: String,
                      val motto: String?,
                      val image: Image,
                      val memberCount: Int,
                      val availableSpots: Int,
                      val completedWorksCount: Int,
                      val isFull: Boolean,
                      val invite: RemoteTeamInvite?,
                      val request: RemoteTeamInvite?,
                      val teamInvites: List<RemoteTeamInvite>?,
                      val teamMembers: List<RemoteTeamMember>) {

    /**
     * Turns an award winner into a team by wrapping its image string in Image, setting member
     * count and available spots to 0, marking it full and leaving every invite field null.
     */
    constructor(winner: RemoteAwardWinner) : this(winner.id, winner.name, winner.motto, Image(winner.image, null), 0, 0,
            winner.completedWorksCount, true, null, null, null, winner.teamMembers)
}
