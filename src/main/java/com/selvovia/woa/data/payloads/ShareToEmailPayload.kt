/*
 * Holds the email addresses to share with, plus an id, a message and a model string, each marked
 * @Serialize.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class ShareToEmailPayload(
        @Serialize val emails: List<String>,
        @Serialize val id: Long,
        @Serialize val message: String,
        @Serialize val model: String
)
