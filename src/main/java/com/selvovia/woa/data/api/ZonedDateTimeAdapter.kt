/*
 * Converts ZonedDateTime values to and from ISO zoned strings such as
 * 2020-03-15T10:15:30+01:00[Europe/Paris] for Gson. A JSON null is read as a Kotlin null, and a
 * null value is written as JSON null.
 */
package com.selvovia.woa.data.api

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Serialize and deserialize a date and time with a zone.
 */
class ZonedDateTimeAdapter : TypeAdapter<ZonedDateTime?>() {
  override fun write(writer: JsonWriter, value: ZonedDateTime?) {
    // A null input is written as JSON null; otherwise the value call inside the condition writes
    // the formatted string.
    if (value == null || writer.value(FORMATTER.format(value)) == null) {
      writer.nullValue()
    }
  }

  override fun read(reader: JsonReader): ZonedDateTime? {
    return if (reader.peek() == JsonToken.NULL) {
      // The date was null
      reader.nextNull()
      null
    } else {
      // Expect a string
      ZonedDateTime.parse(reader.nextString(), FORMATTER)
    }
  }

  companion object {
    private val FORMATTER = DateTimeFormatter.ISO_ZONED_DATE_TIME
  }
}
