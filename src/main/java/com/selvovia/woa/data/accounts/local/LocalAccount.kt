package com.selvovia.woa.data.accounts.local

import com.selvovia.woa.data.accounts.Account
import org.threeten.bp.Instant

/**
 * Row of the QA database's accounts table; the same fields as Account.
 */
data class LocalAccount(
    val id: Long,
    val auth: String,
    val email: String,
    val createdAt: Instant
) {
    constructor(a: Account) : this(a.id, a.auth, a.email, a.createdAt)
}
