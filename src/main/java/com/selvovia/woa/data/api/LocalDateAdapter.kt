/*
 * Converts LocalDate values to and from ISO-8601 date strings such as 2020-03-15 for Gson. A JSON
 * null is read as a Kotlin null, and a null value is written as JSON null.
 */
package com.selvovia.woa.data.api

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Serialize and deserialize a calendar date
 */
class LocalDateAdapter : TypeAdapter<LocalDate?>() {
    override fun write(writer: JsonWriter, value: LocalDate?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(FORMATTER.format(value))
        }
    }

    override fun read(reader: JsonReader): LocalDate? {
        // Peeking first lets a JSON null be consumed with nextNull. A token that is neither null
        // nor a string makes nextString throw, and a malformed string makes parse throw.
        return if (reader.peek() == JsonToken.NULL) {
            // The date was null
            reader.nextNull()
            null
        } else {
            // Expect a string
            LocalDate.parse(reader.nextString(), FORMATTER)
        }
    }

    companion object {
        private val FORMATTER = DateTimeFormatter.ISO_LOCAL_DATE
    }
}
