/*
 * Pairs a FriendshipEntity with an optional User; assign friendship before reading it.
 */
package com.selvovia.woa.data.friends

import com.selvovia.woa.data.user.User

class LocalFriendship {
    lateinit var friendship: FriendshipEntity

    var user: User? = null
}
