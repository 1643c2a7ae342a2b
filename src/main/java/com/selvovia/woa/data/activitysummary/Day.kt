/*
 * Builds one day from its remote form: it parses the date text, tags the day with its week's
 * number and converts every gift list into Bonus values.
 */
package com.selvovia.woa.data.activitysummary

import com.selvovia.woa.data.activitysummary.remote.RemoteDay

import org.threeten.bp.LocalDate

data class Day(
    val date: LocalDate,
    val weekNumber: Int,
    val triviaPoints: Int,
    val entryPoints: Int,
    val bonusPoints: Int,
    val notes: String,
    val giftedToSelf: List<Bonus>,
    val giftedFromUser: List<Bonus>,
    val giftedToUser: List<Bonus>,
    val giftedFromAnonym: List<Bonus>,
    val giftedToAnonym: List<Bonus>
) {
    /**
     * LocalDate.parse accepts only ISO year-month-day text and throws on anything else, and a null
     * notes value becomes an empty string.
     */
    constructor(d: RemoteDay, n: Int) : this(
        LocalDate.parse(d.date),
        n,
        d.triviaPoints,
        d.entryPoints,
        d.bonusPoints,
        d.notes ?: "",
        d.giftedToSelf.map { Bonus(it) },
        d.giftedFromUser.map { Bonus(it) },
        d.giftedToUser.map { Bonus(it) },
        d.giftedFromAnonymous.map { Bonus(it) },
        d.giftedToAnonym.map { Bonus(it) }
    )
}
