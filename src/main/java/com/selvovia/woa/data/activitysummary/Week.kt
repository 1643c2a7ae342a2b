/*
 * Converts a remote week into a Week numbered by its list position and gives the same number to
 * each of its days.
 */
package com.selvovia.woa.data.activitysummary

import com.selvovia.woa.data.activitysummary.remote.RemoteWeek

data class Week(
    val weekNumber: Int,
    val totalPoints: Int,
    val triviaPoints: Int,
    val entryPoints: Int,
    val bonusPoints: Int,
    val days: List<Day>
) {
    /**
     * For example, the third remote week gets n = 2.
     */
    constructor(w: RemoteWeek, n: Int) : this(
        n,
        w.totalPoints,
        w.triviaPoints,
        w.entryPoints,
        w.bonusPoints,
        w.days.map { Day(it, n) }
    )
}
