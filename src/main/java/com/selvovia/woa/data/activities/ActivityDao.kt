/*
 * RxJava contract for reading activities, one by id, those with a quiz answered, all of them, or a
 * given id list, as one-off results or update streams, and for inserting a batch.
 */
package com.selvovia.woa.data.activities

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

interface ActivityDao {

    fun getActivityWithUpdates(id: Long): Observable<LocalActivity>

    fun getActivitiesWithQuizAnswered(): Single<List<LocalActivity>>

    fun getAllActivitiesWithUpdates(): Flowable<List<LocalActivity>>

    fun getWeeklyActivitiesWithUpdates(ids: List<Long>): Flowable<List<LocalActivity>>

    fun insertActivities(activities: List<LocalActivity>): Completable
}
