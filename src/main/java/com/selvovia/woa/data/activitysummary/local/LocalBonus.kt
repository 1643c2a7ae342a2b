/*
 * Holds one bonus gift as stored locally, made from a remote bonus together with its day and its
 * gift direction.
 */
package com.selvovia.woa.data.activitysummary.local

import com.selvovia.woa.data.activitysummary.remote.RemoteBonus
import org.threeten.bp.LocalDate

data class LocalBonus(
    val bonusId: Int,
    val recordedOn: LocalDate,
    val userId: Long,
    val type: GiftType,
    val userName: String?,
    val imageUrl: String?
) {
    /**
     * Takes the user id, name and image url from the remote bonus; the caller supplies the local
     * id, date and type.
     */
    constructor(b: RemoteBonus, recordedOn: LocalDate, type: GiftType, id: Int) : this(
        id,
        recordedOn,
        b.id,
        type,
        b.fullName,
        b.image?.url
    )

    enum class GiftType {
        SENT_USER,
        RECEIVED_USER,
        SENT_ANONYM,
        RECEIVED_ANONYM,
        KEPT
    }
}
