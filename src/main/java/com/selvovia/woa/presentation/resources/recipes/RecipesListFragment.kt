/*
 * Shows a filterable, searchable list of recipes: a chip row picks a DataState filter, a search
 * field feeds typed text to RecipesListViewModel, and a recycler view shows the resulting items or
 * an empty state. The fragment forwards UI events (chip checks, search text, focus, cancel, item
 * taps) to the view model and redraws itself from the view model's LiveData. The views are set up
 * before super.onViewCreated, and observeViewModel uses the lateinit adapter, so the adapter must
 * exist before any list data arrives. Item taps travel through a PublishSubject and open details
 * through the parent fragment when it is a BackstackManager.
 */
package com.selvovia.woa.presentation.resources.recipes

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BackstackManager
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.resources.ResourceBinder
import com.selvovia.woa.presentation.resources.recipes.RecipesListViewModel.DataState
import com.selvovia.woa.presentation.views.EmptyStateRecyclerView
import com.selvovia.woa.presentation.views.EmptyStateRecyclerView.EmptyState
import com.selvovia.woa.presentation.views.SearchView
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.platform.hideKeyboard
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

class RecipesListFragment : BaseFragment<RecipesListViewModel>() {

    override val viewModelClass = RecipesListViewModel::class.java

    override val layoutId = R.layout.fragment_resources_list

    /**
     * Assigned in setupRecyclerView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ViewModelListAdapter

    /**
     * Stays null when the parent fragment is not a BackstackManager, in which case tapping an item
     * does nothing.
     */
    private var backstackManager: BackstackManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super so the adapter and recycler view are ready before anything the base
        // class starts.
        setupRecyclerView()
        setupEmptyFavoritesView()
        super.onViewCreated(view, savedInstanceState)
        backstackManager = parentFragment as? BackstackManager
    }

    override fun observeViewModel() {
        viewModel.filters.observe(viewLifecycleOwner) { setupFilters(it) }
        viewModel.currentFilter.observe(viewLifecycleOwner) { selectFilter(it) }
        viewModel.displayedRecipesData.observe(viewLifecycleOwner) {
            // The callback runs after the new list has been applied, so a changed filter or query
            // starts at the first item rather than at the old scroll offset.
            adapter.submitList(it, Runnable {
                requireView().findViewById<EmptyStateRecyclerView>(R.id.recyclerView).layoutManager?.scrollToPosition(0)
            })
        }
        viewModel.searchState.observe(viewLifecycleOwner) { updateSearchState(it) }
        viewModel.emptyStateData.observe(viewLifecycleOwner) { resolveEmptyState(it) }
        viewModel.emptyStateContent.observe(viewLifecycleOwner) { setEmptyFavoritesContent(it) }
    }

    override fun bindUIEvents() {
        // When no chip is checked, the id matches no chip, so the filter stays unchanged, but
        // search is still deactivated below.
        requireView().findViewById<ChipGroup>(R.id.chipGroup).setOnCheckedChangeListener { _, checkedId ->
            (requireView().findViewById<ChipGroup>(R.id.chipGroup).findViewById<Chip>(checkedId)?.tag as? DataState)?.let { viewModel.setState(it) }
            // Every chip change ends the search unless selectFilter asked the view model to keep
            // it active first.
            viewModel.setToDeactivateSearch()
        }

        viewModel.setSearchQueryObservable(requireView().findViewById<SearchView>(R.id.searchView).textChanges())

        // Only gaining focus starts a search; losing focus emits false and is dropped.
        requireView().findViewById<SearchView>(R.id.searchView).focusChanges()
            .filter { it }
            .subscribe { viewModel.searchStarted() }
            .addTo(disposables)
        requireView().findViewById<SearchView>(R.id.searchView).searchCancelled()
            .subscribe {
                requireView().findViewById<SearchView>(R.id.searchView).editableView().text?.clear()
                viewModel.searchCancelled()
                activity?.hideKeyboard(requireView().findViewById<SearchView>(R.id.searchView))
            }
            .addTo(disposables)
    }

    /**
     * Chips are rebuilt from scratch on each filter list; each chip's tag holds its DataState,
     * which is how the check listener and selectFilter map a chip back to its filter.
     */
    private fun setupFilters(filters: List<DataState>) {
        requireView().findViewById<ChipGroup>(R.id.chipGroup).removeAllViews()
        filters.forEach { filter ->
            Chip(requireContext()).also {
                it.setText(filter.titleId)
                it.tag = filter
                requireView().findViewById<ChipGroup>(R.id.chipGroup).addView(it)
            }
        }
    }

    private fun selectFilter(filter: DataState, activateSearch: Boolean = false) {
        // Lookup by tag needs setupFilters to have already added a chip for this filter.
        val chip = requireView().findViewById<ChipGroup>(R.id.chipGroup).findViewWithTag<Chip>(filter)
        // It makes sense to set this state up before checking the chip,
        // as otherwise checking will trigger the change listener
        // upon which search state is cleared
        if (activateSearch) {
            viewModel.setKeepSearchActive()
        }
        // Checking a chip that is already checked is skipped, so the listener does not fire again
        // and clear the search state.
        if (!chip.isChecked) {
            requireView().findViewById<ChipGroup>(R.id.chipGroup).check(chip.id)
        }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<EmptyStateRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())

        // Carries the id of the tapped item to showDetails.
        val clicks = PublishSubject.create<Long>()
        adapter = ViewModelListAdapter().also {
            it.registerBinder(ResourceBinder(0, clicks))
        }
        requireView().findViewById<EmptyStateRecyclerView>(R.id.recyclerView).adapter = adapter
        bindListClickEvents(clicks)
    }

    private fun bindListClickEvents(clicksSubject: PublishSubject<Long>) {
        clicksSubject
            .subscribe { showDetails(it) }
            .addTo(disposables)
    }

    private fun showDetails(id: Long) {
        backstackManager?.addFragmentToBackstack(
            RecipeDetailsFragment.getInstance(id)
        )
    }

    private fun updateSearchState(isSearchActive: Boolean) {
        // Keep the typed query across the search state update
        val query = requireView().findViewById<SearchView>(R.id.searchView).editableView().text
        requireView().findViewById<SearchView>(R.id.searchView).updateSearchState(isSearchActive)
        requireView().findViewById<SearchView>(R.id.searchView).editableView().setText(query)
        if (!isSearchActive) {
            activity?.hideKeyboard(requireView().findViewById<SearchView>(R.id.searchView).editableView())
        }
    }

    /**
     * The first value picks search-result messages (true) or plain ones (false); the second is the
     * current filter. For example, (true, FAVORITES) yields text built from the favorites title
     * and the all-recipes link, and tapping the link selects ALL while keeping search open.
     */
    private fun resolveEmptyState(data: Pair<Boolean, DataState>) {
        val linkText = getString(R.string.all_recipes_link)
        val emptyState = if (data.first) {
            when (data.second) {
                DataState.ALL ->
                    EmptyState(
                        text = getString(R.string.search_all_recipes_empty),
                        heroDrawableId = R.drawable.img_recipe_empty_state
                    )
                else ->
                    EmptyState(
                        text = String.format(
                            getString(R.string.search_recipes_empty),
                            getString(data.second.titleId),
                            getString(R.string.all_recipes_link)
                        ),
                        heroDrawableId = R.drawable.img_recipe_empty_state,
                        linkText = linkText,
                        linkClickAction = { selectFilter(DataState.ALL, true) }
                    )
            }
        } else {
            when (data.second) {
                // Favorites reuse the custom empty layout from the fragment view; other filters
                // get a default EmptyState.
                DataState.FAVORITES -> EmptyState(
                    emptyStateView = requireView().findViewById<LinearLayout>(R.id.lytEmptyFavorites) as View
                )
                else -> EmptyState()
            }
        }
        requireView().findViewById<EmptyStateRecyclerView>(R.id.recyclerView).setEmptyState(emptyState)
    }

    private fun setEmptyFavoritesContent(emptyHintText: String) {
        // The hint arrives as markup and is turned into styled text before display.
        requireView().findViewById<TextView>(R.id.txtEmptyFavoritesHint).text = emptyHintText.formatHtml()
    }

    private fun setupEmptyFavoritesView() {
        // Set once when the view is created; only the hint text changes later.
        requireView().findViewById<ImageView>(R.id.imgEmptyFavorites).setImageResource(R.drawable.img_recipe_favorites_empty)
    }
}
