/*
 * Holds a single Int count named logged.
 */
package com.selvovia.woa.data.user

data class LogStats(val logged: Int)
