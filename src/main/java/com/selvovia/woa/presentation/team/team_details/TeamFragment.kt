/*
 * Shows a team's details: a list of members, invites and pending-team content, with a strip of
 * tabs for competition weeks above it. TeamViewModel is fetched from the view model store scoped
 * to the teamGraph navigation graph, and so is TeamHubViewModel. setupRecyclerView creates one set
 * of relays, hands them to the list binders, and bindListClickEvents subscribes to them, turning
 * row clicks into view model calls or dialogs. In the other direction, LiveData from the view
 * model drives the tabs, the list contents, snackbars and navigation to the invite dialog.
 */
package com.selvovia.woa.presentation.team.team_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.selvovia.woa.R
import com.selvovia.woa.data.promotion.CompetitionWeek
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.teams.TeamInvite
import com.selvovia.woa.data.user.Profileable
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.base.recyclerview.listitems.EmailInviteBinder
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestDialogType
import com.selvovia.woa.presentation.log.activities.SimpleContentDialog
import com.selvovia.woa.presentation.team.TeamHubFragmentDirections
import com.selvovia.woa.presentation.team.TeamHubViewModel
import com.selvovia.woa.presentation.team.team_details.binders.PendingTeamBinder
import com.selvovia.woa.presentation.team.team_details.binders.TeamActivityBinder
import com.selvovia.woa.presentation.team.team_details.binders.TeamInviteBinder
import com.selvovia.woa.presentation.team.team_details.binders.TeamMemberBinder
import com.selvovia.woa.presentation.team.team_details.binders.TeamSpacerBinder
import com.selvovia.woa.presentation.team.team_details.binders.UserBinder
import com.selvovia.woa.presentation.team.team_details.binders.UserListItem
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.platform.hideKeyboard
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_outgoing_request_options.view.btnCloseOptions
import kotlinx.android.synthetic.main.dialog_outgoing_request_options.view.btnRemoveRequest
import kotlinx.android.synthetic.main.dialog_outgoing_request_options.view.btnResend
import kotlinx.android.synthetic.main.dialog_team_edit_options.view.*
import kotlinx.android.synthetic.main.fragment_team.*

class TeamFragment : BaseFragment<TeamViewModel>() {

    override val viewModelClass: Class<TeamViewModel> = TeamViewModel::class.java
    override val layoutId: Int = R.layout.fragment_team
    // Scoped to the teamGraph graph rather than to this fragment, so the same instance is shared
    // with other destinations in that graph and outlives this fragment's view.
    override fun initViewModel(args: Bundle?): TeamViewModel = navGraphViewModels<TeamViewModel>(R.id.teamGraph).value
    private lateinit var adapter: ViewModelListAdapter
    // Used only to report a deleted team, through teamDeletedEvent.
    private val hubViewModel by navGraphViewModels<TeamHubViewModel>(R.id.teamGraph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so that the lateinit adapter is assigned before anything
        // started by the base setup can reach the listData observer, which calls
        // adapter.submitList.
        setupRecyclerView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Resent-invite notifications are dropped every time the fragment pauses, not only when it
        // is destroyed.
        viewModel.dropResentInvitesNotifications()
    }

    override fun onDestroyView() {
        // The adapter is detached here; setupRecyclerView builds a new one when the view is
        // created again.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun observeViewModel() {
        viewModel.apply {
            teamState.observe(viewLifecycleOwner, Observer { resolveTeamState(it) })
            weeks.observe(viewLifecycleOwner, Observer { setupWeekTabsLayout(it) })
            selectedWeek.observe(viewLifecycleOwner, Observer {
                // getTabAt returns null for an index that has no tab yet, and then the selection
                // is skipped. The scroll runs 300 ms later and marks the tab selected with a
                // position offset of 0.
                val tabs = lytWeekTabs
                tabs.getTabAt(it)?.select()
                tabs.postDelayed({
                    tabs.setScrollPosition(it, 0f, true)
                }, 300)
            })
            listData.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
            searchState.observe(viewLifecycleOwner, Observer {
                // Only a false search state hides the keyboard; a true state changes nothing here.
                if (!it) activity?.let { activity -> hideKeyboard(activity, recyclerView) }
            })
            teamDeletedEvent.observe(viewLifecycleOwner, EventObserver {
                hubViewModel.onTeamDeleted()
            })
            errorEvent.observe(viewLifecycleOwner, EventObserver {
                activity?.showSnackbar(it, true)
            })
            messageEvent.observe(viewLifecycleOwner, EventObserver {
                activity?.showSnackbar(it)
            })
            inviteRequestDialogEventLiveData.observe(viewLifecycleOwner, EventObserver {
                showInviteDialog()
            })
        }
    }

    override fun bindUIEvents() {
        // skip(2) drops the first two selection emissions, so with emissions for tabs 0, 0 and
        // then 2, only 2 reaches onWeekSelected.
        lytWeekTabs.selections().skip(2).subscribe { viewModel.onWeekSelected(it.position) }.addTo(disposables)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen moves the selection back to the current
        // week.
        viewModel.selectCurrentWeek()
    }

    private fun setupRecyclerView() {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@TeamFragment.context)
            addItemDecoration(DividerItemDecoration(this@TeamFragment.context, DividerItemDecoration.VERTICAL))
            // Returning false leaves the touch unconsumed, so scrolling and row clicks still work
            // after the keyboard is hidden.
            setOnTouchListener { v, _ ->
                activity?.let { hideKeyboard(it, v) }
                false
            }
        }

        // Several binders share one relay, so clicks from different row types reach a single
        // subscription; for example, userDetailsClickRelay is fed by TeamMemberBinder, UserBinder
        // and TeamInviteBinder.
        val optionsClickRelay = PublishRelay.create<TeamInvite>()
        val respondToRequestClickRelay = PublishRelay.create<Pair<TeamInvite, Boolean>>()
        val sendInviteClickRelay = PublishRelay.create<UserListItem>()
        val sendEmailInviteClickRelay = PublishRelay.create<CharSequence>()
        val userDetailsClickRelay = PublishRelay.create<Profileable>()

        // These three relays are shared by PendingTeamBinder and TeamActivityBinder, so both
        // layouts lead to the same email, guidelines and team-options dialogs.
        val emailClicksRelay = PublishRelay.create<Unit>()
        val instructionsClicksRelay = PublishRelay.create<Unit>()
        val editClicksRelay = PublishRelay.create<Unit>()
        val searchQueryRelay = PublishRelay.create<CharSequence>()
        val searchStateRelay = PublishRelay.create<Boolean>()

        adapter = ViewModelListAdapter().apply {
            registerBinder(TeamMemberBinder(4, userDetailsClickRelay))
            registerBinder(TeamSpacerBinder(2))
            registerBinder(
                PendingTeamBinder(
                    6,
                    emailClicksRelay,
                    instructionsClicksRelay,
                    editClicksRelay,
                    searchQueryRelay,
                    searchStateRelay
                )
            )
            registerBinder(
                TeamActivityBinder(
                    5,
                    emailClicksRelay,
                    instructionsClicksRelay,
                    editClicksRelay
                )
            )
            registerBinder(
                UserBinder(
                    3,
                    optionsClickRelay,
                    respondToRequestClickRelay,
                    sendInviteClickRelay,
                    userDetailsClickRelay
                )
            )
            registerBinder(TeamInviteBinder(1, optionsClickRelay, respondToRequestClickRelay, userDetailsClickRelay))
            registerBinder(EmailInviteBinder(10, sendEmailInviteClickRelay))
        }
        recyclerView.adapter = adapter
        // A PublishRelay passes on only the values that arrive after a subscriber exists; the
        // subscriptions are made here, in the same setup call as the adapter.
        bindListClickEvents(
            optionsClickRelay,
            respondToRequestClickRelay,
            sendInviteClickRelay,
            sendEmailInviteClickRelay,
            userDetailsClickRelay,
            emailClicksRelay,
            instructionsClicksRelay,
            editClicksRelay,
            searchQueryRelay,
            searchStateRelay
        )
    }

    private fun bindListClickEvents(
        optionsClickRelay: Relay<TeamInvite>,
        respondToRequestClickRelay: Relay<Pair<TeamInvite, Boolean>>,
        sendInviteClickRelay: Relay<UserListItem>,
        sendEmailInviteClickRelay: Relay<CharSequence>,
        userDetailsClickRelay: Relay<Profileable>,
        emailClicksRelay: Relay<Unit>,
        instructionsClicksRelay: Relay<Unit>,
        editClicksRelay: Relay<Unit>,
        searchQueryRelay: Relay<CharSequence>,
        searchStateRelay: Relay<Boolean>
    ) {
        // Each subscription is added to disposables, so its lifetime follows however the base
        // class clears that container.
        optionsClickRelay.subscribe { showOptionsDialog(it) }.addTo(disposables)
        // The Pair is destructured, and its Boolean is passed to respondToRequest as the response
        // to the invite.
        respondToRequestClickRelay.subscribe { (invite, response) ->
            viewModel.respondToRequest(invite, response)
        }.addTo(disposables)
        sendInviteClickRelay.subscribe(viewModel::onSendInviteClick).addTo(disposables)
        sendEmailInviteClickRelay.subscribe(viewModel::onSendEmailInviteClick).addTo(disposables)
        userDetailsClickRelay.subscribe(::showUserDetails).addTo(disposables)
        instructionsClicksRelay.subscribe {
            showGuidelinesDialog()
        }.addTo(disposables)

        editClicksRelay.subscribe {
            showTeamOptionsDialog()
        }.addTo(disposables)

        emailClicksRelay.subscribe {
            showEmailDialog()
        }.addTo(disposables)

        // The query relay is handed to the view model as an observable, and the view model
        // subscribes to it; unlike the others, no subscription is added to disposables here.
        viewModel.setSearchQueryObservable(searchQueryRelay)

        searchStateRelay.subscribe {
            // true starts a search and false cancels it; the view model then answers through
            // searchState, which hides the keyboard when it turns false.
            if (it) viewModel.searchStarted() else viewModel.searchCancelled()
        }.addTo(disposables)
    }

    private fun resolveTeamState(teamState: TeamViewModel.TeamState) {
        // PENDING hides the week strip and FULL shows it; any other state leaves its visibility as
        // it was.
        when (teamState) {
            TeamViewModel.TeamState.PENDING -> {
                lytWeeksContainer.visibility = View.GONE
            }
            TeamViewModel.TeamState.FULL -> {
                lytWeeksContainer.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    private fun setupWeekTabsLayout(weeks: List<CompetitionWeek>) {
        // Tabs are rebuilt from scratch on each emission, and each tab's tag holds its index in
        // the weeks list.
        lytWeekTabs.removeAllTabs()
        weeks.forEachIndexed { index, week ->
            val tabLayoutInflater = LayoutInflater.from(context)
            val tab = tabLayoutInflater.inflate(R.layout.lyt_week_tab, null) as TextView
            // The format string is filled with the week name and week number; with no context
            // attached, the text becomes null.
            tab.text =
                context?.getString(R.string.award_winners_tab_title)?.let { String.format(it, week.name, week.weekNumber) }
            tab.tag = index
            lytWeekTabs.addTab(lytWeekTabs.newTab().setCustomView(tab))
            // Inactive weeks still get a tab, but it is disabled through enableTab.
            if (!week.active) {
                lytWeekTabs.enableTab(index, false)
            }
        }
    }

    // Resend and remove each pass the invite and the chosen option to the view model and then
    // dismiss the sheet; cancel and close only dismiss.
    private fun showOptionsDialog(invite: TeamInvite) {
        val dialog = BottomSheetDialog(requireContext())
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_outgoing_request_options, null)
        view.btnResend.text = context?.getString(R.string.resend_invite)
        view.btnRemoveRequest.text = context?.getString(R.string.remove_invite)
        view.btnResend.setOnClickListener {
            viewModel.onOptionSelected(invite, TeamViewModel.Option.RESEND)
            dialog.dismiss()
        }
        view.btnRemoveRequest.setOnClickListener {
            viewModel.onOptionSelected(invite, TeamViewModel.Option.REMOVE)
            dialog.dismiss()
        }
        view.btnCancel.setOnClickListener { dialog.dismiss() }
        view.btnCloseOptions.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()
    }

    private fun showGuidelinesDialog() {
        val title = requireContext().getString(R.string.title_team)
        SimpleContentDialog.getInstance(
            title,
            CustomContent.CustomContentCategory.COMPETITION,
            CustomContent.CustomContentKey.TEAM_INSTRUCTIONS
        ).show(requireActivity().supportFragmentManager, null)
    }

    private fun showEmailDialog() {
        val dialog = EmailTeamDialog()
        dialog.show(requireActivity().supportFragmentManager, null)
    }

    private fun showTeamOptionsDialog() {
        val dialog = BottomSheetDialog(requireContext())
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_team_edit_options, null)
        // For an official team, delete and its divider are hidden and the edit button is
        // relabelled as editing the motto.
        if (viewModel.teamOfficial()) {
            view.btnDelete.visibility = View.GONE
            view.divider3.visibility = View.GONE
            view.btnEdit.text = context?.getString(R.string.option_edit_motto)
        }
        view.btnEdit.setOnClickListener {
            val editDialog = EditTeamDialog()
            editDialog.show(requireActivity().supportFragmentManager, null)
            dialog.dismiss()
        }
        // Delete only reveals the confirmation panel; the team is deleted only through btnConfirm,
        // and btnCancelConfirm hides the panel again.
        view.btnDelete.setOnClickListener {
            view.lytConfirmation.visibility = View.VISIBLE
        }
        view.btnCancelConfirm.setOnClickListener {
            view.lytConfirmation.visibility = View.GONE
        }
        // The dismissal happens right after the request; the snackbars and navigation that follow
        // come through the view model's LiveData.
        view.btnConfirm.setOnClickListener {
            viewModel.onDeleteTeamClick()
            dialog.dismiss()
        }
        view.btnCancel.setOnClickListener { dialog.dismiss() }
        view.btnClose.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()
    }

    // The first child of a TabLayout is taken as the strip that holds the tab views. If either
    // cast fails, only the custom view's enabled state is changed.
    private fun TabLayout.enableTab(index: Int, enable: Boolean = true) {
        ((this.getChildAt(0) as? ViewGroup)?.getChildAt(index) as? ViewGroup)?.also {
            it.isEnabled = enable
        }
        getTabAt(index)?.customView?.isEnabled = enable
    }

    // The invite dialog is opened with a TEAM_INVITE type argument, using the directions generated
    // for the team hub destination.
    private fun showInviteDialog() {
        findNavController().navigate(
            TeamHubFragmentDirections.actionTeamHubFragmentToTeamInviteDialog(
                InviteRequestDialogType.TEAM_INVITE
            )
        )
    }
}
