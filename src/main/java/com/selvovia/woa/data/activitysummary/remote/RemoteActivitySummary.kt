/*
 * Top-level remote summary: weekly point rate, overall total and its list of weeks.
 */
package com.selvovia.woa.data.activitysummary.remote

data class RemoteActivitySummary(
    val pointsPerWk: Int,
    val totalPoints: Int,
    val weeks: List<RemoteWeek>
)
