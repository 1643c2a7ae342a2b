/*
 * Copies a remote team's summary fields into a flat local record.
 */
package com.selvovia.woa.data.teams.local

import com.selvovia.woa.data.teams.remote.RemoteTeam

data class TeamEntity(
    val id: Long,
    val name: String,
    val motto: String,
    val memberCount: Int,
    val availableSpots: Int,
    val awardsWon: Int,
    val isFull: Boolean
) {
    /**
     * A null motto becomes an empty string, and awardsWon takes the remote completed works count.
     */
    constructor(t: RemoteTeam) : this(
        t.id,
        t.name,
        t.motto ?: "",
        t.memberCount,
        t.availableSpots,
        t.completedWorksCount,
        t.isFull
    )

}
