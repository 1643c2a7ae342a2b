/*
 * Shows a bottom-sheet trivia question for the activity picked in the log flow. A shared
 * RecordingViewModel supplies the selected activity and the points, and a fragment-local
 * QuizDialogViewModel scores taps. The activity fills the question and three answer views and is
 * handed to the quiz view model; each tap is sent there by index, and the returned (index,
 * correct) pair drives highlighting and button visibility. Closing the sheet reports a completed
 * quiz back to the shared model.
 */
package com.selvovia.woa.presentation.log.quiz

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import com.selvovia.woa.R
import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.presentation.log.recording.RecordingViewModel
import com.selvovia.woa.util.extensions.announceForAccessibility
import com.selvovia.woa.util.extensions.focusForAccessibility
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrInvisible
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_quiz.*

class QuizDialogFragment : BaseBottomSheetDialogFragment() {

    override val layoutId = R.layout.dialog_quiz

    // Scoped to the log navigation graph, so this dialog reads the same selected activity and
    // points as the other screens in that graph.
    private val viewModel: RecordingViewModel by navGraphViewModels(R.id.logGraph)
    // Scoped to this fragment, so its answer state ends when the dialog is destroyed.
    private val quizViewModel: QuizDialogViewModel by viewModels()

    // List position matches the answer index used by onAnswerSelected and by result.first in
    // showResult.
    private lateinit var answerViews: List<TextView>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        answerViews = listOf(btnAnswerFirst, btnAnswerSecond, btnAnswerThird)
    }

    override fun observeViewModel() {
        viewModel.selectedActivity.observe(viewLifecycleOwner) { it?.let(::resolveActivity) }
        viewModel.quizPoints.observe(viewLifecycleOwner) { it?.let(::showQuizPoints) }
        quizViewModel.result.observe(viewLifecycleOwner, ::showResult)
        quizViewModel.errorEvents.observe(viewLifecycleOwner, EventObserver { showSnackbar(it.localizedMessage) })
    }

    override fun bindUIEvents() {
        btnAnswerFirst.throttledClicks().subscribe { onAnswerSelected(0) }.addTo(disposables)
        btnAnswerSecond.throttledClicks().subscribe { onAnswerSelected(1) }.addTo(disposables)
        btnAnswerThird.throttledClicks().subscribe { onAnswerSelected(2) }.addTo(disposables)

        // Done, cancel and close only dismiss the sheet; onDismiss reports the outcome.
        btnDone.throttledClicks().mergeWith(btnCancel.throttledClicks()).mergeWith(btnClose.throttledClicks())
            .subscribe { dismiss() }.addTo(disposables)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The shared model is told only when the local model says the quiz was answered, whichever
        // button or gesture closed the sheet.
        if (quizViewModel.quizAnswered())
            viewModel.quizAnswered()
        super.onDismiss(dialog)
    }

    private fun onAnswerSelected(answer: Int) {
        // Copied on every tap, so scoring uses the shared value as it is at that moment.
        quizViewModel.noWorkInProgress = viewModel.noWorkInProgress
        quizViewModel.onAnswerSelected(answer)
    }

    private fun resolveActivity(activity: LocalActivity) {
        quizViewModel.activity = activity
        setupQuizViews(activity)
    }

    private fun setupQuizViews(activity: LocalActivity) {
        txtQuestion.text = activity.question.formatHtml()
        showAnswers(activity.answers)
    }

    private fun showQuizPoints(points: Int) {
        txtTriviaPoints.text = "$points"
        // The plural form is chosen from the count, for example 1 gives the singular text and 5
        // the plural; a period is appended.
        txtPoints.text = "${requireContext().resources.getQuantityString(
            R.plurals.points,
            points
        )}."
    }

    private fun showAnswers(answers: List<String>) {
        // Needs at least three answers, one per view; any answers past the third are not shown.
        answerViews.forEachIndexed { index, answerView -> answerView.text = answers[index] }
    }

    // For (1, false), the second view is activated and the wrong-answer text and cancel button
    // appear, while the views stay enabled for another try. For (2, true), the third view is
    // selected, done appears and every answer view is disabled.
    private fun showResult(result: Pair<Int, Boolean>) {
        if (!result.second) {
            announceForAccessibility(R.string.announcement_incorrect)
        }
        answerViews.forEachIndexed { index, answerView ->
            if (index == result.first) {
                answerView.isSelected = result.second
                answerView.isActivated = !result.second
                lytAnswerCorrect.setVisibleOrInvisible(result.second)
                btnDone.setVisibleOrInvisible(result.second)
                txtAnswerWrong.setVisibleOrInvisible(!result.second)
                btnCancel.setVisibleOrInvisible(!result.second)
            } else {
                answerView.isSelected = false
                answerView.isActivated = false
            }
            if (result.second) {
                answerViews.forEach {
                    it.isEnabled = false
                }
            }
        }
        if (result.second) {
            // After a correct answer, accessibility focus moves to the success layout.
            lytAnswerCorrect.focusForAccessibility()
        }
    }
}
