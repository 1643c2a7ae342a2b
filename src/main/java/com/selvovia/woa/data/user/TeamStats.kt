/*
 * Holds a single team statistic, the number of completed works.
 */
package com.selvovia.woa.data.user

data class TeamStats(
  val completedWorks: Int
)
