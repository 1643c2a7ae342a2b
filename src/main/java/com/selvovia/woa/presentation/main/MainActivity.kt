/*
 * Hosts the main screen: a nav host driven by a custom bottom navigation view, a bottom sheet that
 * shows one of three fragments, and an activities tutorial overlay. onCreate restores any state
 * carried through the intent by the overridden recreate, then wires the view models' LiveData and
 * event streams to view updates. State changes from the bottom navigation replace the nav back
 * stack. Showing and hiding the bottom sheet come in pairs: showBottomSheet adds the fragment,
 * registers the back callback and hides the navigation from accessibility, and onBottomSheetHidden
 * reverses each step.
 */
package com.selvovia.woa.presentation.main

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavOptions
import androidx.navigation.findNavController

import com.google.android.material.snackbar.Snackbar
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseActivity
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.gallery.GalleryDetailsFragment
import com.selvovia.woa.presentation.log.recording.HowItWorksFragment
import com.selvovia.woa.presentation.main.MainActivityViewModel.BottomSheetFragment
import com.selvovia.woa.presentation.menu.MenuFragmentDirections
import com.selvovia.woa.presentation.profile.activity.AllActivityFragment
import com.selvovia.woa.presentation.views.BottomNavigationView
import com.selvovia.woa.presentation.views.bottom_sheet_dialog.BottomSheetDialogListener
import com.selvovia.woa.presentation.views.bottom_sheet_dialog.BottomSheetDialogView
import com.selvovia.woa.util.extensions.showSnackbarWithButton
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.live.EventObserver

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), BottomSheetDialogListener {

    override val layoutId: Int = R.layout.activity_main
    private lateinit var viewModel: MainActivityViewModel
    private lateinit var newContentIndicatorViewModel: NewContentIndicatorViewModel
    // Created at the end of onCreate, added to the back dispatcher on every showBottomSheet and
    // removed in onBottomSheetHidden, so it is active only while a sheet is open.
    private lateinit var bottomSheetBackPressedCallback: OnBackPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        // A local copy, because the parameter cannot be reassigned when the intent bundle takes
        // its place.
        var state = savedInstanceState
        var activityRecreation = false

        // State saved by recreate() is passed back through the intent
        if (intent.hasExtra(RECREATE_ID) && state == null) {
            // Used only when the system gives no saved state. After the overridden recreate, the
            // new instance gets a null bundle and reads the one stored under RECREATE_ID instead.
            state = intent.getBundleExtra(RECREATE_ID)
            activityRecreation = true
        }

        // super gets the substituted bundle, so fragments and views restore from the recreated
        // state.
        super.onCreate(state)

        viewModel = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
        newContentIndicatorViewModel = ViewModelProviders.of(this).get(NewContentIndicatorViewModel::class.java)

        // Needs the view model, so it cannot run before the lookup above.
        if (activityRecreation) {
            viewModel.activityRecreated()
        }

        // The back callback is built after the observers are registered. LiveData delivers to
        // lifecycle observers only once the activity is started, so no show event can reach
        // showBottomSheet before the callback exists.
        setupNavigation()
        observeViewModel()
        bindUIEvents()
        // Lets the sheet call onBottomSheetHidden here when it closes.
        bottomSheet.setListener(this)
        setupRoundedCorners()
        setupTutorialShadow()
        setupBottomSheetBackPressedCallback()
    }

    private fun observeViewModel() {
        // Event-wrapped streams go through EventObserver, and plain state streams go through
        // Observer.
        viewModel.getShowBottomSheetEvents().observe(this, EventObserver(::showBottomSheet))
        viewModel.getDismissBottomSheetEvents().observe(this, EventObserver { dismissBottomSheet() })

        viewModel.getBottomNavigationVisibility().observe(this, Observer(::resolveBottomNavigationState))
        viewModel.getNewActivitiesIndicatorVisibility().observe(
            this,
            Observer(bottomNavigation::setNewActivitiesIndicatorVisibility)
        )
        viewModel.getActivitiesTutorialVisibility().observe(this, Observer(::showActivitiesTutorial))
        viewModel.getBottomNavigationActive().observe(this, Observer(::setBottomNavigationActive))

        viewModel.getShowStatsEvent().observe(this, EventObserver { showStats() })
        viewModel.getShowStudioEvent().observe(this, EventObserver { bottomNavigation.openStudio() })
        viewModel.getShowTeamEvent().observe(this, EventObserver { showTeam() })
        viewModel.getShowLogEvent().observe(this, EventObserver { bottomNavigation.openLog() })

        viewModel.getUserImage().observe(this, Observer(bottomNavigation::setUserImage))

        viewModel.getNewActivitiesEvents().observe(this, EventObserver { showNewActivitiesSnackbar() })
        viewModel.getActivitiesTutorialContent().observe(this, Observer(::setupActivitiesTutorial))

        newContentIndicatorViewModel.menuIndicatorVisibility.observe(
            this,
            Observer(bottomNavigation::setMenuIndicatorVisibility)
        )

        newContentIndicatorViewModel.profileIndicatorVisibility.observe(
            this,
            Observer(bottomNavigation::setProfileIndicatorVisibility)
        )
    }

    private fun bindUIEvents() {
        // Taps on either the dismiss button or the transparent overlay are throttled and merged.
        // Each one hides the tutorial and marks the activities as seen, and the subscription is
        // released through disposables.
        btnDismissActivitiesTutorial
            .throttledClicks()
            .mergeWith(viewOverlayTransparent.throttledClicks())
            .subscribe {
                showActivitiesTutorial(false)
                viewModel.newActivitiesSeen()
            }
            .addTo(disposables)
    }

    override fun getScalingView(): View = lytMain

    override fun getFadingViews(): List<View> = listOf()

    private fun setupNavigation() {
        // Every bottom navigation state change turns into a navigate call to that state's
        // fragment.
        bottomNavigation.state.observe(this, Observer(::navigationStateChanged))
        bottomNavigation.logEvent.observe(this, EventObserver { viewModel.newActivitiesSeen() })
    }

    private fun navigationStateChanged(state: BottomNavigationView.NavigationState) {
        navigate(state.fragment())
    }

    private fun navigate(fragmentId: Int) {
        // Popping up to nav_main inclusively clears the whole graph's back stack, so each tab
        // starts with only its own destination.
        findNavController(R.id.navHost).navigate(
            fragmentId,
            null,
            NavOptions.Builder()
                .setPopUpTo(R.id.nav_main, true)
                .build()
        )
    }

    // Saves state into a bundle and relaunches the same intent with it, then finishes this
    // instance with no transition animation. The extra stays on the intent, but later launches
    // read it only when the system passes no saved state.
    override fun recreate() {
        val bundle = Bundle()
        onSaveInstanceState(bundle)
        intent.putExtra(RECREATE_ID, bundle)
        startActivity(intent)
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onBottomSheetHidden() {
        supportFragmentManager.beginTransaction().run {
            // The lookup is null-safe, so a missing content fragment still commits an empty
            // transaction.
            supportFragmentManager.findFragmentById(R.id.bottomSheetContent)?.let(::remove)
            commit()
        }
        viewModel.onBottomSheetHidden()
        updateViewsForAccessibility(true)

        // Without this, back presses would keep dismissing an already hidden sheet instead of
        // reaching normal handling.
        bottomSheetBackPressedCallback.remove()
    }

    private fun setupRoundedCorners() {
        lytMain.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline is rebuilt from the view's current size, so it follows layout
                // changes.
                outline.setRoundRect(0, 0, view.width, view.height, resources.getDimension(R.dimen.main_corner_radius))
            }
        }
        // Only the main layout clips its children to the rounded shape. The tutorial card sets an
        // outline for its shadow and does not clip.
        lytMain.clipToOutline = true
    }

    private fun setupTutorialShadow() {
        lytActivitiesTutorial.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, resources.getDimension(R.dimen.tutorial_corner_radius))
            }
        }
    }

    private fun showBottomSheet(selectedFragment: BottomSheetFragment) {
        // GALLERY_DETAILS needs the post id set in the view model before the event fires.
        // Otherwise it throws IllegalStateException.
        val fragment: BaseFragment<*> = when (selectedFragment) {
            BottomSheetFragment.GALLERY_DETAILS -> GalleryDetailsFragment().apply {
                arguments = Bundle().apply {
                    putLong(
                        "postId",
                        this@MainActivity.viewModel.getPostId()
                            ?: throw IllegalStateException("Post id should be set in the view model")
                    )
                }
            }
            BottomSheetFragment.HOW_IT_WORKS -> HowItWorksFragment()
            BottomSheetFragment.SUMMARY -> AllActivityFragment()
        }

        // The fragment is added, not replaced, so any earlier one must already have been removed
        // by onBottomSheetHidden.
        supportFragmentManager.beginTransaction()
            .add(R.id.bottomSheetContent, fragment)
            .commit()

        bottomSheet.show()

        // Registered again on each show and removed on each hide, so it is added once per open
        // sheet.
        onBackPressedDispatcher.addCallback(bottomSheetBackPressedCallback)
        // Hides the bottom navigation and its descendants from accessibility services while the
        // sheet covers the screen.
        updateViewsForAccessibility(false)
    }

    private fun dismissBottomSheet() {
        bottomSheet.dismiss()
    }

    private fun resolveBottomNavigationState(isVisible: Boolean) {
        bottomNavigation.setVisibleOrGone(isVisible)
    }

    private fun setBottomNavigationActive(isActive: Boolean) {
        bottomNavigation.setActive(isActive)
    }

    private fun updateViewsForAccessibility(visible: Boolean) {
        val important = if (visible) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        bottomNavigation.importantForAccessibility = important
    }

    private fun showActivitiesTutorial(visible: Boolean) {
        viewOverlayTransparent.setVisibleOrGone(visible)
        lytActivitiesTutorial.setVisibleOrGone(visible)
    }

    private fun setupActivitiesTutorial(content: CustomContent) {
        // The title is optional and becomes null text when missing. The content is required.
        txtActivitiesTutorialTitle.text = content.titleHtml?.formatHtml()
        txtActivitiesTutorialContent.text = content.contentHtml.formatHtml()
    }

    private fun showNewActivitiesSnackbar() {
        showSnackbarWithButton(
            context = this,
            messageStringResource = R.string.new_activities_notification,
            dismissedCallback = object : Snackbar.Callback() {
                // Marks the activities as seen as soon as the snackbar appears, whether or not its
                // action is tapped.
                override fun onShown(sb: Snackbar?) {
                    super.onShown(sb)
                    viewModel.newActivitiesSeen()
                }
            },
            actionStringResource = R.string.new_activities_notification_action,
            clickListener = { bottomNavigation.openLog() }
        )
    }

    private fun showStats() {
        // Opens the menu tab first so the menu fragment's actions have a starting destination,
        // then pushes stats and the global dialog on top.
        bottomNavigation.openMenu()
        findNavController(R.id.navHost).navigate(MenuFragmentDirections.actionMenuFragmentToStatsFragment())
        findNavController(R.id.navHost).navigate(NavMainDirections.actionGlobalToEopDialog())
    }

    private fun showTeam() {
        bottomNavigation.openMenu()
        findNavController(R.id.navHost).navigate(MenuFragmentDirections.actionMenuFragmentToTeamHubFragment())
    }

    private fun setupBottomSheetBackPressedCallback() {
        bottomSheetBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While a sheet is open, back closes it, and that leads to
                    // onBottomSheetHidden.
                    bottomSheet.dismiss()
                }
            }
    }

    companion object {

        /**
         * The intent extra key that holds the bundle saved by recreate.
         */
        private const val RECREATE_ID = "recreate_id"

        /**
         * The intent carries no extras, so onCreate starts without recreation state.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }
}
