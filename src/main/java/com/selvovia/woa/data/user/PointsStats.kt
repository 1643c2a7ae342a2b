/*
 * Holds a single Int count named bonusGiven.
 */
package com.selvovia.woa.data.user

data class PointsStats(val bonusGiven: Int)
