/*
 * Runs the quiz dialog's answer flow. It compares the chosen answer with the activity's correct
 * answer and publishes the index and result through result. On a correct answer it records the
 * trivia answer, then reloads promotion, entries, the current user, that user's works and a
 * refreshed user. Failures anywhere in that chain reach errorEvents as one-shot events. activity
 * must be assigned before onAnswerSelected is called.
 */
package com.selvovia.woa.presentation.log.quiz

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.activities.ActivityRepository
import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.entries.EntriesRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlin.Pair

import io.reactivex.rxkotlin.Singles

class QuizDialogViewModel(application: Application) : BaseViewModel(application) {
    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var entriesRepository: EntriesRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var workRepository: WorkRepository

    @Inject
    lateinit var activitiesRepository: ActivityRepository
    /**
     * Holds the selected answer index paired with whether it matched the correct answer.
     */
    private val resultData = MutableLiveData<Pair<Int, Boolean>>()
    private val errorEvent = MutableLiveData<LiveEvent<Throwable>>()
    lateinit var activity: LocalActivity
    private var quizAnswered: Boolean = false
    var noWorkInProgress: Boolean = false
    val result: LiveData<Pair<Int, Boolean>>
        get() = resultData

    val errorEvents: LiveData<LiveEvent<Throwable>>
        get() = errorEvent

    /**
     * Injection runs during construction, so the lateinit repositories are set before any answer
     * is handled.
     */
    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun onAnswerSelected(index: Int) {
        // The index must be within answers. For example, with answers [A, B, C] and correct answer
        // B, index 1 publishes Pair(1, true).
        val correctAnswer = activity.correctAnswer == activity.answers[index]
        resultData.value = Pair(index, correctAnswer)
        // A wrong answer only updates result and makes no repository call.
        if (correctAnswer) {
            answerTrivia(activity.activityId)
        }
    }

    fun quizAnswered(): Boolean {
        return quizAnswered
    }

    private fun answerTrivia(id: Long) {
        val journy = activitiesRepository.answerTrivia(id)
            .doOnComplete {
                quizAnswered = true
            }
            .andThen(promotionRepository.loadPromotion()) // load promotion
            .flatMapCompletable { entriesRepository.fetchEntriesRemote(it.currentWeek - 1) } // load entries
            .andThen(userRepository.loadCurrentUser()) // load user
            .flatMap { Singles.zip(workRepository.getWorks(it.id), userRepository.loadCurrentUser(Repository.Mode.REFRESH)) } // load works and refresh user
            .observeOn(AndroidSchedulers.mainThread())

        // Success needs no handling; any error is wrapped as a new event for the dialog.
        journy.subscribe({}, { errorEvent.newEvent(it) })
    }
}
