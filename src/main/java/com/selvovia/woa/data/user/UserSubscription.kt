/*
 * Holds a user's email subscription settings as one data value, with every field marked with
 * @Serialize.
 */
package com.selvovia.woa.data.user

import com.selvovia.woa.data.api.Serialize

/**
 * Every parameter has a default, so UserSubscription() yields DailyEmailFrequency.NONE.value,
 * false booleans and 0.
 */
data class UserSubscription(
        @Serialize
        val emailDaily: Int = DailyEmailFrequency.NONE.value,

        @Serialize
        val emailBadges: Boolean = false,

        @Serialize
        val emailFriendRequests: Boolean = false,

        @Serialize
        val emailTeam: Boolean = false,

        @Serialize
        val emailWallPosts: Boolean = false,

        @Serialize
        val emailGallery: Boolean = false,

        @Serialize
        val emailUnsubscribeAll: Int = 0
)
