/*
 * Holds three survey-related integer statistics, none of which is nullable.
 */
package com.selvovia.woa.data.user

data class SurveyStats(
  val firstSurvey: Int,
  val nextSurvey: Int,
  val surveyResults: Int
)
