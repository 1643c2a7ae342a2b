/*
 * Drives the evaluation screen through `LiveData`. Construction injects the dependencies and
 * starts the load, which fills title, message and questions and moves state from `LOADING` to
 * `IDLE`, or to `ERROR` on failure. `submit` needs a loaded evaluation: it sends the answers for
 * the current user, and on success shows stats and posts a one-shot finish event. Results are
 * handled on the main thread, and every subscription goes into the base class's `disposables`.
 */
package com.selvovia.woa.presentation.eop.evaluation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.selvovia.woa.application.NavigationHelper
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.evaluation.Evaluation
import com.selvovia.woa.data.evaluation.EvaluationQuestion
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The user's pending end-of-promotion evaluation: loads its questions and submits the answers.
 * After submitting, the stats screen is asked for and the screen finishes.
 */
class EvaluationViewModel(application: Application) : BaseViewModel(application) {

    /**
     * `IDLE` also follows a successful submit; `ERROR` covers both loading and submitting.
     */
    enum class State { IDLE, LOADING, ERROR }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var navigationHelper: NavigationHelper

    private val stateData = MutableLiveData<State>()
    private val titleData = MutableLiveData<String>()
    private val messageData = MutableLiveData<String>()
    private val questionsData = MutableLiveData<List<EvaluationQuestion>>()
    private val finishEventData = MutableLiveData<LiveEvent<Unit>>()

    val state: LiveData<State>
        get() = stateData
    val title: LiveData<String>
        get() = titleData
    val message: LiveData<String>
        get() = messageData
    val questions: LiveData<List<EvaluationQuestion>>
        get() = questionsData
    val finishEvent: LiveData<LiveEvent<Unit>>
        get() = finishEventData

    private var evaluation: Evaluation? = null

    /**
     * `inject` must run before `loadEvaluation`, because loading reads the `lateinit`
     * `userRepository`, which throws until it is set.
     */
    init {
        inject()
        loadEvaluation()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * The answers are sent with the id of the evaluation they answer.
     */
    fun submit(json: JsonObject) {
        // Before the evaluation has loaded, or after loading failed, `submit` does nothing.
        val evaluation = evaluation ?: return
        // The caller's `JsonObject` itself is changed; e.g. evaluation 7 adds
        // `"evaluation_definition_id": 7` to it.
        json.addProperty("evaluation_definition_id", evaluation.id)
        // `setValue` here means `submit` has to be called on the main thread.
        stateData.value = State.LOADING
        userRepository.loadCurrentUser()
            .flatMapCompletable { userRepository.submitEvaluation(it, json) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stateData.value = State.IDLE
                // State returns to `IDLE` before navigation, and the finish event is posted last,
                // after the stats screen has been asked for.
                navigationHelper.showStats()
                finishEventData.newEvent()
            }, ::onError)
            .addTo(disposables)
    }

    private fun loadEvaluation() {
        stateData.value = State.LOADING
        userRepository.loadPendingEvaluation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onEvaluationLoaded, ::onError)
            .addTo(disposables)
    }

    private fun onEvaluationLoaded(evaluation: Evaluation) {
        this.evaluation = evaluation
        titleData.value = evaluation.name
        messageData.value = evaluation.message
        // Only the questions chosen by `getQuestionsToDisplay` are shown, not necessarily all of
        // them.
        questionsData.value = evaluation.getQuestionsToDisplay()
        stateData.value = State.IDLE
    }

    /**
     * Failures from loading and from submitting both end here: logged, then shown as `ERROR`.
     */
    private fun onError(error: Throwable) {
        logException(error)
        stateData.value = State.ERROR
    }
}
