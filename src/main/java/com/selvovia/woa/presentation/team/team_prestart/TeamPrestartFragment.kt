/*
 * Shows the team start screen, where the user creates or joins a team, and routes the result
 * either to navigation or to a shared prestart flow. A flag set through getInstance picks the
 * mode: when it is set, the activity-scoped PrestartViewModel is fetched and team events go to it
 * instead of navigating. Button clicks go to the view model, and its LiveData state, texts and
 * events drive the views and the screen change.
 */
package com.selvovia.woa.presentation.team.team_prestart

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.prestart.PrestartViewModel
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.fragment_team_prestart.view.*

class TeamPrestartFragment: BaseFragment<TeamPrestartViewModel>() {

    // Initialized only in prestart mode, so only prestart-mode events may use it.
    private lateinit var prestartViewModel: PrestartViewModel

    override val viewModelClass = TeamPrestartViewModel::class.java
    override val layoutId = R.layout.fragment_team_prestart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments or a missing key default to false, which is the standalone navigation
        // mode.
        val isPrestart = arguments?.getBoolean(PRESTART_EXTRA) ?: false

        if (isPrestart) {
            prestartViewModel =
                ViewModelProviders.of(requireActivity()).get(PrestartViewModel::class.java)
        }

        // The view model receives the mode here, before the base class setup in
        // super.onViewCreated runs.
        viewModel.setDataState(isPrestart)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner, Observer(::resolveState))
        viewModel.content.observe(viewLifecycleOwner, Observer {
            requireView().txtInstructions.text = it.formatHtml()
        })
        viewModel.joinTeamString.observe(viewLifecycleOwner, Observer {
            requireView().btnJoinTeam.text = it
        })
        // The event carries only the team state, so showTeamScreen's defaults apply: not animated,
        // not prestart, plain navigation.
        viewModel.getProgressEvent().observe(viewLifecycleOwner, EventObserver(::showTeamScreen))
        viewModel.getProgressAnimatedEvent().observe(viewLifecycleOwner, EventObserver {
            // Pair.first is the team state and Pair.second the prestart flag; animated is always
            // true on this path.
            showTeamScreen(it.first, true, it.second)
        })
        viewModel.getPrestartSkipEvent().observe(viewLifecycleOwner, EventObserver {
            // Relies on prestartViewModel, which is set only in prestart mode.
            prestartViewModel.finishedTeamSetup()
        })
    }

    override fun bindUIEvents() {
        // Subscriptions are added to the fragment's disposables so they can be released together.
        requireView().btnCreateTeam.throttledClicks().subscribe {
                viewModel.onCreateTeamClick()
            }.addTo(this.disposables)
        requireView().btnJoinTeam.throttledClicks().subscribe {
                viewModel.onJoinTeamClick()
            }.addTo(this.disposables)
    }

    private fun resolveState(progress: TeamPrestartViewModel.State) {
        // LOADING shows the overlay and spinner; ERROR keeps the overlay but hides the spinner;
        // any other state hides the overlay.
        when (progress) {
            TeamPrestartViewModel.State.LOADING -> {
                requireView().viewLoading.visibility = View.VISIBLE
                requireView().progressLoading.visibility = View.VISIBLE
            }
            TeamPrestartViewModel.State.ERROR -> {
                requireView().viewLoading.visibility = View.VISIBLE
                requireView().progressLoading.visibility = View.GONE
            }
            else -> {
                requireView().viewLoading.visibility = View.GONE
            }
        }
    }

    private fun showTeamScreen(
        teamState: Int,
        animated: Boolean = false,
        isPrestart: Boolean = false
    ) {
        // Order matters because prestart wins over animated: for example, (2, true, true) goes to
        // the prestart view model, not to navigation.
        when {
            isPrestart -> delegateFragmentManagementToActivity(teamState)
            animated -> findNavController().navigate(
                TeamPrestartFragmentDirections.actionTeamPrestartFragmentToTeamHubFragmentAnimated(
                    teamState
                )
            )
            else -> findNavController().navigate(
                TeamPrestartFragmentDirections.actionTeamPrestartFragmentToTeamHubFragment(
                    teamState
                )
            )
        }
    }

    private fun delegateFragmentManagementToActivity(teamState: Int) {
        prestartViewModel.moveToTeamSetup(teamState)
    }

    companion object {
        private const val PRESTART_EXTRA = "prestart_extra"

        /**
         * Stores the mode flag in the arguments, where onViewCreated reads it back.
         */
        fun getInstance(isPrestart: Boolean) =
            TeamPrestartFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PRESTART_EXTRA, isPrestart)
                }
            }
    }
}
