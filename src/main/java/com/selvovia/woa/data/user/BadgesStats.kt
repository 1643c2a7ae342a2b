/*
 * Holds a single Int count named earned.
 */
package com.selvovia.woa.data.user

data class BadgesStats(val earned: Int)
