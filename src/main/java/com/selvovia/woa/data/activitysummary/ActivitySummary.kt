package com.selvovia.woa.data.activitysummary

import com.selvovia.woa.data.activitysummary.remote.RemoteActivitySummary

/**
 * Domain view of the remote summary; week numbers come from list order, not from the server.
 */
data class ActivitySummary(
    val pointsPerWeek: Int,
    val totalPoints: Int,
    val weeks: List<Week>
) {
    // Each week gets its zero-based position in the remote list as its number
    constructor(s: RemoteActivitySummary) : this(
        s.pointsPerWk,
        s.totalPoints,
        s.weeks.mapIndexed { i, w -> Week(w, i) }
    )
}
