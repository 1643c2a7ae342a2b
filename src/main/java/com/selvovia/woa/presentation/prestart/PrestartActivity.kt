/*
 * Hosts the onboarding flow that runs before the main screen, showing one page fragment at a time
 * as the PrestartViewModel dictates. The activity observes the view model's current page, page
 * counter text and button states, and swaps the page fragment in lytContainer whenever the page
 * changes. Continue and skip clicks both go back to the view model as skipScreen calls. When the
 * view model emits its finish event, the activity opens MainActivity and clears its own task. An
 * options screen can be laid over the flow in a separate container and dismissed with Back.
 */
package com.selvovia.woa.presentation.prestart

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseActivity
import com.selvovia.woa.presentation.main.MainActivity
import com.selvovia.woa.presentation.options.OptionsFragment
import com.selvovia.woa.presentation.survey.SurveyFragment
import com.selvovia.woa.presentation.team.TeamHubFragmentArgs
import com.selvovia.woa.presentation.team.team_prestart.TeamPrestartFragment
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.platform.SharedPreferences
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_prestart.*

class PrestartActivity : BaseActivity() {

    // region Lifecycle

    override val layoutId = R.layout.activity_prestart

    // Assigned in onCreate before observeViewModel and bindUIEvents run, because both use it.
    private lateinit var viewModel: PrestartViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders keeps this instance across configuration changes, so the current page
        // survives rotation. LiveData redelivers the last page to the new observer, so resolvePage
        // runs again after the activity is recreated.
        viewModel = ViewModelProviders.of(this).get(PrestartViewModel::class.java)

        observeViewModel()
        bindUIEvents()

        enableFullscreen()
        setupForAccessibility()
    }

    override fun resolveTheme() =
        if (SharedPreferences(this).isHCEnabled()) R.style.AppTheme_HighContrast_Light_Prestart else R.style.AppTheme_Light_Prestart

    // The options overlay uses this container, while page fragments go into lytContainer.
    override fun containerId() = R.id.lytOptionsContainer

    // endregion

    // region Internal

    private fun observeViewModel() {

        viewModel.page.observe(this) { page ->
            resolvePage(page)
        }
        viewModel.pageCountData.observe(this) {
            txtPageCount.text = it
        }
        viewModel.skipButtonVisibility.observe(this) {
            btnSkip.setVisibleOrGone(it)
        }
        viewModel.skipButtonString.observe(this) {
            btnSkip.text = it
        }
        viewModel.continueButtonAvailability.observe(this) {
            btnContinue.setVisibleOrGone(it)
        }
        viewModel.finishPrestartEvents.observe(this, EventObserver { showMainActivity() })
    }

    private fun bindUIEvents() {

        // Continue and skip are merged, so either button advances the flow through the same
        // skipScreen call. The subscription is kept in disposables, which BaseActivity owns.
        btnContinue.throttledClicks()
            .mergeWith(btnSkip.throttledClicks())
            .subscribe { viewModel.skipScreen() }
            .addTo(disposables)

        btnOptions.throttledClicks()
            .subscribe { showOptions() }
            .addTo(disposables)
    }

    private fun resolvePage(page: PrestartViewModel.PrestartPage) {

        val fragment: Fragment = when (page) {
            PrestartViewModel.PrestartPage.SURVEY -> SurveyFragment.getInstance(true)
            PrestartViewModel.PrestartPage.TEAM_INTRO -> TeamPrestartFragment.getInstance(true)
            // Unlike the other pages, the team page is a nested navigation host for nav_team. Its
            // arguments take the view model's teamInitialTab value at the moment the page is
            // built.
            PrestartViewModel.PrestartPage.TEAM -> NavHostFragment.create(
                R.navigation.nav_team,
                TeamHubFragmentArgs(viewModel.teamInitialTab.value, true).toBundle()
            )
        }

        changeFragment(fragment)
    }

    private fun changeFragment(fragment: Fragment) {
        // The transaction uses replace with no back stack entry, so Back does not return to the
        // previous page.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.lytContainer, fragment)
            .commit()
    }

    private fun showOptions() {
        // The options fragment is added rather than replaced, so the current page stays underneath
        // it. Adding to the back stack lets Back remove the options screen with the reverse slide.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .add(R.id.lytOptionsContainer, OptionsFragment())
            .addToBackStack(null)
            .commit()
    }

    private fun enableFullscreen() {
        window.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // The light status bar flag exists only from API 23, so older devices get
            // layout-fullscreen alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }

            // A transparent status bar together with layout-fullscreen lets the pages draw behind
            // it.
            it.statusBarColor = Color.TRANSPARENT
        }
    }

    private fun showMainActivity() {
        startActivity(MainActivity.getIntent(this))
        // finishAffinity closes this activity and any below it in the task, so Back from
        // MainActivity does not reopen the onboarding flow.
        finishAffinity()
    }

    private fun setupForAccessibility() {
        ViewCompat.setAccessibilityDelegate(
            btnSkip,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View?,
                    info: AccessibilityNodeInfoCompat?
                ) {
                    // Screen readers reach the skip button after the continue button, whatever
                    // their order in the layout.
                    info?.run { setTraversalAfter(btnContinue) }
                    super.onInitializeAccessibilityNodeInfo(host, info)
                }
            }
        )
    }

    // endregion

    companion object {
        fun getIntent(context: Context) = Intent(context, PrestartActivity::class.java)
    }
}
