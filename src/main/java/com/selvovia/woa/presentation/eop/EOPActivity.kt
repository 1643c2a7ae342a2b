/*
 * Hosts a single container that shows a survey, an evaluation or a promotion result screen, as
 * chosen by EOPViewModel. onCreate passes the intent flag to the ViewModel, then observes its
 * screen and finish events and binds the close button. Each screen emission replaces the fragment
 * in lytContainer. The theme follows the high-contrast preference.
 */
package com.selvovia.woa.presentation.eop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseActivity
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.eop.evaluation.EvaluationFragment
import com.selvovia.woa.presentation.eop.result.PromotionResultFragment
import com.selvovia.woa.presentation.survey.SurveyFragment
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.platform.SharedPreferences
import io.reactivex.rxkotlin.addTo

class EOPActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_eop
    private lateinit var viewModel: EOPViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(EOPViewModel::class.java)
        // With no intent or no extras the flag defaults to true. If extras exist but lack the key,
        // Bundle.getBoolean returns false, so the survey is not requested.
        viewModel.resolveScreen(intent?.extras?.getBoolean(IS_SURVEY_EXTRA) ?: true)

        observeViewModel()
        bindUIEvents()
    }

    override fun resolveTheme(): Int {
        return if (SharedPreferences(this).isHCEnabled()) {
            R.style.AppTheme_HighContrast_Light_Login
        } else {
            R.style.AppTheme_Light_Login
        }
    }

    /**
     * A screen emission swaps the fragment, and a finish event closes the activity the same way
     * the close button does.
     */
    private fun observeViewModel() {
        viewModel.screen.observe(this, Observer {
            resolveCurrentScreen(it)
        })

        viewModel.finishEvent.observe(this, EventObserver { finish() })
    }

    private fun bindUIEvents() {
        // The click subscription is held in the base class's disposables, so it is released with
        // them.
        findViewById<ImageView>(R.id.btnClose)
            .throttledClicks()
            .subscribe { finish() }
            .addTo(disposables)
    }

    private fun resolveCurrentScreen(screen: EOPViewModel.Screen) {
        // Any screen other than SURVEY or RESULT falls through to EvaluationFragment.
        val screenFragment: BaseFragment<*> = when (screen) {
            EOPViewModel.Screen.SURVEY -> SurveyFragment.getInstance()
            EOPViewModel.Screen.RESULT -> PromotionResultFragment()
            else -> EvaluationFragment()
        }

        supportFragmentManager.beginTransaction().apply {
            // The first fragment appears without animation, and only later replacements slide. The
            // four resources are, in order, enter, exit, pop-enter and pop-exit.
            if (supportFragmentManager.findFragmentById(R.id.lytContainer) != null) {
                setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
            }
            replace(R.id.lytContainer, screenFragment)
        }.commit()
    }

    companion object {
        /**
         * The same key is written by getIntent and read in onCreate, so the two must stay in sync.
         */
        private const val IS_SURVEY_EXTRA = "survey_extra"

        fun getIntent(context: Context, showSurvey: Boolean): Intent {
            return Intent(context, EOPActivity::class.java)
                .apply {
                    putExtra(IS_SURVEY_EXTRA, showSurvey)
                }
        }
    }
}
