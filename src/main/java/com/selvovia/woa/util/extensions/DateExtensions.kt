/*
 * Formats threetenbp date-time values with fixed patterns and builds relative "time ago" text. The
 * text is either compact ("3h") or a readable phrase taken from plural resources. Instant inputs
 * are moved to the system default zone and then follow the ZonedDateTime path.
 * detailedTimeSpanDescription instead measures an exact Duration and adds a months bucket. Every
 * comparison is made against the current clock, so results change from one call to the next.
 */
package com.selvovia.woa.util.extensions

import android.content.Context
import com.selvovia.woa.R
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAccessor
import java.util.Locale

const val DATE_FORMAT_FILE = "yyyy_MM_dd"
const val DATE_FORMAT_PAYLOAD = "yyyy-MM-dd"
const val DATE_FORMAT_SHORT = "EEE, MMM d"
const val DATE_FORMAT_SHORT_MULTILINE = "EEE,\nMMM d"
const val DATE_FORMAT_MID = "EEEE, MMMM d"
const val DATE_FORMAT_LONG = "EEEE, MMMM d, yyyy"
const val DATE_FORMAT_SENT_REQUEST = "MMM d"

/**
 * Locale.US keeps day and month names in English whatever the device locale; with the default
 * pattern, Monday 5 January prints as "Mon, Jan 5".
 */
fun TemporalAccessor.format(pattern: String = DATE_FORMAT_SHORT): String {
    val formatter = DateTimeFormatter.ofPattern(pattern, Locale.US)
    return formatter.format(this)
}

fun Instant.timeSpanDescription(): String {
    return atZone(ZoneId.systemDefault()).timeSpanDescription()
}

fun Instant.timeSpanContentDescription(context: Context): String {
    return atZone(ZoneId.systemDefault()).timeSpanContentDescription(context)
}

/**
 * Days count from midnight of this value's day, so they are calendar-based: 23:50 yesterday seen
 * at 00:10 today gives "1d", while hours and minutes use the exact gap. Values less than a minute
 * old, or in the future, fall through to "1m".
 */
fun ZonedDateTime.timeSpanDescription(): String {
    val now = ZonedDateTime.now()
    val today = truncatedTo(ChronoUnit.DAYS)
    val days = today.until(now, ChronoUnit.DAYS)
    val hours = until(now, ChronoUnit.HOURS)
    val minutes = until(now, ChronoUnit.MINUTES)

    return when {
        days > 0 -> "%dd".format(days)
        hours > 0 -> "%dh".format(hours)
        minutes > 0 -> "%dm".format(minutes)
        else -> "1m"
    }
}

/**
 * Uses the same buckets as timeSpanDescription; each plural string is chosen by the count and then
 * filled with it. The fallback is a fixed English phrase rather than a resource.
 */
fun ZonedDateTime.timeSpanContentDescription(context: Context): String {
    val now = ZonedDateTime.now()
    val today = truncatedTo(ChronoUnit.DAYS)
    val days = today.until(now, ChronoUnit.DAYS).toInt()
    val hours = until(now, ChronoUnit.HOURS).toInt()
    val minutes = until(now, ChronoUnit.MINUTES).toInt()

    return when {
        days > 0 -> context.resources.getQuantityString(R.plurals.days_ago, days).format(days)
        hours > 0 -> context.resources.getQuantityString(R.plurals.hours_ago, hours).format(hours)
        minutes > 0 -> context.resources.getQuantityString(R.plurals.minutes_ago, minutes).format(minutes)
        else -> "1 minute ago"
    }
}

fun ZonedDateTime.detailedTimeSpanDescription(context: Context): String {
    // The duration is negative when this lies in the future, which lands in the fallback branch.
    val duration = Duration.between(this, ZonedDateTime.now())
    return duration.detailedTimeSpanDescription(context)
}

fun Duration.detailedTimeSpanDescription(context: Context): String = when {
    // Months are approximated as 30-day blocks: 65 days gives 2 months, while exactly 30 days
    // still reports 30 days. Duration days are whole 24-hour spans, not calendar days.
    toDays() > 30 -> (toDays() / 30).toInt().let { months ->
        context.resources.getQuantityString(R.plurals.months_ago, months, months)
    }
    toDays() > 0 -> toDays().toInt().let { days ->
        context.resources.getQuantityString(R.plurals.days_ago, days, days)
    }
    toHours() > 0 -> toHours().toInt().let { hours ->
        context.resources.getQuantityString(R.plurals.hours_ago, hours, hours)
    }
    toMinutes() > 0 -> toMinutes().toInt().let { minutes ->
        context.resources.getQuantityString(R.plurals.minutes_ago, minutes, minutes)
    }
    else -> context.resources.getQuantityString(R.plurals.minutes_ago, 1, 1)
}

/**
 * Compares against today's date in the system default zone.
 */
fun LocalDate.isToday(): Boolean = isEqual(LocalDate.now())
