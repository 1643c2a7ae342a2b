/*
 * A user's answers; a null userSurveyId is what Survey treats as empty.
 */
package com.selvovia.woa.data.survey

import com.selvovia.woa.data.api.Serialize

data class UserSurveyResponse (
    @Serialize val userSurveyId : Long?,
    @Serialize val questions : List<UserSurveyQuestion>
)
