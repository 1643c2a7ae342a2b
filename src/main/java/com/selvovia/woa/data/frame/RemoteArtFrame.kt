/*
 * Source for ArtFrame's constructor; category and image are non-null, and only name may be null.
 */
package com.selvovia.woa.data.frame

import com.selvovia.woa.data.base.Image
import com.selvovia.woa.data.work.Work

data class RemoteArtFrame(
        val id: Long,
        val category: Work.Aspect,
        val image: Image,
        val name: String?)
