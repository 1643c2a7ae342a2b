/*
 * Turns a server tip into the app's Resource model by flattening its Image objects to URL strings
 * and adding a favorite flag, and image() prefers the mobile URL.
 */
package com.selvovia.woa.data.resources.tips

import com.selvovia.woa.data.resources.Resource
import org.threeten.bp.LocalDate

data class Tip(
    val id: Long,
    val date: LocalDate,
    val title: String,
    val content: String,
    val summary: String,
    val image: String?,
    val mobileImage: String?,
    val favorite: Boolean
) : Resource {

    /**
     * favorite defaults to false, and a missing remote image yields a null URL.
     */
    constructor (t: RemoteTip, favorite: Boolean = false): this(
        id = t.id,
        date = t.date,
        title = t.title,
        content = t.contentHtml,
        summary = t.summaryHtml,
        image = t.fullImage?.url,
        mobileImage = t.mobileImage?.url,
        favorite = favorite
    )

    override fun id(): Long {
        return id
    }

    override fun title(): String {
        return title
    }

    override fun content(): String {
        return content
    }

    override fun image(): String? {
        // A blank mobile URL counts as missing, so " " falls back to image, which may itself be
        // null.
        return if(mobileImage != null && mobileImage.isNotBlank()) {
            mobileImage
        } else {
            image
        }
    }

}
