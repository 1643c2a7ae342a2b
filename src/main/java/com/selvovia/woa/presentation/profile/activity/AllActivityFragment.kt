/*
 * Shows the user's activity history as a RecyclerView list fed by AllActivityViewModel and sends
 * row taps to the activity-scoped MainActivityViewModel. The shared view model is fetched in
 * onCreateView, and the recycler and adapter are set up in onViewCreated. Three LiveData streams
 * drive the UI: list items go to the adapter, load state toggles the progress overlay, and
 * empty-state content goes to the recycler. Taps on day rows and on the summary's close control
 * travel through two relays, whose subscriptions are added to the base class's disposables.
 */
package com.selvovia.woa.presentation.profile.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.selvovia.woa.R
import com.selvovia.woa.data.activitysummary.Day
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.presentation.profile.activity.binders.ActivitySummaryBinder
import com.selvovia.woa.presentation.profile.activity.binders.DayBinder
import com.selvovia.woa.presentation.profile.activity.binders.WeekBinder
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.fragment_profile_activity.view.*

class AllActivityFragment : BaseFragment<AllActivityViewModel>() {

    override val viewModelClass: Class<AllActivityViewModel> = AllActivityViewModel::class.java
    override val layoutId: Int = R.layout.fragment_profile_activity

    private lateinit var mainViewModel: MainActivityViewModel
    private lateinit var adapter: ViewModelListAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view model is scoped to the host activity, so it is the same instance the activity
        // and other fragments use; openLog and dismissBottomSheet act on that shared state.
        mainViewModel = ViewModelProviders.of(requireActivity()).get(MainActivityViewModel::class.java)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so the lateinit adapter exists before anything reaches
        // refreshList, which would throw if the adapter were still unassigned.
        setupRecyclerView()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindUIEvents() {
    }

    override fun observeViewModel() {
        viewModel.activitySummary.observe(viewLifecycleOwner, Observer {
            refreshList(it)
        })

        viewModel.state.observe(viewLifecycleOwner, Observer {
            showState(it)
        })

        // The method reference captures the current view's rvActivity when observe is called, so
        // view must already exist here or the !! throws.
        viewModel.emptyState.observe(viewLifecycleOwner, Observer(view!!.rvActivity::setEmptyState))
    }

    private fun setupRecyclerView() {
        view!!.rvActivity.layoutManager = LinearLayoutManager(context)
        view!!.rvActivity.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Each call creates fresh relays and new subscriptions, so every setup adds another pair
        // of disposables.
        val listClickEvents = PublishRelay.create<Day>()
        val closeClickEvents = PublishRelay.create<Unit>()

        // View type ids: 0 = day, 1 = week, 2 = activity summary
        adapter = ViewModelListAdapter().apply {
            registerBinder(DayBinder(0, listClickEvents))
            registerBinder(WeekBinder(1))
            registerBinder(ActivitySummaryBinder(2, closeClickEvents))
        }

        view!!.rvActivity.adapter = adapter

        bindListClickEvents(listClickEvents, closeClickEvents)
    }

    // A day tap opens that day's log, using its date and week number, and then dismisses the
    // bottom sheet. A close tap only dismisses.
    private fun bindListClickEvents(logRelay: Relay<Day>, closeRelay: Relay<Unit>) {
        logRelay.subscribe {
            mainViewModel.openLog(it.date, it.weekNumber)
            mainViewModel.dismissBottomSheet()
        }.addTo(disposables)

        closeRelay.subscribe {
            mainViewModel.dismissBottomSheet()
        }.addTo(disposables)
    }

    private fun refreshList(data: List<ListItem>) {
        adapter.submitList(data)
    }

    // Every state other than LOADING hides the progress overlay, ERROR included; this method shows
    // nothing for errors.
    private fun showState(state: AllActivityViewModel.State) {
        when (state) {
            AllActivityViewModel.State.LOADING -> {
                view!!.lytProgress.visibility = View.VISIBLE
            }
            else -> {
                view!!.lytProgress.visibility = View.GONE
            }
        }
    }
}
