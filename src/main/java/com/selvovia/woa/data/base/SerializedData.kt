/*
 * Holds a JSON string and turns it back into a typed object with Gson, mapping
 * lower_case_with_underscores JSON names onto camelCase fields.
 */
package com.selvovia.woa.data.base

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class SerializedData(val data: String) {

    inline fun <reified T> deserialize(): T {
        // The anonymous TypeToken subclass keeps the full reified type, so a List<Foo> target
        // yields Foo items instead of generic maps.
        val type: Type = object : TypeToken<T>() {}.type
        return GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(data, type)
    }
}
