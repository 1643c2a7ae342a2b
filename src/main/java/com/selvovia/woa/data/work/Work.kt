package com.selvovia.woa.data.work

import com.selvovia.woa.data.base.Image
import org.threeten.bp.LocalDate

/**
 * A user's work in the studio. Segments are revealed one by one as points come in; each segment
 * has one animation frame, so frame n shows n + 1 segments.
 */
data class Work(
    val id: Long,
    val styleId: Long,
    val title: String?,
    val description: String?,
    val aspect: Aspect,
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
    val animationFrames: List<String>?,
    val downloadLink: String?,
    val image: Image,
    val outlineImage: Image?
) {
    /**
     * A missing image becomes Image(null, null), so a Work's image is never null. animationFrames
     * is read from its JSON here.
     */
    constructor(w: WorkEntity) : this(
        w.id, w.styleId, w.title, w.description, w.aspect, w.userCompleted, w.processed, w.completedOn,
        w.totalPoints, w.workDebt, w.targetWorkBonus, w.parentWorkBonus, w.segmentsAvailable, w.segmentsRevealed,
        w.madeFinalGalleryChoice, w.madeFinalBonusChoice, w.publicGallery, w.postId, w.frameImage,
        w.animationFrames?.deserialize<List<String>>(), w.downloadLink, w.image ?: Image(null, null), w.outlineImage
    )

    /**
     * Goes through WorkEntity, so a RemoteWork with a null id throws.
     */
    constructor(w: RemoteWork) : this(WorkEntity(w))

    // -1 while nothing is revealed (or available)
    fun revealedFrameIndex(): Int = segmentsRevealed - 1

    /**
     * With 5 segments available the last frame index is 4. With none it is -1.
     */
    fun availableFrameIndex(): Int = segmentsAvailable - 1

    /**
     * Uses >=, so more revealed than available still counts as revealed.
     */
    fun completedAndRevealed(): Boolean = userCompleted && segmentsRevealed >= segmentsAvailable

    fun finalized(): Boolean = completedAndRevealed() && madeFinalGalleryChoice && madeFinalBonusChoice

    /**
     * True while either final choice is unmade. It is never true together with finalized(), and
     * both are false until completedAndRevealed().
     */
    fun needsFinalized(): Boolean = completedAndRevealed() && !(madeFinalGalleryChoice && madeFinalBonusChoice)

    // Stored and sent by constant name; the ordinal is passed between screens
    enum class Aspect {
        // Reordering or inserting constants shifts the ordinals already passed between screens.
        LANDSCAPE,
        PORTRAIT,
        SQUARE
    }
}
