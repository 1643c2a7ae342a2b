/*
 * Builds the text for a promotion result screen from the user's stats, and decides whether an
 * evaluation button is shown. On construction it starts two independent Rx loads. The stats load
 * sets the title and result text, then starts a content lookup that fills the activity text. The
 * user load sets the button visibility. Results are observed on the main thread, where LiveData
 * values are set directly, and errors are only logged, so a failed load leaves that LiveData
 * unchanged.
 */
package com.selvovia.woa.presentation.eop.result

import android.app.Application
import android.text.Spanned

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.Stats
import com.selvovia.woa.data.user.SurveyStats
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.fromHtml
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class PromotionResultViewModel(application: Application) : BaseViewModel(application) {

    @Inject lateinit var userRepository: UserRepository

    @Inject lateinit var contentRepository: ContentRepository

    private val titleData = MutableLiveData<String>()
    val title: LiveData<String> get() = titleData

    private val resultData = MutableLiveData<CharSequence>()
    val result: LiveData<CharSequence> get() = resultData

    private val activityData = MutableLiveData<CharSequence>()
    val activity: LiveData<CharSequence> get() = activityData

    /**
     * Starts false, so the button stays hidden until the user loads, and stays hidden if that load
     * fails.
     */
    private val evaluationButtonVisibilityData = MutableLiveData(false)
    val evaluationButtonVisibility: LiveData<Boolean> get() = evaluationButtonVisibilityData

    /**
     * Injection must come first, because loadData reads the lateinit repositories.
     */
    init {
        inject()
        loadData()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadData() {
        userRepository
            .loadStats()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::resolveResults, ::logException)
            .addTo(disposables)

        userRepository
            .loadCurrentUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::resolveEvaluationVisibility, ::logException)
            .addTo(disposables)
    }

    private fun resolveEvaluationVisibility(user: User) {
        evaluationButtonVisibilityData.value = user.hasPendingEval()
    }

    private fun resolveResults(stats: Stats) {
        titleData.value = context.getString(R.string.result_title)
        // hasLogged is true once at least one day is logged.
        resultData.value = constructResultString(stats.survey, stats.loggedDays.logged > 0)
        resolveActivityString(stats)
    }

    private fun constructResultString(stats: SurveyStats, hasLogged: Boolean): CharSequence {
        // A positive score gives good text, chosen by whether any day was logged. A score below -2
        // (e.g. -3) is bad, and -2 through 0 is neutral.
        val stringRes =
            when {
                stats.surveyResults > 0 ->
                    if (hasLogged) {
                        R.string.result_good
                    } else {
                        R.string.result_good_no_log
                    }
                stats.surveyResults < -2 -> R.string.result_bad
                else -> R.string.result_neutral
            }

        val s = context.getString(stringRes)
        // The resource's placeholders get firstSurvey and then nextSurvey, in that order, before
        // the result is processed as HTML.
        return s.format(stats.firstSurvey, stats.nextSurvey).formatHtml()
    }

    private fun resolveActivityString(stats: Stats) {
        contentRepository
            .getCustomContent(CustomContent.CustomContentCategory.ACTIVITY_CATEGORIES, stats.activity.bestCategory)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { activityData.value = constructActivityString(stats.survey.surveyResults, it) },
                ::logException
            )
            .addTo(disposables)
    }

    private fun constructActivityString(result: Int, customContent: CustomContent): Spanned {
        // Uses the same score thresholds as constructResultString, so the activity text matches
        // the result text.
        val stringRes =
            when {
                result > 0 -> R.string.result_activity_good
                result < -2 -> R.string.result_activity_bad
                else -> R.string.result_activity_neutral
            }

        val s = context.getString(stringRes)

        // The summary HTML is parsed and trimmed, and only its plain text goes into the template.
        // The filled template is then parsed as HTML.
        return s.format(customContent.summaryHtml.fromHtml().trim()).fromHtml()
    }
}
