/*
 * Holds a team's state for the current week, with points earned against possible points and
 * per-member activity.
 */
package com.selvovia.woa.data.teams.remote

data class RemoteTeamActivity(val currentWeek: Int, val image: String?, val hasWork: Boolean, val isWinner: Boolean,
                              val totalPointsPossible: Int, val totalPoints: Int,
                              val teamMembers: List<RemoteTeamMemberActivity>)
