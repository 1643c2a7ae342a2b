/*
 * Base class for one evaluation question's view. viewForPrompt picks the subclass from the prompt
 * type. setupForQuestion inflates that subclass's layout into this frame, stores the question,
 * wires the listeners and then fills in the data. Callers then use validateInput, which shows
 * txtError on failure, and collectInput to add the answer to a JsonObject.
 */
package com.selvovia.woa.presentation.eop.evaluation.prompts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.selvovia.woa.R
import com.selvovia.woa.data.evaluation.EvaluationQuestion
import com.selvovia.woa.data.evaluation.EvaluationQuestion.PromptType.*
import com.selvovia.woa.util.extensions.setVisibleOrGone

abstract class PromptView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attrSet, defStyleAttr) {

	companion object {
		/**
		 * The when covers every PromptType, so a new prompt type must be mapped here.
		 */
		fun viewForPrompt(context: Context, question: EvaluationQuestion): PromptView = when (question.typeOfPrompt) {
			CHECKBOX -> CheckboxPromptView(context)
			DROPDOWN -> SelectorPromptView(context)
			TEXTBOX, TEXTAREA -> TextboxPromptView(context)
			MOODS -> MoodsPromptView(context)
			HEADER -> HeaderPromptView(context)
		}
	}

	protected lateinit var question: EvaluationQuestion

	abstract val layoutId: Int

	protected abstract fun fillWithData(question: EvaluationQuestion)
	protected abstract fun setupChangeListeners()
	protected abstract fun inputValid(): Boolean

	abstract fun collectInput(json: JsonObject): JsonObject

	fun setupForQuestion(question: EvaluationQuestion) {
		// This comes first because subclasses look up child views in the next two calls. Every
		// layout needs a txtError view.
		inflate(context, layoutId, this)

		this.question = question
		setupChangeListeners()
		fillWithData(question)
	}

	fun validateInput() = inputValid().also {
		if (!it) showError()
	}

	private fun showError() = findViewById<TextView>(R.id.txtError).setVisibleOrGone(true)
	protected fun clearError() = findViewById<TextView>(R.id.txtError).setVisibleOrGone(false)
}
