package com.selvovia.woa.data.accounts.local

import org.threeten.bp.Instant

/**
 * Row of the QA database's accounts table; the same fields as Account, which AccountDao reads and
 * writes.
 */
data class LocalAccount(
    val id: Long,
    val auth: String,
    val email: String,
    val createdAt: Instant
)
