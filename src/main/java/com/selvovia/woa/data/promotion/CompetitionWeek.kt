/*
 * Holds one competition week, copied field by field from a stored LocalCompetitionWeek row through
 * the secondary constructor.
 */
package com.selvovia.woa.data.promotion

import com.selvovia.woa.data.entries.local.LocalCompetitionWeek

data class CompetitionWeek(
    val weekNumber: Int,
    val active: Boolean,
    val name: String,
    val description: String,
    val ribbonImageUrl: String?
) {
    constructor(w: LocalCompetitionWeek) : this(w.weekNumber, w.active, w.name, w.description, w.ribbonImageUrl)
}
