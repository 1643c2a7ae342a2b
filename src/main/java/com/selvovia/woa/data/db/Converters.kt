/*
 * Room type converters that turn dates, instants, enums, wrapped text, flag maps and lists into
 * string or long column values and back. Each to-function parses what its matching from-function
 * writes, and the nullable pairs pass null straight through in both directions. Enums are stored
 * by constant name and dates as ISO text. Instants are stored as epoch milliseconds. Flag maps and
 * Long lists use hand-built delimited text, while String lists use Gson JSON.
 */
package com.selvovia.woa.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.selvovia.woa.data.activitysummary.local.LocalBonus
import com.selvovia.woa.data.base.SerializedData
import com.selvovia.woa.data.posts.PostableType
import com.selvovia.woa.data.promotion.Competition
import com.selvovia.woa.data.promotion.local.LocalFeels
import com.selvovia.woa.data.teams.TeamInvite
import com.selvovia.woa.data.work.Work
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class Converters {
    companion object {
        /**
         * Both formatters are immutable, so one instance is shared by every call.
         */
        private val localDateFormatter = DateTimeFormatter.ISO_LOCAL_DATE
        private val zonedDateFormatter = DateTimeFormatter.ISO_ZONED_DATE_TIME

        @TypeConverter
        @JvmStatic
        fun toLocalDate(value: String?): LocalDate? {
            // Text that is not in the ISO yyyy-MM-dd form makes parse throw rather than return
            // null.
            return value?.let { localDateFormatter.parse(value, LocalDate::from) }
        }

        @TypeConverter
        @JvmStatic
        fun fromLocalDate(date: LocalDate?): String? {
            return date?.format(localDateFormatter)
        }

        @TypeConverter
        @JvmStatic
        fun toZonedDate(value: String?): ZonedDateTime? {
            // The ISO zoned form keeps both the offset and the bracketed zone id, so reading a
            // value back restores the same zone, not just the same offset.
            return value?.let { zonedDateFormatter.parse(value, ZonedDateTime::from) }
        }

        @TypeConverter
        @JvmStatic
        fun fromZonedDate(date: ZonedDateTime?): String? {
            return date?.format(zonedDateFormatter)
        }

        @TypeConverter
        @JvmStatic
        fun toInstant(value: Long?): Instant? {
            return value?.run { Instant.ofEpochMilli(this) }
        }

        @TypeConverter
        @JvmStatic
        fun fromInstant(instant: Instant?): Long? {
            // Any sub-millisecond part of the Instant is dropped, so a round trip through
            // toInstant truncates to whole milliseconds.
            return instant?.toEpochMilli()
        }

        @TypeConverter
        @JvmStatic
        fun toAspect(value: String?): Work.Aspect? {
            // valueOf throws IllegalArgumentException for a name that is not a constant, so
            // renaming a constant in Work.Aspect breaks reading rows stored under the old name;
            // the same holds for every enum pair below.
            return value?.run { Work.Aspect.valueOf(value) }
        }

        @TypeConverter
        @JvmStatic
        fun fromAspect(aspect: Work.Aspect?): String? {
            return aspect?.name
        }

        @TypeConverter
        @JvmStatic
        fun toPostabelType(value: String?): PostableType? {
            return value?.let { PostableType.valueOf(value) }
        }

        @TypeConverter
        @JvmStatic
        fun fromPostableType(type: PostableType?): String? {
            return type?.name
        }

        @TypeConverter
        @JvmStatic
        fun toInviteType(value: String?): TeamInvite.Type? {
            return value?.let { TeamInvite.Type.valueOf(it) }
        }

        @TypeConverter
        @JvmStatic
        fun fromInviteType(type: TeamInvite.Type?): String? {
            return type?.name
        }

        @TypeConverter
        @JvmStatic
        fun toInviteStatus(value: String?): TeamInvite.Status? {
            return value?.let { TeamInvite.Status.valueOf(it) }
        }

        @TypeConverter
        @JvmStatic
        fun fromInviteStatus(status: TeamInvite.Status?): String? {
            return status?.name
        }

        @TypeConverter
        @JvmStatic
        fun toSerializedData(value: String?): SerializedData? {
            return value?.let { SerializedData(it) }
        }

        @TypeConverter
        @JvmStatic
        fun fromSerializedData(value: SerializedData?): String? {
            return value?.data
        }

        // Flags are stored as alternating key and value segments, each followed by '-'
        @TypeConverter
        @JvmStatic
        fun fromFlags(flags: Map<String, Boolean>): String {
            // An empty map yields an empty string; for example, a then true and b then false
            // becomes "a-true-b-false-".
            var result = ""
            flags.forEach {
                result += it.key + "-"
                result += it.value.toString() + "-"
            }
            return result
        }

        @TypeConverter
        @JvmStatic
        fun toFlags(data: String): Map<String, Boolean> {
            // Splitting "a-true-b-false-" gives five parts, the last of them empty; the loop reads
            // indices 0 and 2 as keys, so the trailing empty part is skipped, and an empty string
            // gives one part and no iterations.
            val content = data.split("-")
            val map = mutableMapOf<String, Boolean>()
            var key: String
            var value: String
            for (index in 0 until content.size - 1 step 2) {
                key = content[index]
                value = content[index + 1]
                // toBoolean yields true only for "true", ignoring case; any other text becomes
                // false.
                map[key] = value.toBoolean()
            }
            return map
        }

        @TypeConverter
        @JvmStatic
        fun listToJson(value: List<String>): String {
            val gson = Gson()
            // The list is written as a JSON array, for example ["x","y"].
            return gson.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun jsonToList(value: String): List<String> {
            val gson = Gson()
            // Gson fills an Array<String> from the JSON array, which is then copied into a List.
            return (gson.fromJson(value, Array<String>::class.java) as Array<String>).toList()
        }

        @TypeConverter
        @JvmStatic
        fun listToString(value: List<Long>): String {
            // The fold appends a comma after every number and removeSuffix strips the last one, so
            // [1, 2, 3] becomes "1,2,3" and an empty list becomes "".
            return value.fold("") { acc, i -> "$acc$i," }.removeSuffix(",")
        }

        @TypeConverter
        @JvmStatic
        fun stringToList(value: String): List<Long> {
            // mapNotNull silently drops any segment that is not a valid Long, so "1,x,3" reads
            // back as [1, 3].
            return if (value.isBlank()) listOf() else value.split(",").mapNotNull {
                it.toLongOrNull()
            }
        }

        @TypeConverter
        @JvmStatic
        fun toGiftType(value: String?): LocalBonus.GiftType? {
            return value?.let { LocalBonus.GiftType.valueOf(it) }
        }

        @TypeConverter
        @JvmStatic
        fun fromGiftType(type: LocalBonus.GiftType?): String? {
            return type?.name
        }

        @TypeConverter
        @JvmStatic
        fun toKey(value: String?): LocalFeels.Key? {
            return value?.let { LocalFeels.Key.valueOf(value) }
        }

        @TypeConverter
        @JvmStatic
        fun fromKey(key: LocalFeels.Key?): String? {
            return key?.name
        }

        @TypeConverter
        @JvmStatic
        fun toScoringType(value: String?): Competition.ScoringType? {
            return value?.let { Competition.ScoringType.valueOf(it) }
        }

        @TypeConverter
        @JvmStatic
        fun fromScoringType(type: Competition.ScoringType?): String? {
            return type?.name
        }
    }

}
