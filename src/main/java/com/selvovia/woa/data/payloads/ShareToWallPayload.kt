/*
 * Holds the post content and the id and type of the postable target, each marked @Serialize.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class ShareToWallPayload(
        @Serialize val content: String,
        @Serialize val postableId: String,
        @Serialize val postableType: String
)
