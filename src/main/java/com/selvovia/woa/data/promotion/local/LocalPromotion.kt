/*
 * Groups a promotion entity with its locations and competition weeks; reading any property before
 * it is assigned throws.
 */
package com.selvovia.woa.data.promotion.local

import com.selvovia.woa.data.entries.local.LocalCompetitionWeek

class LocalPromotion {
    lateinit var promotion: PromotionEntity
    lateinit var locations: List<LocalLocation>
    lateinit var competitionWeeks: List<LocalCompetitionWeek>
}
