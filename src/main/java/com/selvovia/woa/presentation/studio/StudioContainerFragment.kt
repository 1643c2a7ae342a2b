/*
 * Hosts the studio flow by observing a StudioViewModel scoped to the studio navigation graph and
 * mapping each state to what is on screen. Idle, NeedsGalleryChoice and NeedsBonusChoice each swap
 * a new child fragment into R.id.container, and Loading shows a progress bar and dim overlay. All
 * other states hide that overlay. Error only hides the overlay and leaves the current child in
 * place. While loading, MainActivityViewModel is told to deactivate the activity's bottom
 * navigation.
 */
package com.selvovia.woa.presentation.studio

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.navGraphViewModels
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.presentation.studio.gift.GiftPointsFragment
import com.selvovia.woa.util.extensions.setVisibleOrGone

class StudioContainerFragment : BaseFragment<StudioViewModel>() {

    override val viewModelClass = StudioViewModel::class.java
    override val layoutId = R.layout.fragment_studio_container
    private val mainViewModel by activityViewModels<MainActivityViewModel>()

    override fun initViewModel(args: Bundle?): StudioViewModel {
        val navGraphId = R.id.studioGraph
        // The instance is scoped to the studioGraph back stack entry, so fragments in that graph
        // that request the same graph-scoped view model get this object and its state.
        return navGraphViewModels<StudioViewModel>(navGraphId).value
    }

    override fun bindUIEvents() {
    }

    override fun observeViewModel() {
        // Observing with viewLifecycleOwner ties delivery to the view, so resolveState never runs
        // while requireView() would fail.
        viewModel.state.observe(viewLifecycleOwner) { resolveState(it) }
    }

    private fun resolveState(state: StudioViewModel.State) {
        when (state) {
            is StudioViewModel.State.Loading -> showLoading(true)

            is StudioViewModel.State.Idle -> {
                showLoading(false)
                // Every Idle emission builds a fresh StudioFragment and replaces the current
                // child, even when one is already showing.
                showFragment(StudioFragment())
            }

            is StudioViewModel.State.Error -> showLoading(false)

            is StudioViewModel.State.NeedsGalleryChoice -> {
                showLoading(false)
                showFragment(FinalizeWorkFragment.getInstance(state.workId, state.aspect))
            }

            is StudioViewModel.State.NeedsBonusChoice -> {
                showLoading(false)
                showFragment(GiftPointsFragment.getInstance(state.workId))
            }
        }
    }

    private fun showFragment(fragment: Fragment) {
        // replace() removes whatever child currently sits in R.id.container, and commit()
        // schedules the swap rather than running it immediately.
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right)
            .replace(R.id.container, fragment)
            .commit()
    }

    private fun showLoading(loading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressLoading).setVisibleOrGone(loading)
        requireView().findViewById<View>(R.id.viewOverlayDim).setVisibleOrGone(loading)
        // The bottom navigation is active exactly when the overlay is hidden.
        mainViewModel.setBottomNavigationActive(!loading)
    }
}
