package com.selvovia.woa.data.promotion

import com.selvovia.woa.data.entries.local.LocalCompetition
import com.selvovia.woa.data.entries.local.LocalCompetitionWeek

/**
 * The promotion's current team competition with its weeks.
 */
data class Competition(
    val id: Long,
    val currentWeek: Int,
    val duringEnrollment: Boolean,
    val scoringType: ScoringType,
    val weeks: List<CompetitionWeek>
) {
    /**
     * Builds from the stored competition row plus its week rows, which are passed separately and
     * kept in the given order.
     */
    constructor(c: LocalCompetition, weeks: List<LocalCompetitionWeek>) : this(
        c.id, c.currentWeek, c.duringEnrollment, c.scoringType, weeks.map { CompetitionWeek(it) }
    )

    // Stored and sent by constant name
    enum class ScoringType {
        LIMITED,
        CUMULATIVE
    }
}
