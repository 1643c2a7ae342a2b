/*
 * Kinds of post content; Gson maps each JSON name to its constant.
 */
package com.selvovia.woa.data.posts

import com.google.gson.annotations.SerializedName

enum class PostableType(val value: String) {
    @SerializedName("Work") WORK("Work"),
    @SerializedName("Tip") TIP("Tip"),
    @SerializedName("Recipe") RECIPE("Recipe")
}
