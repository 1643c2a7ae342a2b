/*
 * Declares nullable accessors through which an implementing type exposes a user's id, name, image,
 * team, location, progress counts and friendship details.
 */
package com.selvovia.woa.data.user

import com.selvovia.woa.data.friends.Friendship

interface Profileable {
  fun userId(): Long?
  fun fullName(): String?
  fun imageUrl(): String?
  fun teamName(): String?
  fun locationName(): String?
  fun progress(): Int?
  fun complete(): Int?
  fun totalProgress(): Int?
  fun status(): Friendship.Status?
  fun friendship(): Friendship?
  fun friendshipId(): Long?
}
