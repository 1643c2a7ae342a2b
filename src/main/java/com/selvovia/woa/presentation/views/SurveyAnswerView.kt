/*
 * One selectable survey answer row, built from an inflated layout. setup must run before any
 * click, because the click listener reads the two lateinit fields and Kotlin throws if either is
 * unset. A click pushes this row's option into the shared relay. Selection is shown through
 * isSelected, which the selectIfNeeded overloads set by comparing against an option or a raw
 * value.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.data.survey.SurveyResponseOption
import com.jakewharton.rxrelay2.Relay

class SurveyAnswerView : FrameLayout {

    lateinit var responseOption: SurveyResponseOption
    lateinit var selectRelay: Relay<SurveyResponseOption>

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.lyt_survey_answer, this)
        setOnClickListener {
            selectRelay.accept(responseOption)
        }
    }

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        inflate(context, R.layout.lyt_survey_answer, this)
        setOnClickListener {
            selectRelay.accept(responseOption)
        }
    }

    constructor(context: Context, attrSet: AttributeSet, defStyle: Int) : super(
        context,
        attrSet,
        defStyle
    ) {
        inflate(context, R.layout.lyt_survey_answer, this)
        setOnClickListener {
            selectRelay.accept(responseOption)
        }
    }

    fun setup(responseOption: SurveyResponseOption, selectRelay: Relay<SurveyResponseOption>) {
        this.responseOption = responseOption
        this.selectRelay = selectRelay
        findViewById<TextView>(R.id.txtAnswer).text = responseOption.display
    }

    fun selectIfNeeded(responseOption: SurveyResponseOption) {
        // This compares using SurveyResponseOption's equals, so it selects the row only when the
        // given option matches this row's option.
        isSelected = (responseOption == this.responseOption)
    }

    fun selectIfNeeded(responseValue: Int?) {
        // A null value never selects. Otherwise this row is selected only when its option's value
        // equals the given value.
        isSelected = (responseValue != null && responseOption.value == responseValue)
    }
}
