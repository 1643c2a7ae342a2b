package com.selvovia.woa.presentation.gallery

import java.util.concurrent.Callable

/**
 * Refreshes whatever data source the factory currently holds, at the time the Completable is
 * subscribed.
 */
internal class RefreshAllCallable(private val refresh: DeleteArtworkRefresh) : Callable<Unit?> {

    // Yields null when there is no current data source to refresh.
    override fun call(): Unit? {
        return (refresh.model.postsDataSourceFactory.sourceLiveData.value)?.refreshAll()
    }
}
