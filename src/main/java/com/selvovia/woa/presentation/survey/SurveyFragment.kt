/*
 * Displays a survey screen that switches between a tutorial panel and a question panel, and passes
 * the user's answers and navigation taps to SurveyViewModel. A boolean argument set by getInstance
 * chooses both the activity-scoped parent view model (PrestartViewModel or EOPViewModel) and the
 * isPrestart flag given to this fragment's own view model. LiveData observers push titles,
 * questions, answer options, the selection, button states and the loading overlay into views
 * looked up by id on each update. All answer rows in one list share a PublishRelay, so a tap on
 * any row updates every row and reports the value to the view model. The parent view model learns
 * the survey is finished either from an event raised by SurveyViewModel or from the continue
 * button once hasFinishedSurvey is true.
 */
package com.selvovia.woa.presentation.survey

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.selvovia.woa.R
import com.selvovia.woa.data.survey.SurveyResponseOption
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.eop.EOPViewModel
import com.selvovia.woa.presentation.prestart.PrestartViewModel
import com.selvovia.woa.presentation.views.SurveyAnswerView
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.rxkotlin.addTo

class SurveyFragment : BaseFragment<SurveyViewModel>() {

    /**
     * Scoped to the activity, so it is shared with the host and its other fragments. It is
     * assigned in onCreate and must not be read before then.
     */
    private lateinit var parentViewModel: SurveyParentViewModel

    override val viewModelClass = SurveyViewModel::class.java
    override val layoutId: Int = R.layout.fragment_survey

    /**
     * Picks the activity's parent view model (prestart or end of program) based on the prestart argument.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle and a missing key both give false, so the end-of-program
        // parent is the default.
        val isPrestart = arguments?.getBoolean(PRESTART_KEY) ?: false
        parentViewModel =
            if (isPrestart) {
                ViewModelProviders.of(requireActivity()).get(PrestartViewModel::class.java)
            } else {
                ViewModelProviders.of(requireActivity()).get(EOPViewModel::class.java)
            }
    }

    /**
     * The factory builds SurveyViewModel with the application and the same prestart flag read in
     * onCreate. Because the model is scoped to this fragment, the factory only runs when no
     * instance exists yet for this fragment.
     */
    override fun initViewModel(args: Bundle?): SurveyViewModel {
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                // The cast is unchecked because create ignores aClass and always builds a
                // SurveyViewModel. This only holds because get below asks for that same class.
                @Suppress("UNCHECKED_CAST")
                return SurveyViewModel(
                    requireActivity().application,
                    isPrestart = arguments?.getBoolean(PRESTART_KEY) ?: false
                ) as T
            }

        }).get(viewModelClass)
    }

    override fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // requireView inside them has a view to return.
        viewModel.state.observe(viewLifecycleOwner, Observer(::resolveState))
        viewModel.tutorialVisibility.observe(viewLifecycleOwner, Observer { isTutorialVisible ->
            requireView().findViewById<LinearLayout>(R.id.lytTutorial).setVisibleOrGone(isTutorialVisible)
            requireView().findViewById<LinearLayout>(R.id.lytSurvey).setVisibleOrGone(!isTutorialVisible)
        })
        // The first value fills the title as plain text. The second is the hint, passed through
        // formatHtml.
        viewModel.surveyContent.observe(viewLifecycleOwner, Observer { pair ->
            requireView().findViewById<TextView>(R.id.txtSurveyTitle).text = pair.first
            requireView().findViewById<TextView>(R.id.txtSurveyHint).text = pair.second.formatHtml()
        })
        viewModel.tutorialContent.observe(viewLifecycleOwner, Observer { pair ->
            requireView().findViewById<TextView>(R.id.txtTitle).text = pair.first
            requireView().findViewById<TextView>(R.id.txtContent).text = pair.second.formatHtml()
        })
        // A null source sets null text, so the source line shows empty.
        viewModel.sourceContent.observe(viewLifecycleOwner, Observer { source ->
            requireView().findViewById<TextView>(R.id.txtSource).text = source?.formatHtml()
        })
        viewModel.answers.observe(viewLifecycleOwner, Observer(::populateAnswersView))
        viewModel.currentQuestion.observe(viewLifecycleOwner, Observer(::showQuestion))
        viewModel.selectedAnswer.observe(viewLifecycleOwner, Observer(::setSelection))
        viewModel.previousButtonVisibility.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ImageView>(R.id.imgPrevButton).setVisibleOrGone(it)
        })
        viewModel.nextButtonVisibility.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvNextButton).setVisibleOrGone(it)
        })
        viewModel.countData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.txtCount).text = it
        })
        viewModel.nextQuestionButtonStateData.observe(viewLifecycleOwner, Observer {
            showNextButtonState(it)
        })
        // Makes the same finishedSurvey call as the continue button does after the survey ends.
        viewModel.finishEOPSurveyEvent.observe(viewLifecycleOwner, EventObserver {
            parentViewModel.finishedSurvey()
        })
    }

    override fun bindUIEvents() {
        // This button has two roles. Once the survey is finished it hands control to the parent;
        // otherwise it dismisses the tutorial.
        requireView().findViewById<TextView>(R.id.btnContinue).throttledClicks()
            .subscribe {
                if (viewModel.hasFinishedSurvey()) {
                    parentViewModel.finishedSurvey()
                } else {
                    viewModel.onTutorialContinueClicked()
                }
            }
            .addTo(disposables)

        requireView().findViewById<TextView>(R.id.tvNextButton).throttledClicks()
            .subscribe {
                viewModel.onNextClicked()
            }
            .addTo(disposables)

        requireView().findViewById<ImageView>(R.id.imgPrevButton).throttledClicks()
            .subscribe { viewModel.onPreviousClicked() }
            .addTo(disposables)
    }

    private fun resolveState(state: SurveyViewModel.State) {
        when (state) {
            SurveyViewModel.State.LOADING -> {
                // show loader
                requireView().findViewById<FrameLayout>(R.id.viewLoading).visibility = View.VISIBLE
            }
            else -> {
                requireView().findViewById<FrameLayout>(R.id.viewLoading).visibility = View.GONE
            }
        }
    }

    /**
     * Each new answers list clears and rebuilds all rows, each with a fresh relay, so rows from an
     * earlier question are not kept.
     */
    private fun populateAnswersView(responseOptions: List<SurveyResponseOption>) {
        requireView().findViewById<LinearLayout>(R.id.lytAnswers).removeAllViews()
        // One relay is shared by every row of this list, so a tap on any row reaches
        // selectExclusively.
        val selectRelay = PublishRelay.create<SurveyResponseOption>()
        responseOptions.forEach {
            requireView().findViewById<LinearLayout>(R.id.lytAnswers).addView(createAnswerView(it, selectRelay))
        }
        bindAnswerClicks(selectRelay)
    }

    private fun createAnswerView(
        responseOption: SurveyResponseOption,
        selectRelay: Relay<SurveyResponseOption>
    ): SurveyAnswerView {
        val context = requireContext()
        val surveyAnswerView = SurveyAnswerView(context)
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Sets a top margin only, using default_margin converted to whole pixels, which spaces
            // the stacked rows apart.
            setMargins(0, resources.getDimension(R.dimen.default_margin).toInt(), 0, 0)
            surveyAnswerView.layoutParams = this
        }
        surveyAnswerView.setup(responseOption, selectRelay)

        return surveyAnswerView
    }

    private fun bindAnswerClicks(selectRelay: Relay<SurveyResponseOption>) {
        selectRelay
            .subscribe { selectExclusively(it) }
            .addTo(disposables)
    }

    /**
     * Every child of lytAnswers is cast to SurveyAnswerView, so the container must hold only rows
     * added by populateAnswersView. Each row checks itself against the tapped option, and then the
     * option's value goes to the view model.
     */
    private fun selectExclusively(responseOption: SurveyResponseOption) {
        requireView().findViewById<LinearLayout>(R.id.lytAnswers).children
            .forEach {
                (it as SurveyAnswerView).selectIfNeeded(responseOption)
            }
        viewModel.onAnswerSelected(responseOption.value)
    }

    /**
     * Runs the same pass over the rows as selectExclusively, but does not call back into the view
     * model. This lets a selection coming from selectedAnswer be shown without being reported
     * again. A null value is passed on to each row unchanged.
     */
    private fun setSelection(selectedValue: Int?) {
        requireView().findViewById<LinearLayout>(R.id.lytAnswers).children
            .forEach {
                (it as SurveyAnswerView).selectIfNeeded(selectedValue)
            }
    }

    private fun showQuestion(question: String) {
        requireView().findViewById<TextView>(R.id.txtQuestion).text = question
    }

    /**
     * Both the label and the background come from resource ids carried by the state, so one
     * emission fully restyles the button.
     */
    private fun showNextButtonState(state: SurveyViewModel.NextButtonState) {
        requireView().findViewById<TextView>(R.id.tvNextButton).setText(state.labelRes)
        requireView().findViewById<TextView>(R.id.tvNextButton).setBackgroundResource(state.backgroundRes)
    }

    companion object {
        private const val PRESTART_KEY = "prestart_key"
        /**
         * Stores the flag under PRESTART_KEY. Both onCreate and initViewModel read it back, so
         * fragments created without this method default to end of program.
         */
        fun getInstance(isPrestart: Boolean = false): SurveyFragment {
            val fragment = SurveyFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(PRESTART_KEY, isPrestart)
            }
            return fragment
        }
    }
}
