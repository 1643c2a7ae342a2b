/*
 * Shows a prompt as a plain header. It adds nothing to the answer JSON and always passes
 * validation.
 */
package com.selvovia.woa.presentation.eop.evaluation.prompts

import android.content.Context
import com.google.gson.JsonObject
import com.selvovia.woa.R
import com.selvovia.woa.data.evaluation.EvaluationQuestion
import com.selvovia.woa.util.extensions.formatHtml
import kotlinx.android.synthetic.main.lyt_prompt_header.view.*

class HeaderPromptView(context: Context)
	: PromptView(context) {

	override val layoutId = R.layout.lyt_prompt_header

	override fun fillWithData(question: EvaluationQuestion) {
		txtHeader.text = question.prompt.formatHtml()
	}

	// There is no input widget, so nothing needs listening to.
	override fun setupChangeListeners() {

	}

	override fun collectInput(json: JsonObject) = json

	override fun inputValid() = true
}
