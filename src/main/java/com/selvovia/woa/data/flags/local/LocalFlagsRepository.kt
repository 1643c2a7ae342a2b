/*
 * Wraps the flags DAO in RxJava types that run on the io scheduler, so callers can read, replace
 * or reset the flags off the calling thread.
 */
package com.selvovia.woa.data.flags.local

import android.content.Context

import com.selvovia.woa.data.repository.Repository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class LocalFlagsRepository @Inject constructor(context: Context) : Repository(context) {

    fun getLocalFlags(): Single<LocalFlags> = database.localFlagsDao().getLocalFlags()
            .subscribeOn(Schedulers.io())

    /**
     * fromAction defers the delete-and-insert until subscription, so nothing is written if the
     * Completable is never subscribed.
     */
    fun updateLocalFlags(flags: LocalFlags): Completable = database.localFlagsDao().let { dao ->
        Completable.fromAction { dao.updateUserFlags(flags) }
                .subscribeOn(Schedulers.io())
    }

    fun initLocalFlags(): Completable = database.localFlagsDao().let { dao ->
        Completable.fromAction { dao.createNewFlagsRecord() }
                .subscribeOn(Schedulers.io())
    }
}
