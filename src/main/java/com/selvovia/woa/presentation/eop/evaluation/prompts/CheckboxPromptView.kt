/*
 * Shows one checkbox question: the prompt goes into the title, and the answer goes into the JSON
 * under the question name as 1 for checked or 0 for unchecked.
 */
package com.selvovia.woa.presentation.eop.evaluation.prompts

import android.content.Context
import com.google.gson.JsonObject
import com.selvovia.woa.R
import com.selvovia.woa.data.evaluation.EvaluationQuestion
import com.selvovia.woa.util.extensions.formatHtml
import kotlinx.android.synthetic.main.lyt_prompt_checkbox.view.*

class CheckboxPromptView(context: Context)
	: PromptView(context) {

	override val layoutId = R.layout.lyt_prompt_checkbox

	override fun fillWithData(question: EvaluationQuestion) {
		txtTitle.text = question.prompt.formatHtml()
	}

	override fun collectInput(json: JsonObject) = json.apply {
		addProperty(question.name, if (checkbox.isChecked) 1 else 0)
	}

	// Any toggle hides a shown error, even unchecking.
	override fun setupChangeListeners() = checkbox.setOnCheckedChangeListener { _, _ -> clearError() }

	// A required question passes only when the box is checked.
	override fun inputValid() = when (question.isRequired) {
		true -> checkbox.isChecked
		else -> true
	}
}
