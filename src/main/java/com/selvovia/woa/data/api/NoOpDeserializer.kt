package com.selvovia.woa.data.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.selvovia.woa.data.base.SerializedData

import java.lang.reflect.Type

/**
 * Handles a JSON object that we will store internally and not parse until needed.
 */
class NoOpDeserializer : JsonDeserializer<SerializedData> {
  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext?
  ): SerializedData {
    // Keeps the raw JSON text; a null element becomes the text "null" rather than a null result.
    return SerializedData(json.toString())
  }
}
