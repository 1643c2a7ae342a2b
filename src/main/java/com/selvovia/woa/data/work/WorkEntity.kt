/*
 * The database row form of a work, built either from the network form or from the in-app `Work`.
 * From the network form, `animationFrames` passes through as raw serialized data and a missing
 * image stays null. From `Work`, the frame list is written back to JSON text.
 */
package com.selvovia.woa.data.work

import com.google.gson.Gson
import com.selvovia.woa.data.base.Image
import com.selvovia.woa.data.base.SerializedData
import org.threeten.bp.LocalDate

/**
 * One row of the works table; the two bonuses and two images are spread over prefixed columns.
 */
data class WorkEntity(
    val id: Long,
    val styleId: Long,
    val title: String?,
    val description: String?,
    val aspect: Work.Aspect,
    val userCompleted: Boolean,
    val processed: Boolean,
    val completedOn: LocalDate?,
    val totalPoints: Int?,
    val workDebt: Int?,
    val targetWorkBonus: BonusPoints?,
    val parentWorkBonus: BonusPoints?,
    val segmentsAvailable: Int,
    val segmentsRevealed: Int,
    val madeFinalGalleryChoice: Boolean,
    val madeFinalBonusChoice: Boolean,
    val publicGallery: Boolean,
    val postId: Long?,
    val frameImage: String?,
    val animationFrames: SerializedData?,
    val downloadLink: String?,
    val image: Image?,
    val outlineImage: Image?
) {
    // Works without an id are dropped before they get here
    constructor(w: RemoteWork) : this(
        w.id!!, w.styleId, w.title, w.description, w.aspect, w.userCompleted, w.processed, w.completedOn,
        w.totalPoints, w.workDebt, w.targetWorkBonus, w.parentWorkBonus, w.segmentsAvailable, w.segmentsRevealed,
        w.madeFinalGalleryChoice, w.madeFinalBonusChoice, w.publicGallery, w.postId, w.frameImage,
        w.animationFrames, w.downloadLink, w.image, w.outlineImage
    )

    /**
     * Frames are stored as their JSON text, made with a new `Gson` on each call. A null list stays
     * null and an empty list becomes `[]`; e.g. frames `a` and `b` become `["a","b"]`.
     */
    constructor(w: Work) : this(
        w.id, w.styleId, w.title, w.description, w.aspect, w.userCompleted, w.processed, w.completedOn,
        w.totalPoints, w.workDebt, w.targetWorkBonus, w.parentWorkBonus, w.segmentsAvailable, w.segmentsRevealed,
        w.madeFinalGalleryChoice, w.madeFinalBonusChoice, w.publicGallery, w.postId, w.frameImage,
        w.animationFrames?.let { SerializedData(Gson().toJson(it)) }, w.downloadLink, w.image, w.outlineImage
    )
}
