/*
 * Holds an award-winning team's identity, motto, image, completed work count and members.
 */
package com.selvovia.woa.data.teams.remote

data class RemoteAwardWinner(val id: Long, val name: String, val motto: String, val image: String,
                             val completedWorksCount: Int, val teamMembers: List<RemoteTeamMember>)
