/*
 * Serves the promotion, feels and locations from the local database, and also fetches the
 * promotion from the api and stores it. Each chain here subscribes on the io scheduler, and stored
 * rows are mapped to Promotion or Location before they are emitted. loadPromotion picks the source
 * by mode. A remote fetch writes through the dao and then rereads the stored row, so each mode
 * returns the promotion as built from the database row.
 */
package com.selvovia.woa.data.promotion

import android.content.Context

import com.selvovia.woa.data.promotion.local.LocalFeels
import com.selvovia.woa.data.repository.Repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class PromotionRepository @Inject constructor(context: Context) : Repository(context) {

    /**
     * FIRST_AVAILABLE reads the stored promotion and fetches it only when none is stored.
     */
    fun loadPromotion(mode: Mode = Mode.FIRST_AVAILABLE): Single<Promotion> {
        return when (mode) {
            Mode.CACHE -> fetchPromotion()
            Mode.REFRESH -> fetchPromotionRemote()
            // onErrorResumeNext switches to the remote fetch on any error of the local read, not
            // only on an empty table.
            Mode.FIRST_AVAILABLE -> fetchPromotion().onErrorResumeNext(fetchPromotionRemote())
        }
    }

    fun loadPromotionWithUpdates(): Observable<Promotion> {
        return database.promotionDao()
            .getPromotionWithUpdates()
            .map { Promotion(it) }
            .subscribeOn(Schedulers.io())
    }

    fun fetchFeels(): Single<List<LocalFeels>> {
        return database.promotionDao()
            .getFeels()
            .subscribeOn(Schedulers.io())
    }

    fun fetchAllLocations(): Single<List<Location>> {
        return database.promotionDao()
            .getLocations()
            .map { locations -> locations.map { Location(it) } }
            .subscribeOn(Schedulers.io())
    }

    fun fetchLocation(id: Long): Single<Location> {
        return database.promotionDao()
            .getLocation(id)
            .map { Location(it) }
            .subscribeOn(Schedulers.io())
    }

    private fun fetchPromotion(): Single<Promotion> {
        return database.promotionDao()
            .getPromotion()
            .map { Promotion(it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Stores the current promotion with its locations, weeks and feels, then reads it back.
     */
    private fun fetchPromotionRemote(): Single<Promotion> {
        val dao = database.promotionDao()
        // Only the first promotion in the response's data list is kept, and an empty list makes
        // first() throw so the Single fails. andThen subscribes to fetchPromotion only after the
        // insert Completable completes, so the read sees the new rows.
        return api.getCurrentPromotion()
            .map { it.data.first() }
            .flatMapCompletable { promotion ->
                Completable.fromAction { dao.insertPromotion(promotion) }
                    .andThen(dao.insertFeels(promotion.activityFeels.map { LocalFeels(it) }))
            }
            .andThen(fetchPromotion())
            .subscribeOn(Schedulers.io())
    }
}
