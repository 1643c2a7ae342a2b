/*
 * Fetches tips from the repository, flags the favorite ones, and inserts them into the DAO,
 * completing once the insert completes.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.tips.Tip

import io.reactivex.Completable
import io.reactivex.functions.Function

class FavoriteTipsUpdater(
    private val dao: ContentDao,
    private val repository: ContentRepository
) : Function<List<Long>, Completable> {
    // A failed fetch stores nothing instead of failing the update
    override fun apply(favoriteTips: List<Long>): Completable = repository
        .fetchTips()
        .onErrorReturnItem(emptyList())
        .map(FavoriteTipsMapper(favoriteTips))
        .flatMapCompletable { tips: List<Tip> -> dao.insertTips(tips) }
}
