/*
 * Survey with its answer options and the user's responses.
 */
package com.selvovia.woa.data.survey

data class Survey (
    val surveyDefId : Long?,
    val message: String,
    val source : String,
    val name : String,
    val responseValues: List<SurveyResponseOption>,
    val userResponses : List<UserSurveyResponse>
) {
    /**
     * Gives the first response lacking a userSurveyId, or null if none lacks one.
     */
    fun getEmptyUserResponse() : UserSurveyResponse? {
        return userResponses.firstOrNull{ it.userSurveyId == null }
    }

}
