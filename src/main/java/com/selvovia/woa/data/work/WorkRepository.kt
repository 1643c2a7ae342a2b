/*
 * Keeps works in step between the remote api and the local work table, exposing each operation as
 * an RxJava stream. Remote reads replace the stored set, and remote updates write back the one
 * returned entity, so later cache reads see them. Cache reads turn entities into Work objects
 * sorted by descending id. Bitmaps come from Glide through blocking calls inside callables, and
 * saveWorkToDevice writes the finished image as a JPEG into MediaStore.
 */
package com.selvovia.woa.data.work

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.selvovia.woa.data.frame.ArtFrame
import com.selvovia.woa.data.payloads.BonusChoicePayload
import com.selvovia.woa.data.payloads.OfferBonusPointsPayload
import com.selvovia.woa.data.posts.GalleryWork
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.extensions.requireSuccessCompletable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.toFlowable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class WorkRepository @Inject constructor(
    context: Context
) : Repository(context) {

    /**
     * Mode picks the source: REFRESH goes to the network, CACHE reads only the database, and
     * FIRST_AVAILABLE combines both.
     */
    fun getWorks(
        userId: Long,
        mode: Mode = Mode.FIRST_AVAILABLE
    ): Single<List<Work>> {
        return when (mode) {
            Mode.REFRESH -> getWorks(userId)
            Mode.CACHE -> getWorks()
            // An empty cache, as on first launch, falls through to the network fetch, which also
            // fills the table. Any non-empty cache is returned as is, even if stale.
            Mode.FIRST_AVAILABLE -> getWorks().flatMap { works ->
                if (works.isEmpty()) {
                    getWorks(userId)
                } else {
                    Single.just(works)
                }
            }
        }
    }

    /**
     * Works whose remote id is null are dropped before entities are built, so they are never
     * stored or returned.
     */
    fun getWorks(userId: Long): Single<List<Work>> = api.getWorks(userId)
        .map { it.data }
        .map { works -> works.filter { remoteWork -> remoteWork.id != null } }
        .map { works -> works.map { remoteWork -> WorkEntity(remoteWork) } }
        .map { works ->
            database.workDao().replaceAllWorks(works)
            // Returning the same list lets the chain go on after the write, so the caller only
            // gets works that were passed to replaceAllWorks.
            works
        }
        .map { workEntities -> workEntities.map { workEntity -> Work(workEntity) } }
        .map { works -> works.sortedByDescending { work: Work -> work.id } }
        .subscribeOn(Schedulers.io())

    /**
     * Sorting by descending id turns stored ids 3, 7, 5 into 7, 5, 3, matching the order of the
     * remote fetch.
     */
    fun getWorks(): Single<List<Work>> = database.workDao()
        .getAllWorks()
        .map { works -> works.map { workEntity -> Work(workEntity) } }
        .map { works -> works.sortedByDescending { work: Work -> work.id } }
        .subscribeOn(Schedulers.io())

    /**
     * first() throws NoSuchElementException on empty data, which reaches the subscriber as an
     * error.
     */
    fun getLatestWork(): Single<RemoteWork> = api.getLatestWork()
        .map { it.data.first() }
        .subscribeOn(Schedulers.io())

    fun getWorksWithUpdates(): Observable<List<Work>> = database.workDao()
        .getAllWorksWithUpdates()
        .map { workEntities -> workEntities.map { workEntity -> Work(workEntity) } }
        .subscribeOn(Schedulers.io())

    /**
     * Empty emissions are filtered first, so maxByOrNull always has an element and the !! holds.
     * Each table change emits the highest-id work.
     */
    fun getLatestWorkWithUpdates(): Observable<Work> = database.workDao()
        .getAllWorksWithUpdates()
        .filter { works -> works.isNotEmpty() }
        .map { works -> works.maxByOrNull { workEntity -> workEntity.id }!! }
        .map { workEntity -> Work(workEntity) }
        .subscribeOn(Schedulers.io())

    /**
     * Unlike the other reads, this runs on the single scheduler.
     */
    fun getWork(workId: Long): Single<Work> = database.workDao()
        .getWork(workId)
        .map { workEntity -> Work(workEntity) }
        .subscribeOn(Schedulers.single())

    /**
     * The created work is not written to the database, and no scheduler is set, so it runs where
     * it is subscribed.
     */
    fun createWork(payload: CreateWorkPayload): Single<Work> = api.createWork(payload)
        .map { Work(it.data.first()) }

    /**
     * The stored entity is replaced before the caller receives the Work, so cache reads made after
     * success see the update.
     */
    fun updateWork(work: GalleryWork): Single<Work> = api.updateWork(work.id, work)
        .map { it.data.first() }
        .map { WorkEntity(it) }
        .doOnSuccess { workEntity -> database.workDao().replaceWork(workEntity) }
        .map { workEntity -> Work(workEntity) }
        .subscribeOn(Schedulers.io())

    fun updateWorkSegments(payload: UpdateWorkSegmentsPayload): Single<Work> = api.updateWorkSegments(payload.id, payload)
        .map { WorkEntity(it.data.first()) }
        .map { workEntity ->
            database.workDao().replaceWork(workEntity)
            workEntity
        }
        .map { workEntity -> Work(workEntity) }

    /**
     * Flags left null are passed through into the payload unchanged.
     */
    fun updateWorkFlags(workId: Long, madeGalleryChoice: Boolean? = null, madeBonusChoice: Boolean? = null): Single<Work> = api
        .updateWorkFlags(workId, UpdateWorkFlagsPayload(workId, WorkFlagsPayload(madeGalleryChoice, madeBonusChoice)))
        .map { WorkEntity(it.data.first()) }
        .map { workEntity ->
            database.workDao().replaceWork(workEntity)
            workEntity
        }
        .map { workEntity -> Work(workEntity) }

    fun postWork(payload: PostWorkPayload): Single<Work> = api.postWork(payload.id, payload)
        .map { WorkEntity(it.data.first()) }
        .map { workEntity ->
            database.workDao().replaceWork(workEntity)
            workEntity
        }
        .map { workEntity -> Work(workEntity) }

    fun getArtFrames(): Single<List<ArtFrame>> = api.getArtFrames()
        .map { response -> response.data.map { artFrameResponse -> ArtFrame(artFrameResponse) } }

    /**
     * The steps run in order: offer the points, set the bonus-choice flag, then refetch the
     * current user's works, which replaces the cache. A failure at any step skips the later ones.
     */
    fun offerBonusPoints(userId: Long, bonusId: Long, workId: Long, anonymous: Boolean, currentUserId: Long): Completable = api
        .offerBonusPoints(userId, OfferBonusPointsPayload(bonusId, anonymous))
        .flatMapCompletable { updateBonusChoiceFlag(workId) }
        .andThen(getWorks(currentUserId))
        .ignoreElement()

    fun acceptBonusPoints(bonusPointsId: Long): Completable {
        return api.acceptBonusPoints(BonusPointsAcceptPayload(bonusPointsId)).requireSuccessCompletable()
    }

    fun declineBonusPoints(bonusPointsId: Long): Completable {
        return api.declineBonusPoints(BonusPointsAcceptPayload(bonusPointsId)).requireSuccessCompletable()
    }

    private fun updateBonusChoiceFlag(workId: Long): Completable {
        return api.updateWorkFlags(workId, BonusChoicePayload(workId))
            .ignoreElement()
    }

    /**
     * concatMapEager emits bitmaps in the order of urls. For urls a, b, c, the output is always a,
     * b, c.
     */
    fun loadAnimationFrames(urls: List<String>): Flowable<Bitmap> {
        return urls.toFlowable()
            .concatMapEager { url ->
                loadSingleAnimationFrame(url)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The processed flag is changed on a copy. The copy is emitted only after its entity insert
     * completes.
     */
    fun updateWorkProcessedStatus(work: Work, processed: Boolean): Single<Work> {
        return Single.just(work.copy(processed = processed))
            .flatMap { w ->
                database.workDao().insertWorkCompletable(WorkEntity(w))
                    .andThen(Single.just(w))
            }.subscribeOn(Schedulers.io())
    }

    @SuppressLint("InlinedApi")
    fun saveWorkToDevice(work: Work): Completable = loadFinalImage(work)
        .flatMapCompletable { bitmap ->
            val name = "work-${work.id}-${work.completedOn?.format("yyyy_MM_dd")}"

            val mimeType = "image/jpeg"

            val cv = ContentValues()
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, "$name")
            cv.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)

            val cr = context.contentResolver
            // From Android Q the external volume is given by name. A null insert result ends the
            // stream with an error.
            val uri = cr.insert(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv
            ) ?: return@flatMapCompletable Completable.error(IllegalStateException("MediaStore error"))

            // The bitmap is written at JPEG quality 100, and use closes the stream afterwards.
            cr.openOutputStream(uri)?.use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            }

            Completable.complete()
        }
        .subscribeOn(Schedulers.io())

    /**
     * get() blocks the thread running the callable until Glide finishes, which is an io thread
     * when called through loadAnimationFrames.
     */
    private fun loadSingleAnimationFrame(url: String): Flowable<Bitmap> = Flowable.fromCallable {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .submit().get()
    }

    /**
     * The blocking load runs on the io scheduler set in saveWorkToDevice. A failed load errors the
     * Single.
     */
    private fun loadFinalImage(work: Work): Single<Bitmap> = Single.fromCallable {
        Glide.with(context)
            .asBitmap()
            .load(work.downloadLink)
            .submit().get()
    }
}
