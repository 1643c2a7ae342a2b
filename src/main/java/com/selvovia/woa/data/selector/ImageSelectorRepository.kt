/*
 * Fetches library categories, library images and art styles through the api that Repository
 * shares, and maps each response's data list to app models. It can also save a remote image into
 * the cache directory. Each load returns a Single that does nothing until subscribed, and map
 * passes errors on to the subscriber unchanged. saveImageToUri works through a callback and
 * returns before the download finishes.
 */
package com.selvovia.woa.data.selector

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selvovia.woa.data.repository.Repository
import io.reactivex.Single
import okio.buffer
import okio.sink
import okio.source
import org.threeten.bp.Instant
import java.io.File
import javax.inject.Inject

class ImageSelectorRepository @Inject constructor(
    context: Context
): Repository(context) {

    /**
     * Categories and work images depend on the promotion, while the profile and style loads take
     * no id.
     */
    fun loadCategories(promotionId: Long): Single<List<LibraryCategory>> {
        return api
            .getLibraryCategories(promotionId)
            .map { it.data.map { remote -> LibraryCategory(remote) } }
    }

    fun loadWorkImages(promotionId: Long): Single<List<LibraryImage>> {
        return api
            .getWorkLibraryImages(promotionId)
            .map { it.data.map { remote -> LibraryImage(remote) } }
    }

    fun loadProfileImages(): Single<List<LibraryImage>> {
        return api
            .getProfileLibraryImages()
            .map { it.data.map { remote -> LibraryImage(remote) } }
    }

    fun loadStyles(): Single<List<ArtStyle>> {
        return api
            .getArtStyles()
            .map { it.data.map { remote -> ArtStyle(remote) } }
    }

    /**
     * onComplete runs only after Glide delivers the file, and it is never called if the load
     * fails, since onLoadFailed is not overridden.
     */
    fun saveImageToUri(sourceUrl: String, onComplete: (Uri) -> Unit) {
        Glide.with(context)
            .asFile()
            .load(sourceUrl)
            .into(object: CustomTarget<File>() {
                // Nothing from the resource is kept, so clearing needs no cleanup.
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // Copy the downloaded file into the app cache so it gets a stable local Uri
                    val file = File(context.cacheDir, "lib-${Instant.now().toEpochMilli()}.jpg")

                    // use closes both the source and the sink even if writeAll throws.
                    resource.source().use { source ->
                        file.sink().buffer().use { sink -> sink.writeAll(source) }
                    }

                    onComplete(Uri.fromFile(file))
                }

            })
    }
}
