/*
 * Bundles one team with its members and invites; assign all three before reading any.
 */
package com.selvovia.woa.data.teams.local

class LocalTeam {
    lateinit var team: TeamEntity
    lateinit var teamMembers: List<LocalTeamMember>
    lateinit var teamInvites: List<LocalTeamInvite>
}
