/*
 * One answer choice: the text shown and its integer value.
 */
package com.selvovia.woa.data.survey

data class SurveyResponseOption (
    val display: String,
    val value: Int)
