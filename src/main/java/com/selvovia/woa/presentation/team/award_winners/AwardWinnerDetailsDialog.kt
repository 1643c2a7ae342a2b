/*
 * Shows a bottom sheet listing the selected team's list items, taken from the
 * selectedTeamListItems LiveData of a view model shared across the team navigation graph. The
 * recycler view and its adapter are built first, and the view model's list is then submitted to
 * that adapter. A tap on a member goes through a relay that opens the user dialog.
 */
package com.selvovia.woa.presentation.team.award_winners

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.user.CompactUser
import com.selvovia.woa.data.user.Profileable
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.team.team_details.binders.TeamMemberBinder
import com.selvovia.woa.util.extensions.throttledClicks
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_award_winner_details.*

class AwardWinnerDetailsDialog : BaseBottomSheetDialogFragment() {

    // Assigned in setupRecyclerView; since it is lateinit, reading it before then throws.
    private lateinit var adapter: ViewModelListAdapter

    override val layoutId = R.layout.dialog_award_winner_details

    private val viewModel: AwardWinnersViewModel by navGraphViewModels(R.id.teamGraph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the base call so the adapter already exists if observeViewModel, which reads
        // it, is invoked from there.
        setupRecyclerView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun observeViewModel() {
        viewModel.selectedTeamListItems.observe(viewLifecycleOwner, Observer(adapter::submitList))
    }

    override fun bindUIEvents() {
        // Throttled so that rapid taps do not call dismiss repeatedly.
        btnClose
            .throttledClicks()
            .subscribe {
                dismiss()
            }
            .addTo(disposables)
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))

        // The member binder pushes tapped members into this relay, which bindListClickEvents
        // subscribes to.
        val memberDetailsClicks = PublishRelay.create<Profileable>()
        val adapter = ViewModelListAdapter().apply {
            registerBinder(AwardWinnerHeaderBinder(0))
            registerBinder(TeamMemberBinder(4, memberDetailsClicks))
        }
        recyclerView.adapter = adapter

        this.adapter = adapter
        bindListClickEvents(memberDetailsClicks)
    }

    private fun bindListClickEvents(userDetailsClickRelay: Relay<Profileable>) {
        // The subscription is added to disposables along with the close button subscription.
        userDetailsClickRelay.subscribe(::showUserDetails).addTo(disposables)
    }

    private fun showUserDetails(user: Profileable) {
        findNavController().navigate(NavMainDirections.actionGlobalToUserDialog(CompactUser(user)))
    }
}
