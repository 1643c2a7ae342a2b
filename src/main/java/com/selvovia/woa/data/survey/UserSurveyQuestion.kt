/*
 * Question text with the chosen integer answer, both marked with Serialize.
 */
package com.selvovia.woa.data.survey

import com.selvovia.woa.data.api.Serialize

data class UserSurveyQuestion (
    @Serialize val text : String,
    @Serialize val answer : Int
)
