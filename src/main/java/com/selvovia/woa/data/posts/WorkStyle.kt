/*
 * Value pair of a work style id and name; equality compares both.
 */
package com.selvovia.woa.data.posts

data class WorkStyle(val id: Long, val name: String)
