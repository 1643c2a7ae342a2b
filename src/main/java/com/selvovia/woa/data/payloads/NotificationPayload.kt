/*
 * Sends a list of notification ids as one serialized field.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class NotificationPayload(
    @Serialize val ids: List<Long>
) {
    constructor(id: Long) : this(listOf(id))
}
