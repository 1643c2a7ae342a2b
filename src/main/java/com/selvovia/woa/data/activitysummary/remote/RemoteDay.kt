/*
 * One remote day: points by source, optional notes and five gift lists, one per direction; the
 * date stays an unparsed string.
 */
package com.selvovia.woa.data.activitysummary.remote

data class RemoteDay(
    val date: String,
    val triviaPoints: Int,
    val entryPoints: Int,
    val bonusPoints: Int,
    val notes: String?,
    val giftedToSelf: List<RemoteBonus>,
    val giftedFromUser: List<RemoteBonus>,
    val giftedToUser: List<RemoteBonus>,
    val giftedFromAnonymous: List<RemoteBonus>,
    val giftedToAnonym: List<RemoteBonus>
)
