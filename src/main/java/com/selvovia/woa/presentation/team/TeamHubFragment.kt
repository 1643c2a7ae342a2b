/*
 * Hosts a tabbed team hub whose pager, tabs, toolbar title and loading indicator are driven by a
 * TeamHubViewModel scoped to the team navigation graph. Navigation arguments pick the starting tab
 * and whether the screen runs inside the prestart flow. In that flow, an activity-scoped
 * PrestartViewModel receives back presses, dialog choices and team deletion. View model events set
 * up the tabs, jump to the first selection, open the prestart dialog or navigate to a team-created
 * alert.
 */
package com.selvovia.woa.presentation.team

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.viewpager2.widget.ViewPager2
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.HubFragment
import com.selvovia.woa.presentation.base.HubFragmentStateAdapter
import com.selvovia.woa.presentation.prestart.PrestartViewModel
import com.selvovia.woa.util.live.EventObserver

class TeamHubFragment : HubFragment() {
    /**
     * Missing arguments are read from an empty bundle; lazy parsing waits until first use in
     * onCreateView.
     */
    private val navArgs: TeamHubFragmentArgs by lazy { TeamHubFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY) }
    private val viewModel: TeamHubViewModel by navGraphViewModels(R.id.teamGraph)
    /**
     * Assigned only when isPrestart is true; the deletion handler checks isInitialized before
     * using it.
     */
    private lateinit var prestartViewModel: PrestartViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Runs first in the view lifecycle, so the initial tab and prestart mode are set before
        // createPagerAdapter reads isPrestart.
        viewModel.setInitialTab(TeamHubViewModel.InitialTab.fromInt(navArgs.selectedTab), navArgs.isPrestart)
        if (navArgs.isPrestart) {
            // Reading value resolves the instance shared with the hosting activity.
            prestartViewModel = activityViewModels<PrestartViewModel>().value
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
    }

    override fun createPagerAdapter(): HubFragmentStateAdapter = TeamPagerAdapter(this, viewModel.type, viewModel.isPrestart)

    override fun onBackPressed() {
        // Outside the prestart flow the base handling applies; inside it, back returns to the team
        // intro.
        if (!navArgs.isPrestart) return super.onBackPressed()

        prestartViewModel.moveToTeamIntro()
    }

    private fun observeViewModel() {
        viewModel.tabs.observe(viewLifecycleOwner, EventObserver { setupTabs(it) })

        viewModel.initialSelection.observe(viewLifecycleOwner, EventObserver {
            // Passing false skips the smooth scroll, so the pager jumps straight to the initial
            // tab.
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(it, false)
        })

        viewModel.prestartDialogEvent.observe(viewLifecycleOwner, EventObserver {
            // Setup is marked as continuing before the dialog opens; choosing leave marks it
            // finished.
            prestartViewModel.continueTeamSetup()
            showPrestartDialog(it)
        })

        viewModel.teamCreatedEvent.observe(viewLifecycleOwner, EventObserver {
            showTeamCreatedDialog()
        })

        viewModel.teamDeletedEvent.observe(viewLifecycleOwner, EventObserver {
            // Outside the prestart flow there is no prestart model, so a deletion is ignored here.
            if (::prestartViewModel.isInitialized) prestartViewModel.restartTeamSetup()
        })

        viewModel.state.observe(viewLifecycleOwner, ::resolveState)

        // The title is a string resource id, resolved by setText(Int).
        viewModel.title.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(integer: Int) {
                requireView().findViewById<TextView>(R.id.txtToolbarTitle).setText(integer)
            }
        })
    }

    private fun showPrestartDialog(data: TeamHubViewModel.PrestartDialogData) {
        val dialog = Dialog(requireContext())
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_prestart, null)

        view.findViewById<TextView>(R.id.txtTitle).text = data.title
        view.findViewById<TextView>(R.id.txtContent).text = data.content
        view.findViewById<TextView>(R.id.btnLeft).text = data.stayBtnString
        // A null leaveBtnString leaves the right button with its layout text.
        data.leaveBtnString?.let { view.findViewById<TextView>(R.id.btnRight).text = it }

        val stay = { dialog.dismiss() }
        val leave = {
            prestartViewModel.finishedTeamSetup()
            dialog.dismiss()
        }

        // When switchButtonOrder is true the left button leaves and the right one stays; otherwise
        // left stays and right leaves.
        view.findViewById<TextView>(R.id.btnLeft).setOnClickListener { if (data.switchButtonOrder) leave() else stay() }
        view.findViewById<TextView>(R.id.btnRight).setOnClickListener { if (data.switchButtonOrder) stay() else leave() }

        dialog.setContentView(view)
        dialog.show()
        // The width is set after show(); for example, a 1080 px wide screen gives 1080 * 6 / 7 =
        // 925 px after integer division.
        dialog.window?.setLayout(resources.displayMetrics.widthPixels * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun showTeamCreatedDialog() {
        // Opens the global simple alert with the pending-team title and content, passing null and
        // false for its last two arguments.
        findNavController().navigate(
            NavMainDirections.actionGlobalToSimpleAlertDialog(
                getString(R.string.title_team_pending),
                getString(R.string.team_created_content),
                null,
                false,
            ),
        )
    }

    private fun resolveState(state: TeamHubViewModel.State) {
        // Every state other than LOADING hides the loading indicator.
        when (state) {
            TeamHubViewModel.State.LOADING -> showLoading(true)
            else -> showLoading(false)
        }
    }
}
