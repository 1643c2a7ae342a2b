/*
 * Shows a list of tips with filter chips that switch between all tips and favorites, and opens a
 * tip's details when a row is clicked. The view model's filters become chips, each tagged with its
 * DataState. Checking a chip sends that tag to setState, and the view model's current filter
 * checks the matching chip again. The list contents, the empty state and the favorites hint all
 * follow view model LiveData. Row ids flow through a PublishSubject to the parent fragment's
 * backstack.
 */
package com.selvovia.woa.presentation.resources.tips

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BackstackManager
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.resources.ResourceBinder
import com.selvovia.woa.presentation.views.EmptyStateRecyclerView
import com.selvovia.woa.presentation.views.SearchView
import com.selvovia.woa.util.extensions.formatHtml

import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

class TipsListFragment : BaseFragment<TipsListViewModel>() {

    override val viewModelClass: Class<TipsListViewModel> = TipsListViewModel::class.java

    override val layoutId: Int = R.layout.fragment_resources_list

    private lateinit var adapter: ViewModelListAdapter
    private var backstackManager: BackstackManager? = null

    /**
     * The adapter is created before the super call because the list observer in observeViewModel
     * uses the lateinit adapter, which throws if it has not been set yet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupEmptyFavoritesView()

        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SearchView>(R.id.searchView).visibility = View.GONE

        // If the parent is not a BackstackManager this stays null, and row clicks then do nothing.
        backstackManager = parentFragment as? BackstackManager
    }

    override fun observeViewModel() {
        viewModel.filters.observe(viewLifecycleOwner) { resolveFilters(it) }
        viewModel.currentFilter.observe(viewLifecycleOwner) { resolveCurrentFilter(it) }
        viewModel.getDisplayedTipsData().observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.listState.observe(viewLifecycleOwner) { resolveEmptyState(it) }
        viewModel.emptyStateContent.observe(viewLifecycleOwner) { setEmptyFavoritesContent(it) }
    }

    override fun bindUIEvents() {
        // When no chip is checked, checkedId matches no chip, so the lookup returns null and the
        // event is dropped.
        requireView().findViewById<ChipGroup>(R.id.chipGroup).setOnCheckedChangeListener { _, checkedId ->
            val selectedChip = requireView().findViewById<ChipGroup>(R.id.chipGroup).findViewById<Chip>(checkedId)
                ?: return@setOnCheckedChangeListener
            // The cast relies on resolveFilters having stored a DataState as every chip's tag.
            val selectedState = selectedChip.tag as TipsListViewModel.DataState
            viewModel.setState(selectedState)
        }
    }

    private fun resolveFilters(filters: List<TipsListViewModel.DataState>) {
        // Old chips are removed so that a new filters emission replaces the chips instead of
        // adding duplicates.
        requireView().findViewById<ChipGroup>(R.id.chipGroup).removeAllViews()
        for (filter in filters) {
            val chip = Chip(requireContext())
            chip.setText(filter.titleId)
            chip.tag = filter

            requireView().findViewById<ChipGroup>(R.id.chipGroup).addView(chip)
        }
    }

    private fun resolveCurrentFilter(filter: TipsListViewModel.DataState) {
        // The chip is found by equality with its DataState tag, as set in resolveFilters.
        val tipChip = requireView().findViewById<ChipGroup>(R.id.chipGroup).findViewWithTag<Chip>(filter)
        // Checking only when the chip is unchecked avoids firing the checked listener again, which
        // would call setState with the same state.
        if (!tipChip.isChecked) {
            requireView().findViewById<ChipGroup>(R.id.chipGroup).check(tipChip.id)
        }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<EmptyStateRecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        // The binder pushes each clicked resource id (a Long) into this subject, and
        // bindListClickEvents consumes it.
        val clicksSubject = PublishSubject.create<Long>()
        adapter = ViewModelListAdapter().apply {
            registerBinder(ResourceBinder(0, clicksSubject))
        }
        requireView().findViewById<EmptyStateRecyclerView>(R.id.recyclerView).adapter = adapter
        bindListClickEvents(clicksSubject = clicksSubject)
    }

    private fun bindListClickEvents(clicksSubject: PublishSubject<Long>) {
        // The subscription goes into disposables so that it is released together with the
        // fragment's other subscriptions.
        clicksSubject.subscribe { resourceId ->
            backstackManager?.addFragmentToBackstack(TipDetailsFragment.getInstance(resourceId))
        }.addTo(disposables)
    }

    private fun resolveEmptyState(dataState: TipsListViewModel.DataState) {
        // ALL uses a default EmptyState with no view given, while FAVORITES shows the
        // lytEmptyFavorites layout when the list is empty.
        val emptyState = when (dataState) {
            TipsListViewModel.DataState.ALL -> EmptyStateRecyclerView.EmptyState()
            TipsListViewModel.DataState.FAVORITES -> {
                val emptyStateView = requireView().findViewById<LinearLayout>(R.id.lytEmptyFavorites)
                EmptyStateRecyclerView.EmptyState(emptyStateView = emptyStateView)
            }
        }
        requireView().findViewById<EmptyStateRecyclerView>(R.id.recyclerView).setEmptyState(state = emptyState)
    }

    private fun setEmptyFavoritesContent(emptyHintText: String) {
        // The hint string is run through formatHtml before display, so markup in it is rendered.
        requireView().findViewById<TextView>(R.id.txtEmptyFavoritesHint).text =
            emptyHintText.formatHtml()
    }

    private fun setupEmptyFavoritesView() {
        requireView().findViewById<ImageView>(R.id.imgEmptyFavorites)
            .setImageResource(R.drawable.img_tip_favorites_empty)
    }
}
