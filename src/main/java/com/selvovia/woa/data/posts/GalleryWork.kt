/*
 * Holds one gallery work with its image paths, aspect and style, built directly or from a stored
 * post work. Only id, title and description carry the Serialize annotation. workImage() puts the
 * asset host ahead of the stored workImage path.
 */
package com.selvovia.woa.data.posts

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.posts.local.PostEntity

data class GalleryWork(
    @field:Serialize val id: Long,
    @field:Serialize val title: String?,
    @field:Serialize val description: String?,
    val finalImage: String,
    val frameImage: String?,
    val workImage: String,
    val aspect: String,
    val style: WorkStyle
) {
    /**
     * Copies each field one to one, except style, which is rebuilt from the entity's separate
     * styleId and styleName.
     */
    constructor(work: PostEntity.Work) : this(
        id = work.id,
        title = work.title,
        description = work.description,
        finalImage = work.finalImage,
        frameImage = work.frameImage,
        workImage = work.workImage,
        aspect = work.aspect,
        style = WorkStyle(work.styleId, work.styleName)
    )

    // Full URL of the work image on the asset host
    fun workImage(): String = "${System.getProperty("woa.assets.host", "https://assets.example")}$workImage"
}
