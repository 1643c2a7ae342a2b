/*
 * One remote week: point totals by source and the days it contains.
 */
package com.selvovia.woa.data.activitysummary.remote

data class RemoteWeek(
    val totalPoints: Int,
    val triviaPoints: Int,
    val entryPoints: Int,
    val bonusPoints: Int,
    val days: List<RemoteDay>
)
