/*
 * Wraps a single UserSurveyResponse in one field marked @Serialize.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.survey.UserSurveyResponse

data class SurveyPayload(
        @Serialize val userResponse: UserSurveyResponse
)
