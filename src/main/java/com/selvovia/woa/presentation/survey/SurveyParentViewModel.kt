package com.selvovia.woa.presentation.survey

/**
 * The screen hosting a survey; it moves on once the survey is done.
 */
interface SurveyParentViewModel {
    fun finishedSurvey()
}
