/*
 * Builds an email request from a type string, a message and a recipient id held as a string.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class EmailPayload(
    @field:Serialize
    val emailType: String,
    @field:Serialize
    val message: String,
    @field:Serialize
    val recipientId: String
) {
    /**
     * Stores the enum's value and turns the numeric id into its decimal text, so 42L becomes "42".
     */
    constructor(type: EmailType, message: String, recipientId: Long): this(
        type.value, message, recipientId.toString()
    )
    /**
     * Without a recipient, recipientId becomes the literal "all".
     */
    constructor(type: EmailType, message: String): this(type.value, message, "all")

    enum class EmailType(val value: String) {
        FRIEND("friend"),
        TEAM("team")
    }
}
