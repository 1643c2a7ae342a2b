package com.selvovia.woa.data.work

import com.google.gson.Gson

/**
 * Payload of the realtime userWorkUpdated event: which work changed and whether its processing
 * completed.
 */
data class WorkUpdateEvent(
    val id: Long,
    val completed: Boolean?
) {
    companion object {
        /**
         * Gson fills fields by reflection: a missing completed stays null and a missing id reads
         * as 0. Malformed JSON throws.
         */
        fun fromJson(json: String): WorkUpdateEvent = Gson().fromJson(json, WorkUpdateEvent::class.java)
    }
}
