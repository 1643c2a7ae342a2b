/*
 * Names post and user ids as aliases that stay plain Long values.
 */
package com.selvovia.woa.data.posts

typealias PostId = Long

typealias UserId = Long
