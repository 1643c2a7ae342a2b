/*
 * Shows the evaluation form: it builds one prompt view per question the view model sends and
 * submits the answers. On submit, every prompt is checked first, and the view scrolls to the first
 * failing one. Only when all prompts pass are their answers gathered into one JSON object for the
 * view model. A loading overlay follows the view model's state, and the activity closes on the
 * finish event.
 */
package com.selvovia.woa.presentation.eop.evaluation

import android.view.View
import androidx.core.view.children
import androidx.lifecycle.Observer
import com.google.gson.JsonObject
import com.selvovia.woa.R
import com.selvovia.woa.data.evaluation.EvaluationQuestion
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.eop.evaluation.prompts.PromptView
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_evaluation.*

class EvaluationFragment: BaseFragment<EvaluationViewModel>() {

    override val viewModelClass = EvaluationViewModel::class.java
    override val layoutId = R.layout.fragment_evaluation

    override fun observeViewModel() {
        viewModel.run {
            // Each observer is tied to the view lifecycle, so it stops when the view is destroyed.
            state.observe(viewLifecycleOwner, Observer(::resolveState))
            title.observe(viewLifecycleOwner, Observer(::setTitle))
            message.observe(viewLifecycleOwner, Observer(::setMessage))
            questions.observe(viewLifecycleOwner, Observer(::inflateQuestionsView))
            finishEvent.observe(viewLifecycleOwner, EventObserver { activity?.finish() })
        }
    }

    override fun bindUIEvents() {
        // A throttled click reaches submit only when validation passes, so invalid answers never
        // leave the form.
        btnSubmit.throttledClicks()
            .filter { validateFields() }
            .subscribe { viewModel.submit(collectValues()) }
            .addTo(disposables)
    }

    // Children are added in question order; collectValues and validateFields cast every child of
    // lytQuestions to PromptView, so it must hold only prompt views.
    private fun inflateQuestionsView(questions: List<EvaluationQuestion>) {
        questions.forEach {question ->
            PromptView.viewForPrompt(requireContext(), question).apply {
                setupForQuestion(question)
                lytQuestions.addView(this)
            }
        }
    }

    private fun collectValues(): JsonObject {
        val json = JsonObject()
        // Every prompt writes its own entries into the one shared object.
        lytQuestions.children.forEach {
            (it as PromptView).collectInput(json)
        }
        return json
    }

    private fun validateFields(): Boolean {
        var firstInvalid: View? = null
        // validateInput runs before the && so every prompt is checked even after a failure; for
        // prompts valid, invalid, invalid the result is false and firstInvalid is the second.
        val validated = lytQuestions.children.fold(true) {acc, view ->
            (view as PromptView).validateInput().also { valid ->
                if (!valid && firstInvalid == null) firstInvalid = view
            } && acc
        }
        firstInvalid?.let {
            scrollView.smoothScrollTo(0, it.top)
        }
        return validated
    }

    private fun resolveState(state: EvaluationViewModel.State) {
        when(state) {
            // IDLE hides the whole overlay.
            EvaluationViewModel.State.IDLE -> lytLoading.setVisibleOrGone(false)
            EvaluationViewModel.State.LOADING -> {
                lytLoading.setVisibleOrGone(true)
                progressBar.setVisibleOrGone(true)
            }
            // ERROR keeps the overlay but hides the spinner and shows a network error snackbar.
            EvaluationViewModel.State.ERROR -> {
                lytLoading.setVisibleOrGone(true)
                progressBar.setVisibleOrGone(false)
                showSnackbar(R.string.generic_network_error)
            }
        }
    }

    private fun setMessage(message: String) {
        // The message is shown as formatted HTML, not plain text.
        txtEvalMessage.text = message.formatHtml()
    }

    private fun setTitle(title: String) {
        tvEvalTitle.text = title
    }
}
