/*
 * Immutable account record holding an auth string, an email and a ThreeTen creation timestamp.
 */
package com.selvovia.woa.data.accounts

import org.threeten.bp.Instant

data class Account(
    val id: Long,
    val auth: String,
    val email: String,
    val createdAt: Instant
)
