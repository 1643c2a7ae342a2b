/*
 * Drives one survey from load to submit. On creation it loads the tutorial text for the pre-start
 * or end-of-promotion category and the survey itself. It then pages through the loaded questions,
 * keeping one selection per question, and sends all of them in one response from the last one. The
 * parallel lists questions and selections are rebuilt together in onSurveyLoaded and read at
 * questionIndex by every question handler. The view reaches the questions only through
 * onTutorialContinueClicked, which waits until questions exist. State is LOADING while fetching or
 * submitting, IDLE once either succeeds and ERROR when either fails.
 */
package com.selvovia.woa.presentation.survey

import android.app.Application
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.survey.Survey
import com.selvovia.woa.data.survey.SurveyResponseOption
import com.selvovia.woa.data.survey.UserSurveyQuestion
import com.selvovia.woa.data.survey.UserSurveyResponse
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The emotional survey, taken before the promotion starts and again at its end: a tutorial page,
 * then one question at a time, all answered from the same options.
 */
class SurveyViewModel(application: Application, private val isPrestart: Boolean) : BaseViewModel(application) {

    /**
     * LOADING is set both for the initial fetch and for a submission; loadSurvey runs only from
     * init, so a failed fetch stays in ERROR.
     */
    enum class State { LOADING, IDLE, ERROR }

    /**
     * showQuestion picks SUBMIT only for the last question, so the same button both advances and
     * submits.
     */
    enum class NextButtonState(@StringRes val labelRes: Int, @DrawableRes val backgroundRes: Int) {
        NEXT(R.string.next, R.drawable.bg_button_secondary),
        SUBMIT(R.string.done, R.drawable.bg_button_primary)
    }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    private val stateData = MutableLiveData<State>()
    private val tutorialVisibilityData = MutableLiveData<Boolean>()
    /**
     * The survey's name paired with its message.
     */
    private val surveyContentData = MutableLiveData<Pair<String, String>>()
    /**
     * The tutorial's title, empty when it has none, paired with its HTML content.
     */
    private val tutorialContentData = MutableLiveData<Pair<String, String>>()
    private val sourceContentData = MutableLiveData<String?>()
    private val answersData = MutableLiveData<List<SurveyResponseOption>>()
    private val currentQuestionData = MutableLiveData<String>()
    /**
     * The current question's selected value, or null while it is unanswered.
     */
    private val selectedAnswerData = MutableLiveData<Int?>()
    private val previousButtonVisibilityData = MutableLiveData<Boolean>()
    private val nextButtonVisibilityData = MutableLiveData<Boolean>()
    /**
     * Filled from the prestart_page_count string with the 1-based position and the question count.
     */
    private val countDataData = MutableLiveData<String>()
    private val nextQuestionButtonState = MutableLiveData<NextButtonState>()
    /**
     * Fired only after an end-of-promotion submission succeeds.
     */
    private val finishEOPSurveyEventData = MutableLiveData<LiveEvent<Unit>>()

    val state: LiveData<State> get() = stateData
    val tutorialVisibility: LiveData<Boolean> get() = tutorialVisibilityData
    val surveyContent: LiveData<Pair<String, String>> get() = surveyContentData
    val tutorialContent: LiveData<Pair<String, String>> get() = tutorialContentData
    val sourceContent: LiveData<String?> get() = sourceContentData
    val answers: LiveData<List<SurveyResponseOption>> get() = answersData
    val currentQuestion: LiveData<String> get() = currentQuestionData
    val selectedAnswer: LiveData<Int?> get() = selectedAnswerData
    val previousButtonVisibility: LiveData<Boolean> get() = previousButtonVisibilityData
    val nextButtonVisibility: LiveData<Boolean> get() = nextButtonVisibilityData
    val countData: LiveData<String> get() = countDataData
    val nextQuestionButtonStateData: LiveData<NextButtonState> get() = nextQuestionButtonState
    val finishEOPSurveyEvent: LiveData<LiveEvent<Unit>> get() = finishEOPSurveyEventData

    /**
     * Kept for its surveyDefId, which submit needs.
     */
    private var survey: Survey? = null
    private var questions: List<String> = emptyList()
    /**
     * One slot per question, null until answered; kept when moving back and forth so earlier
     * answers return.
     */
    private var selections: MutableList<Int?> = mutableListOf()
    private var questionIndex = 0

    /**
     * True once the survey is submitted, or when there was nothing left to answer.
     */
    private var finished = false

    /**
     * inject() must come first: loadTutorial and loadSurvey use the injected repositories. The
     * tutorial is visible before anything has loaded.
     */
    init {
        inject()

        tutorialVisibilityData.value = true
        loadTutorial()
        loadSurvey()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Also true straight after a load that left no questions to answer.
     */
    fun hasFinishedSurvey() = finished

    fun onTutorialContinueClicked() {
        // Nothing to show until the survey has loaded.
        if (questions.isEmpty()) return
        tutorialVisibilityData.value = false
        // Shows the kept index, which is 0 the first time.
        showQuestion(questionIndex)
    }

    fun onAnswerSelected(value: Int) {
        // The value is stored for the shown question and echoed back, and answering makes forward
        // movement possible.
        selections[questionIndex] = value
        selectedAnswerData.value = value
        nextButtonVisibilityData.value = true
    }

    fun onPreviousClicked() {
        // Does nothing on the first question; showQuestion restores the earlier question's stored
        // selection.
        if (questionIndex > 0) showQuestion(questionIndex - 1)
    }

    /**
     * Moves to the next question; on the last one, submits the answers.
     */
    fun onNextClicked() {
        // An unanswered question cannot be left forwards.
        if (selections[questionIndex] == null) return
        // With 5 questions lastIndex is 4: indexes 0 to 3 advance, and index 4 submits.
        if (questionIndex < questions.lastIndex) {
            showQuestion(questionIndex + 1)
        } else {
            submit()
        }
    }

    /**
     * Publishes everything for one question from the shared lists. For index 2 of 5 the count gets
     * 3 and 5, previous is shown, next is shown only if selections[2] is set, and the label is
     * NEXT.
     */
    private fun showQuestion(index: Int) {
        questionIndex = index
        currentQuestionData.value = questions[index]
        selectedAnswerData.value = selections[index]
        countDataData.value = context.getString(R.string.prestart_page_count).format(index + 1, questions.size)
        previousButtonVisibilityData.value = index > 0
        nextButtonVisibilityData.value = selections[index] != null
        nextQuestionButtonState.value = if (index == questions.lastIndex) NextButtonState.SUBMIT else NextButtonState.NEXT
    }

    private fun loadTutorial() {
        // Pre-start and end-of-promotion surveys read their tutorial from different content
        // categories under the same key.
        val category = if (isPrestart) CustomContent.CustomContentCategory.PRESTART else CustomContent.CustomContentCategory.EOP
        contentRepository.getCustomContent(category, CustomContent.CustomContentKey.EMOTIONAL_SURVEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A failed load is only logged, so the tutorial content stays unset.
                tutorialContentData.value = (it.title ?: "") to it.contentHtml
            }, ::logException)
            .addTo(disposables)
    }

    private fun loadSurvey() {
        stateData.value = State.LOADING
        // On failure questions stay empty, so the continue button keeps doing nothing.
        userRepository.fetchSurvey()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onSurveyLoaded) {
                logException(it)
                stateData.value = State.ERROR
            }
            .addTo(disposables)
    }

    /**
     * The questions to answer are those of the user's response that has not been sent yet; without
     * one the survey counts as done.
     */
    private fun onSurveyLoaded(survey: Survey) {
        this.survey = survey
        surveyContentData.value = survey.name to survey.message
        sourceContentData.value = survey.source
        answersData.value = survey.responseValues
        // Only the unsent response's questions count; with none, the list is empty.
        questions = survey.getEmptyUserResponse()?.questions?.map { it.text } ?: emptyList()
        // Resized to match questions, all unanswered.
        selections = MutableList(questions.size) { null }
        finished = questions.isEmpty()
        stateData.value = State.IDLE
    }

    private fun submit() {
        // Nothing is sent before the survey has loaded.
        val survey = survey ?: return
        // Each text goes with its selection. onNextClicked only moves past answered questions and
        // only submits from an answered last one, so the 0 default is not reached through it.
        val response = UserSurveyResponse(
            survey.surveyDefId,
            questions.mapIndexed { index, text -> UserSurveyQuestion(text, selections[index] ?: 0) }
        )
        stateData.value = State.LOADING
        userRepository.submitSurvey(response)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Set before the IDLE state so observers reacting to it already see
                // hasFinishedSurvey as true.
                finished = true
                stateData.value = State.IDLE
                // The end-of-promotion survey closes at once; before the start, the tutorial page
                // comes back and its continue button moves on.
                if (isPrestart) tutorialVisibilityData.value = true else finishEOPSurveyEventData.newEvent()
            }, {
                // The answers and index are kept, so the next click on the last question submits
                // again.
                logException(it)
                stateData.value = State.ERROR
            })
            .addTo(disposables)
    }
}
