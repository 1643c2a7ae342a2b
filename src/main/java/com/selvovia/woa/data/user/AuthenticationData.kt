/*
 * Holds an id and an auth string that Gson reads from and writes to the JSON key
 * auth_basic_header.
 */
package com.selvovia.woa.data.user

import com.google.gson.annotations.SerializedName

data class AuthenticationData(val id: Long, @SerializedName("auth_basic_header") val auth: String)
