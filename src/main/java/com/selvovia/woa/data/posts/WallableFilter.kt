/*
 * Filter keys passed to paged post fetches; FRIENDS also decides how a 404 is read.
 */
package com.selvovia.woa.data.posts

enum class WallableFilter(val value: String) {
    ALL("all"),
    MY("my"),
    FRIENDS("friends"),
    LOCATION("location"),
    TAGGED("tagged"),
    LIKED("liked"),
    FOLLOWING("following"),
    TEAM("teammates"),
    NONE("")
}
