/*
 * Fetches activities from the remote api, turns each response item into a LocalActivity, stores
 * them through the activity DAO and exposes DAO queries to callers. Every write goes through
 * storeActivities, so trivia answers and bookmark changes returned by the server land in the same
 * database the streams read. Each loading method finishes storing before it starts reading.
 */
package com.selvovia.woa.data.activities

import android.content.Context

import com.selvovia.woa.data.payloads.ActivityPayload
import com.selvovia.woa.data.payloads.ActivityStatePayload
import com.selvovia.woa.data.repository.Repository

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ActivityRepository @Inject constructor(
    context: Context
) : Repository(context) {

    /**
     * A failed fetch becomes an empty list, so the DAO stream still starts from whatever is
     * already stored; a failed insert still ends the stream.
     */
    fun loadActivitiesWithUpdates(): Flowable<List<LocalActivity>> {
        val dao = database.activityDao()
        return loadActivities()
            .andThen(dao.getAllActivitiesWithUpdates())
            .subscribeOn(Schedulers.io())
    }

    fun loadActivityWithUpdates(id: Long): Observable<LocalActivity> {
        return database.activityDao()
            .getActivityWithUpdates(id)
            .subscribeOn(Schedulers.io())
    }

    /**
     * There is no fallback here, so a failed weekly fetch errors the whole Flowable, and only the
     * ids just fetched are queried.
     */
    fun loadActivitiesWithUpdates(week: Int): Flowable<List<LocalActivity>> {
        val dao = database.activityDao()
        return loadActivities(week)
            .flatMapPublisher { idList ->
                dao.getWeeklyActivitiesWithUpdates(idList)
            }
            .subscribeOn(Schedulers.io())
    }

    fun answerTrivia(id: Long): Completable {
        return api.answerTrivia(ActivityPayload(id))
            .map { response ->
                response.data.map { LocalActivity(it) }
            }.flatMapCompletable {
                storeActivities(it)
            }
    }

    /**
     * Emits true once the returned activities are stored, and false for any failure in the
     * request, mapping or insert.
     */
    fun updateActivityState(id: Long, bookmarked: Boolean): Single<Boolean> {
        return api.updateActivityState(id, ActivityStatePayload(bookmarked))
            .map { response ->
                response.data.map { LocalActivity(it) }
            }.flatMapCompletable {
                storeActivities(it)
            }.toSingleDefault(true).onErrorReturnItem(false)
    }

    private fun loadActivities(): Completable {
        return api.getActivities()
            .map { response ->
                response.data.map { LocalActivity(it) }
            }.onErrorReturnItem(emptyList())
            .flatMapCompletable {
                storeActivities(it)
            }
    }

    /**
     * The ids are emitted only after the insert completes, so the query made with them can see the
     * new rows.
     */
    private fun loadActivities(week: Int): Single<List<Long>> {
        return api.getActivities(week)
            .map { response ->
                response.data.map { LocalActivity(it) }
            }.flatMap { activityList ->
                storeActivities(activityList)
                    .andThen(Single.just(activityList.map { it.activityId }))
            }
    }

    private fun storeActivities(activities: List<LocalActivity>): Completable {
        return database.activityDao()
            .insertActivities(activities)
            .subscribeOn(Schedulers.io())
    }
}
