/*
 * Groups a user's statistics for logged days, survey, activity, badges, points and team.
 */
package com.selvovia.woa.data.user

data class Stats(
  val loggedDays: LogStats,
  val survey: SurveyStats,
  val activity: ActivityStats,
  val badges: BadgesStats,
  val points: PointsStats,
  val team: TeamStats,
)
