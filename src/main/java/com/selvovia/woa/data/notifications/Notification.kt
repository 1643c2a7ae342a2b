/*
 * Room table row for a notification; the secondary constructor builds one from a Gson-parsed
 * RemoteNotification.
 */
package com.selvovia.woa.data.notifications

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.ZonedDateTime

@Entity
data class Notification(
        @PrimaryKey val id: Long,
        val createdAt: ZonedDateTime,
        val title: String?,
        val message: String,
        val key: String,
        val link: String?,
        val cleared: Boolean,
        val seen: Boolean
) {
    /**
     * Only a seen value of 1 maps to true, and any other integer becomes false.
     */
    constructor(n: RemoteNotification) : this(n.id, n.createdAt, n.title, n.message, n.key, n.link, n.cleared, n.seen == 1)
}
