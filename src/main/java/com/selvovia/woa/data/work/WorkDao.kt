/*
 * Declares the queries for works, plus two open helpers that replace rows by deleting before
 * inserting.
 */
package com.selvovia.woa.data.work

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The works table.
 */
abstract class WorkDao {

    abstract fun insertWork(work: WorkEntity)

    abstract fun insertWorkCompletable(work: WorkEntity): Completable

    abstract fun insertWorks(works: List<WorkEntity>)

    abstract fun deleteWork(work: WorkEntity)

    abstract fun deleteAllWorks()

    abstract fun getAllWorks(): Single<List<WorkEntity>>

    abstract fun getAllWorksWithUpdates(): Observable<List<WorkEntity>>

    abstract fun getWork(id: Long): Single<WorkEntity>

    /**
     * The table is cleared first, so works missing from the list are gone afterwards; an empty
     * list leaves the table empty.
     */
    open fun replaceAllWorks(works: List<WorkEntity>) {
        deleteAllWorks()
        insertWorks(works)
    }

    /**
     * The matching row is deleted before the insert, so the new copy takes its place.
     */
    open fun replaceWork(work: WorkEntity) {
        deleteWork(work)
        insertWork(work)
    }
}
