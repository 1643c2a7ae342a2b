/*
 * Flags survey availability and previous answers; the no-argument constructor sets both false.
 */
package com.selvovia.woa.data.user

data class SurveyStatus(
  val surveyAvailable: Boolean,
  val previousAnswers: Boolean
) {
  constructor() : this(false, false)
}
