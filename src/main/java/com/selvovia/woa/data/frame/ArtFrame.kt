/*
 * Frame model built from a RemoteArtFrame; an id of -1 marks a placeholder with no category, image
 * or name.
 */
package com.selvovia.woa.data.frame

import com.selvovia.woa.data.base.Image
import com.selvovia.woa.data.work.Work

const val EMPTY_FRAME_ID = -1L

data class ArtFrame(
        val id: Long,
        val category: Work.Aspect?,
        val image: Image?,
        val name: String?) {

    constructor(frame: RemoteArtFrame) : this(
            frame.id, frame.category, frame.image, frame.name)

    /**
     * Only the id decides emptiness; the other fields are ignored.
     */
    val isEmpty: Boolean
        get() = id == EMPTY_FRAME_ID

    companion object {
        fun emptyFrame() = ArtFrame(EMPTY_FRAME_ID, null, null, null)
    }
}
