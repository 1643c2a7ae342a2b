/*
 * Gson deserializer registered for Boolean by ApiService's Gson setup; a JSON boolean passes
 * through, otherwise asInt decides, so 1 or 2 give true and 0 gives false, while non-numeric
 * strings throw.
 */
package com.selvovia.woa.data.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BooleanDeserializer : JsonDeserializer<Boolean> {
    // Accepts both JSON booleans and numeric flags (non-zero means true)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boolean {
        val primitive = json.asJsonPrimitive
        return if (primitive.isBoolean) json.asBoolean else json.asInt != 0
    }
}
