/*
 * Shows a searchable list of teams the user can join and connects it to a JoinTeamViewModel scoped
 * to the team navigation graph. Row clicks travel from TeamBinder through PublishRelays into
 * view-model handlers, and the view model's LiveData drives the list, the search UI, the empty
 * state, snackbars and navigation. Team-joined and request-sent events are passed on to the shared
 * TeamHubViewModel. setupRecyclerView runs before the base onViewCreated, so the lateinit adapter
 * is already set if the base class starts observing there.
 */
package com.selvovia.woa.presentation.team.join_team

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selvovia.woa.R
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestDialogType
import com.selvovia.woa.presentation.team.TeamHubFragmentDirections
import com.selvovia.woa.presentation.team.TeamHubViewModel
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.hideKeyboard
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_outgoing_request_options.view.*
import kotlinx.android.synthetic.main.fragment_join_team.*

class JoinTeamFragment : BaseFragment<JoinTeamViewModel>() {

    // Scoped to teamGraph, so every destination in that graph shares this instance and sees the
    // join and request-sent events forwarded below.
    private val hubViewModel: TeamHubViewModel by navGraphViewModels(R.id.teamGraph)
    private lateinit var adapter: ViewModelListAdapter

    override val viewModelClass: Class<JoinTeamViewModel> = JoinTeamViewModel::class.java
    override val layoutId: Int = R.layout.fragment_join_team

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so the drop call happens each time the screen leaves the
        // foreground.
        viewModel.dropResentRequestsNotification()
    }

    // Scoped to teamGraph like the hub model, so the instance lives while the graph is on the back
    // stack; args is not used.
    override fun initViewModel(args: Bundle?): JoinTeamViewModel =
        navGraphViewModels<JoinTeamViewModel>(R.id.teamGraph).value

    override fun observeViewModel() {
        with(viewModel) {
            teams.observe(viewLifecycleOwner, Observer(adapter::submitList))
            searchViewVisibility.observe(
                viewLifecycleOwner,
                Observer(lytSearch::setVisibleOrGone)
            )
            searchEnabled.observe(viewLifecycleOwner, Observer(::updateSearchState))
            listEmptyState.observe(
                viewLifecycleOwner,
                Observer(recyclerView::setEmptyState)
            )
            optionsEvent.observe(viewLifecycleOwner, EventObserver(::showOptionsDialog))
            teamJoinedEvent.observe(viewLifecycleOwner, EventObserver(hubViewModel::onTeamJoined))
            inviteRequestDialogEventLiveData.observe(viewLifecycleOwner, EventObserver { showRequestDialog() })
            requestSentEvent.observe(viewLifecycleOwner, EventObserver(hubViewModel::onRequestSent))
            notificationEvent.observe(viewLifecycleOwner, EventObserver(::resolveSnackbar))
        }
    }

    override fun bindUIEvents() {
        // The view model receives the search text stream itself and decides how to use it.
        viewModel.setSearchQueryObservable(searchView.textChanges())
        // Only a click on an empty search view starts a search, so tapping while text is present
        // does not restart it.
        searchView.clicks()
            .filter { searchView.isEmpty() }
            .subscribe { viewModel.searchStarted() }
            .addTo(disposables)
        searchView.searchCancelled().subscribe { viewModel.searchCancelled() }.addTo(disposables)
    }

    private fun setupRecyclerView() {
        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@JoinTeamFragment.context)
            addItemDecoration(DividerItemDecoration(this@JoinTeamFragment.context, DividerItemDecoration.VERTICAL))
        }

        // Fresh relays are made on each view creation, and their subscriptions are collected in
        // disposables along with the other UI streams.
        val optionsClickRelay = PublishRelay.create<TeamListItem>()
        val sendRequestClickRelay = PublishRelay.create<TeamListItem>()
        val respondToInviteClickRelay = PublishRelay.create<Pair<TeamListItem, Boolean>>()
        val teamMemberClickRelay = PublishRelay.create<User>()

        adapter = ViewModelListAdapter().apply {
            registerBinder(
                TeamBinder(
                    0,
                    optionsClickRelay,
                    sendRequestClickRelay,
                    respondToInviteClickRelay,
                    teamMemberClickRelay
                )
            )
        }
        // The adapter is assigned before bindListClickEvents subscribes, and the teams observer
        // reads it later through adapter::submitList.
        recyclerView.adapter = adapter

        bindListClickEvents(
            optionsClickRelay,
            sendRequestClickRelay,
            respondToInviteClickRelay,
            teamMemberClickRelay
        )
    }

    private fun bindListClickEvents(
        optionsClickRelay: Relay<TeamListItem>,
        sendRequestClickRelay: Relay<TeamListItem>,
        respondToInviteClickRelay: Relay<Pair<TeamListItem, Boolean>>,
        teamMemberClickRelay: PublishRelay<User>
    ) {
        // If a handler throws, RxJava sends the error to logException and ends that subscription,
        // so later clicks of that kind reach nothing.
        optionsClickRelay
            .subscribe(viewModel::onOptionClick, ::logException)
            .addTo(disposables)

        sendRequestClickRelay
            .subscribe(viewModel::onSendRequestClick, ::logException)
            .addTo(disposables)

        respondToInviteClickRelay
            .subscribe(viewModel::onRespondToInviteClick, ::logException)
            .addTo(disposables)

        // Member clicks stay in the fragment and never reach the view model.
        teamMemberClickRelay
            .subscribe(::showUserDetails, ::logException)
            .addTo(disposables)
    }

    private fun updateSearchState(activated: Boolean) {
        searchView.updateSearchState(activated)
        // The keyboard is hidden only when search turns off and an activity is attached;
        // activating search leaves the keyboard alone.
        if (!activated) {
            activity?.let {
                hideKeyboard(
                    it,
                    searchView.editableView()
                )
            }
        }
    }

    // Resend and remove report the chosen option and then dismiss the sheet, while cancel and
    // close only dismiss it. The layout is inflated without a parent because the dialog becomes
    // its container.
    private fun showOptionsDialog(item: TeamListItem) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val view: View = requireActivity().layoutInflater.inflate(
            R.layout.dialog_outgoing_request_options,
            null
        )

        view.btnResend.setOnClickListener {
            viewModel.onOptionSelected(item, JoinTeamViewModel.Option.RESEND)
            bottomSheetDialog.dismiss()
        }

        view.btnRemoveRequest.setOnClickListener {
            viewModel.onOptionSelected(item, JoinTeamViewModel.Option.REMOVE)
            bottomSheetDialog.dismiss()
        }

        view.btnCancel.setOnClickListener { bottomSheetDialog.dismiss() }

        view.btnCloseOptions.setOnClickListener { bottomSheetDialog.dismiss() }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    // Uses an action declared on the team hub fragment and passes the JOIN_TEAM dialog type.
    private fun showRequestDialog() {
        findNavController().navigate(
            TeamHubFragmentDirections.actionTeamHubFragmentToTeamInviteDialog(InviteRequestDialogType.JOIN_TEAM)
        )
    }

    private fun resolveSnackbar(data: Pair<Int, Boolean>) {
        // When the fragment is detached, activity is null and no snackbar is shown; both values of
        // the pair go straight to showSnackbar.
        activity?.showSnackbar(data.first, data.second)
    }
}
