/*
 * Competition data as received remotely, holding its per-week entries in weeks alongside a scoring
 * type taken from Competition.
 */
package com.selvovia.woa.data.promotion.remote

import com.selvovia.woa.data.promotion.Competition

data class RemoteCompetition(
    val id: Long,
    val promotionId: Long,
    val currentWeek: Int,
    val duringEnrollment: Boolean,
    val scoringType: Competition.ScoringType,
    val weeks: List<RemoteCompetitionWeek>
)
