/*
 * Holds a best category and a total feels improvement, both kept as strings.
 */
package com.selvovia.woa.data.user

data class ActivityStats(val bestCategory: String, val totalFeelsImprovement: String)
