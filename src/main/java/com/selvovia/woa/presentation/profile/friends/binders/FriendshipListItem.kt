package com.selvovia.woa.presentation.profile.friends.binders

import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

/**
 * Base Friendship list item class.
 */
abstract class FriendshipListItem(
    val friendship: Friendship
) : ListItem
