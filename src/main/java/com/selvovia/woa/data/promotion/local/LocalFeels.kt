/*
 * Local copy of a feeling option, built from the remote form, with the remote displayName stored
 * as name.
 */
package com.selvovia.woa.data.promotion.local

import com.google.gson.annotations.SerializedName
import com.selvovia.woa.data.promotion.remote.RemoteFeels

data class LocalFeels(
    val value: Int,
    val key: Key,
    val name: String
) {

    constructor(f: RemoteFeels) : this(f.value, f.key, f.displayName)

    enum class Key(val key: String) {
        // Gson maps these lowercase JSON strings onto the matching constants.
        @SerializedName("happy") HAPPY("happy"),
        @SerializedName("neutral") NEUTRAL("neutral"),
        @SerializedName("sad") SAD("sad")
    }

}
