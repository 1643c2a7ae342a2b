/*
 * Stores and reads the current promotion's data. The open insertPromotion turns one
 * RemotePromotion into rows through the abstract inserts: the promotion row, its whole location
 * tree as one flat list, and the weeks of the current competition when there is one. Feels are not
 * part of that call and go through insertFeels, which returns a Completable. The reads return Rx
 * types for callers to subscribe to.
 */
package com.selvovia.woa.data.promotion

import com.selvovia.woa.data.entries.local.LocalCompetitionWeek
import com.selvovia.woa.data.promotion.local.LocalFeels
import com.selvovia.woa.data.promotion.local.LocalLocation
import com.selvovia.woa.data.promotion.local.LocalPromotion
import com.selvovia.woa.data.promotion.local.PromotionEntity
import com.selvovia.woa.data.promotion.remote.RemoteLocation
import com.selvovia.woa.data.promotion.remote.RemotePromotion

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The promotion, locations, competition_weeks and feels tables.
 */
abstract class PromotionDao {

    abstract fun insertPromotion(promotion: PromotionEntity)

    abstract fun insertLocations(locations: List<LocalLocation>)

    abstract fun insertCompetitionWeeks(weeks: List<LocalCompetitionWeek>)

    abstract fun insertFeels(feels: List<LocalFeels>): Completable

    /**
     * Stores the promotion row, every location of the tree (children included) and the current
     * competition's weeks, keyed by the promotion id.
     */
    open fun insertPromotion(promotion: RemotePromotion) {
        insertPromotion(PromotionEntity(promotion))
        // Flattening puts each location ahead of its own children in the list, so a parent is
        // inserted before its descendants.
        insertLocations(flatten(promotion.locations).map { LocalLocation(it) })
        // With no current competition no week rows are written, and nothing here deletes weeks
        // stored earlier.
        promotion.currentCompetition?.let { competition ->
            insertCompetitionWeeks(competition.weeks.map { LocalCompetitionWeek(it, promotion.id) })
        }
    }

    abstract fun getPromotion(): Single<LocalPromotion>

    abstract fun getPromotionWithUpdates(): Observable<LocalPromotion>

    abstract fun getLocation(locationId: Long): Single<LocalLocation>

    abstract fun getLocations(): Single<List<LocalLocation>>

    abstract fun getFeels(): Single<List<LocalFeels>>

    /**
     * Depth first. For A with children B (which has child C) and D, the result is A, B, C, D. A
     * null child list at any level counts as empty.
     */
    private fun flatten(locations: List<RemoteLocation>?): List<RemoteLocation> =
        locations?.flatMap { listOf(it) + flatten(it.locations) } ?: emptyList()
}
