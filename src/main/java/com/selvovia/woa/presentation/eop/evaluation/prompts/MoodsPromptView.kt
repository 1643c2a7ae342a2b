/*
 * Lets the user pick one of three mood images. fillWithData fetches the moods from
 * PromotionRepository, gets the result on the main thread, and stores one LocalFeels in each
 * image's tag. Image clicks mark exactly one image as selected, and collectInput writes that
 * image's LocalFeels value under the question name. Every Rx subscription goes into one
 * CompositeDisposable, which is disposed when the view leaves the window.
 */
package com.selvovia.woa.presentation.eop.evaluation.prompts

import android.content.Context
import android.widget.ImageView
import com.google.gson.JsonObject
import com.selvovia.woa.R
import com.selvovia.woa.data.evaluation.EvaluationQuestion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.promotion.local.LocalFeels
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.lyt_prompt_moods.view.*

class MoodsPromptView(context: Context)
	: PromptView(context) {

	override val layoutId = R.layout.lyt_prompt_moods

	private val disposables = CompositeDisposable()
	private lateinit var feelsViews: List<ImageView>

	override fun fillWithData(question: EvaluationQuestion) {
		// Order matters: resolveFeels pairs by index, so feels[0] goes to imgHappy, feels[1] to
		// imgNeutral and feels[2] to imgSad.
		feelsViews = listOf(imgHappy, imgNeutral, imgSad)
		txtTitle.text = question.prompt.formatHtml()

		PromotionRepository(context)
			.fetchFeels()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this::resolveFeels, ::logException)
			.addTo(disposables)
	}

	override fun setupChangeListeners() {
		imgHappy.clicks().map { imgHappy }
			.mergeWith(imgNeutral.clicks().map { imgNeutral })
			.mergeWith(imgSad.clicks().map { imgSad })
			.subscribe(this::handleFeelsClick)
			.addTo(disposables)
	}

	override fun collectInput(json: JsonObject) = json.apply {
		// With no selection nothing is added, so the question's key is absent from the JSON.
		feelsViews.find { it.isSelected }
			?.run {
				val feels = tag as LocalFeels
				addProperty(question.name, feels.value)
			}
	}

	override fun onDetachedFromWindow() {
		// This stops the pending fetch and the click streams from calling back into a detached
		// view.
		disposables.dispose()
		super.onDetachedFromWindow()
	}

	override fun inputValid() = when (question.isRequired) {
		true -> feelsViews.find { it.isSelected } != null
		else -> true
	}

	private fun resolveFeels(feels: List<LocalFeels>) {
		// Each mood image keeps its matching LocalFeels in its tag
		feelsViews.forEachIndexed { index, imgView -> imgView.tag = feels[index] }
		// Until a mood is picked, the description lists every mood name, for example "Happy,
		// Neutral, Sad".
		txtDescription.text = feels.joinToString(separator = ", ") { feel -> feel.name }
	}

	private fun handleFeelsClick(view: ImageView) {
		// Relies on resolveFeels having already set the tag; a click before the fetch completes
		// is ignored.
		val feels = view.tag as? LocalFeels ?: return
		// Each click selects only the clicked image and clears the others.
		feelsViews.forEach { imgView -> imgView.isSelected = imgView == view }
		txtDescription.text = feels.name
		clearError()
	}
}
