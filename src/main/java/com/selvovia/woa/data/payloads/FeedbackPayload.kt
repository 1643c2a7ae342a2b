/*
 * Carries feedback form fields, and browser and os both default to the text "Android".
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class FeedbackPayload(
    @Serialize val name: String,
    @Serialize val email: String,
    @Serialize val feedback: String,
    @Serialize val browser: String = "Android",
    @Serialize val os: String = "Android"
)
