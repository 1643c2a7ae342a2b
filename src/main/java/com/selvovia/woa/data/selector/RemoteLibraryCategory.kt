/*
 * Remote category pair of name and display text, turned into LibraryCategory.
 */
package com.selvovia.woa.data.selector

class RemoteLibraryCategory(
    val name : String,
    val display : String
)
