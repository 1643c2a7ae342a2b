/*
 * Wall owner kinds; each value is sent as the wallable type when fetching.
 */
package com.selvovia.woa.data.posts

enum class WallableType(val value: String) {
    TIP("CustomContent"),
    RECIPE("Recipe"),
    GALLERY("Gallery"),
    WALL("Promotion")
}
