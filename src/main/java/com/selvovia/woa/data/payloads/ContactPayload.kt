/*
 * Gathers a contact form's name, email, organization, phone and comments into one payload, plus a
 * nested ContactRequestInfo with the user id and operating system.
 */
package com.selvovia.woa.data.payloads

import com.google.gson.annotations.SerializedName
import com.selvovia.woa.data.api.Serialize

/**
 * Because of SerializedName, Gson reads and writes promotion under the JSON key extra_tags.
 */
data class ContactPayload(
    @field:Serialize
    val firstName: String,
    @field:Serialize
    val lastName: String,
    @field:Serialize
    val email: String,
    @field:Serialize
    val organization: String,
    @field:Serialize
    val phone: String,
    @field:Serialize
    val comments: String,
    @field:Serialize
    val info: ContactRequestInfo,
    @field:Serialize @SerializedName("extra_tags")
    val promotion: String
) {
    /**
     * operatingSystem defaults to "Android", so callers may pass only userId.
     */
    data class ContactRequestInfo(
        @field:Serialize
        val userId: Long,
        @field:Serialize
        val operatingSystem: String = "Android"
    )
}
