/*
 * Two @Serialize-marked strings: the friend's email and the invite message.
 */
package com.selvovia.woa.data.friends

import com.selvovia.woa.data.api.Serialize

data class EmailFriendInvitePayload(
        @Serialize val friendEmail: String,
        @Serialize val message: String
)
