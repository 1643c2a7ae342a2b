/*
 * Envelope for socket JSON that carries the notification under a notification key.
 */
package com.selvovia.woa.data.notifications

import com.google.gson.GsonBuilder
import com.selvovia.woa.data.api.ZonedDateTimeAdapter
import org.threeten.bp.ZonedDateTime

data class SocketNotification(
        val notification: RemoteNotification
) {
    companion object {
        /**
         * Builds a new Gson with the ZonedDateTime adapter on each call, then returns only the
         * inner notification.
         */
        fun fromJson(json: String): RemoteNotification =
                GsonBuilder().registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter())
                        .create().fromJson(json, SocketNotification::class.java).notification
    }
}
