/*
 * Ignores the works and returns a Completable that refreshes the model's current posts data source
 * when subscribed.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.work.Work
import io.reactivex.Completable
import io.reactivex.functions.Function

internal class DeleteArtworkRefresh(val model: GalleryViewModel) : Function<List<Work>, Completable> {

    override fun apply(works: List<Work>): Completable = Completable.fromCallable(RefreshAllCallable(this))
}
