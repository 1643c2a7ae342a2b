/*
 * Library categories, built from remote ones or as the fallback default entry.
 */
package com.selvovia.woa.data.selector

const val DEFAULT_CATEGORY_ID = 0
const val DEFAULT_CATEGORY_KEY = "default"

class LibraryCategory (
    val id : Int,
    val key : String,
    val displayName : String
) {
    /**
     * The id is the name's hash code, so equal names map to equal ids.
     */
    constructor(category: RemoteLibraryCategory) : this(category.name.hashCode(), category.name, category.display)

    companion object {
        fun defaultCategory(name: String) : LibraryCategory {
            return LibraryCategory(DEFAULT_CATEGORY_ID, DEFAULT_CATEGORY_KEY, name)
        }
    }
}
