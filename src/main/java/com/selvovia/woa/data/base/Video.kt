/*
 * Value holder for a single video URL, which may be null.
 */
package com.selvovia.woa.data.base

data class Video(val videoUrl: String?)
