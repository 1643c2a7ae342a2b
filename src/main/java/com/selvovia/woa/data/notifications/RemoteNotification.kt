/*
 * Gson shape of a server notification: created_at is mapped by SerializedName, and seen arrives as
 * an integer that Notification's constructor converts.
 */
package com.selvovia.woa.data.notifications

import com.google.gson.annotations.SerializedName
import org.threeten.bp.ZonedDateTime

data class RemoteNotification(
        val id: Long,
        @SerializedName("created_at")
        val createdAt: ZonedDateTime,
        val title: String,
        val message: String,
        val key: String,
        val link: String?,
        val cleared: Boolean,
        val seen: Int
)
