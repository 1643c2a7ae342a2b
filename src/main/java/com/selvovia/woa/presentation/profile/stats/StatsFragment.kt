/*
 * Shows the current user's statistics from StatsViewModel. The state LiveData switches between a
 * progress view, the stats layout and an error snackbar, and the stats LiveData fills nine text
 * views from string resources.
 */
package com.selvovia.woa.presentation.profile.stats

import androidx.lifecycle.Observer
import com.selvovia.woa.R
import com.selvovia.woa.data.user.Stats
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbar
import kotlinx.android.synthetic.main.fragment_stats.*

/**
 * The current user's promotion statistics, reached from the menu.
 */
class StatsFragment : ToolbarFragment<StatsViewModel>() {
    override val viewModelClass = StatsViewModel::class.java
    override val layoutId = R.layout.fragment_stats

    override fun observeViewModel() {
        // State and stats are observed apart, and the view model sets the stats before marking the
        // state IDLE.
        viewModel.state.observe(viewLifecycleOwner, Observer { showState(it) })
        viewModel.stats.observe(viewLifecycleOwner, Observer { showStats(it) })
    }

    override fun getToolbarTitleRes(): Int? = R.string.title_stats

    override fun hasToolbarDivider(): Boolean = true

    // In LOADING only the progress shows, in IDLE only the stats layout; in ERROR both are hidden
    // and a snackbar appears.
    private fun showState(state: StatsViewModel.State) {
        progressStats.setVisibleOrGone(state == StatsViewModel.State.LOADING)
        lytStats.setVisibleOrGone(state == StatsViewModel.State.IDLE)
        // Without an attached activity the error is not shown.
        if (state == StatsViewModel.State.ERROR) activity?.showSnackbar(R.string.stats_load_error, true)
    }

    private fun showStats(stats: Stats) {
        // Each string resource is a format with one placeholder filled by the matching stats
        // value, so a resource's placeholder type has to fit its value.
        txtLoggedDays.text = getString(R.string.stats_logged_days, stats.loggedDays.logged)
        txtFirstSurvey.text = getString(R.string.stats_first_survey, stats.survey.firstSurvey)
        txtNextSurvey.text = getString(R.string.stats_next_survey, stats.survey.nextSurvey)
        txtSurveyResults.text = getString(R.string.stats_survey_results, stats.survey.surveyResults)
        txtBestCategory.text = getString(R.string.stats_best_category, stats.activity.bestCategory)
        txtFeelsImprovement.text = getString(R.string.stats_feels_improvement, stats.activity.totalFeelsImprovement)
        txtBadgesEarned.text = getString(R.string.stats_badges_earned, stats.badges.earned)
        txtBonusGiven.text = getString(R.string.stats_bonus_given, stats.points.bonusGiven)
        txtCompletedWorks.text = getString(R.string.stats_completed_works, stats.team.completedWorks)
    }
}
