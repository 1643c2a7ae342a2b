package com.selvovia.woa.data.work

import com.selvovia.woa.data.base.Image
import com.selvovia.woa.data.base.SerializedData
import org.threeten.bp.LocalDate

/**
 * A work as sent by /works. id is null when the user has no work yet (works/latest);
 * animationFrames is kept as raw JSON (a list of frame URLs) until read.
 */
data class RemoteWork(
    val id: Long?,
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
    val outlineImage: Image?,
    val isWorkInProgress: Boolean
)
