/*
 * Lists badges in a RecyclerView fed by BadgesViewModel's LiveData, shows a progress bar while the
 * state is LOADING, and opens BadgeDialogFragment when an item is clicked. Clicks travel from each
 * row through the adapter's clicksRelay to onBadgeClicked. Badge lists go to submitList, which
 * diffs them with BadgesDiffCallback.
 */
package com.selvovia.woa.presentation.profile.badges

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.selvovia.woa.R
import com.selvovia.woa.data.badges.Badge
import com.selvovia.woa.presentation.base.ToolbarFragment

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.fragment_profile_badges.*

class BadgesFragment : ToolbarFragment<BadgesViewModel>() {
    override val viewModelClass = BadgesViewModel::class.java
    override val layoutId = R.layout.fragment_profile_badges

    private lateinit var adapter: BadgesListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so the lateinit adapter is assigned before bindUIEvents
        // or observeViewModel can be called, since both read it.
        setupRecyclerView()

        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupRecyclerView() {
        rvBadges.layoutManager = LinearLayoutManager(context)
        adapter = BadgesListAdapter()
        rvBadges.adapter = adapter
    }

    override fun bindUIEvents() {
        adapter.clicksRelay
                .subscribe(::onBadgeClicked)
                .addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner, Observer { showState(it) })
        viewModel.badges.observe(viewLifecycleOwner, Observer { showBadges(it) })
        viewModel.lockedImageUrl.observe(viewLifecycleOwner, Observer { adapter.lockedImageUrl = it })
    }

    override fun getToolbarTitleRes(): Int? = R.string.title_badges

    private fun showState(state: BadgesViewModel.State) {
        when (state) {
            // Every state other than LOADING hides the progress bar.
            BadgesViewModel.State.LOADING -> progressBadges.visibility = View.VISIBLE
            else -> progressBadges.visibility = View.GONE
        }
    }

    private fun showBadges(badges: List<Badge>) {
        adapter.submitList(badges)
    }

    private fun onBadgeClicked(badge: Badge) {
        // With no attached activity the click is ignored. Otherwise the dialog is shown on the
        // activity's fragment manager with no tag.
        activity?.let {
            BadgeDialogFragment
                    .getInstance(badge)
                    .show(it.supportFragmentManager, null)
        }
    }

    override fun hasToolbarDivider(): Boolean = true
}
