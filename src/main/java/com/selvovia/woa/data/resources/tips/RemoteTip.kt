/*
 * Holds a tip as the server sends it; Gson reads mobileImage from the mobile_image1 key, and Tip
 * drops day.
 */
package com.selvovia.woa.data.resources.tips

import com.google.gson.annotations.SerializedName
import com.selvovia.woa.data.base.Image
import org.threeten.bp.LocalDate

data class RemoteTip(
    val id: Long,
    val date: LocalDate,
    val day: Int,
    val title: String,
    val contentHtml: String,
    val summaryHtml: String,
    val fullImage: Image?,
    @SerializedName("mobile_image1")
    val mobileImage: Image?
)
