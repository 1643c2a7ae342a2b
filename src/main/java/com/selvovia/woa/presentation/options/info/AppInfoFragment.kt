/*
 * Screen that shows a chip row of pages, a list of custom content items and a search bar, all
 * driven by AppInfoViewModel. LiveData from the view model flows in through observeViewModel:
 * pages rebuild the chips, customContent feeds the list adapter, and searchVisibility and
 * searchState switch the search bar. User input flows back out: checking a chip selects that
 * page's content and ends search, typed text is filtered and debounced into filterFAQResults,
 * gaining focus starts search, and cancelling finishes it. Rx subscriptions are collected in
 * disposables.
 */
package com.selvovia.woa.presentation.options.info

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.chip.Chip
import com.selvovia.woa.R
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.FontSpan
import com.selvovia.woa.util.platform.hideKeyboard

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_app_info.*

class AppInfoFragment : ToolbarFragment<AppInfoViewModel>() {

    override val viewModelClass = AppInfoViewModel::class.java
    override val layoutId = R.layout.fragment_app_info

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    private lateinit var ccAdapter: AppInfoListAdapter

    // The adapter is created before anything else, because showCustomContent reads the lateinit
    // ccAdapter and would throw if content arrived first.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        super.onViewCreated(view, savedInstanceState)
        observeSearchChanges()
    }

    override fun showToolbarButton() = false

    override fun getToolbarTitleString(): CharSequence {
        val title = SpannableString(getString(R.string.faq))

        val italicFont = ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_bold_italic)

        // Style everything after the first word
        val firstWhitespace = title.indexOfFirst { it.isWhitespace() }
        val spanStartIndex = firstWhitespace + 1
        val spanEndIndex = title.length
        title.setSpan(FontSpan(italicFont), spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return title
    }

    override fun bindUIEvents() {
        chipGroupFilters.setOnCheckedChangeListener { group, checkedId ->
            val chip = group.findViewById<Chip>(checkedId) ?: return@setOnCheckedChangeListener
            viewModel.selectContent(chip.tag as String)
            viewModel.searchFinished(true)
        }
    }

    private fun setupRecyclerView() {
        rvFAQs.layoutManager = LinearLayoutManager(context)
        ccAdapter = AppInfoListAdapter()
        rvFAQs.adapter = ccAdapter
    }

    override fun observeViewModel() {
        viewModel.pages.observe(viewLifecycleOwner, ::setupChipGroup)
        viewModel.customContent.observe(viewLifecycleOwner, ::showCustomContent)
        viewModel.searchVisibility.observe(viewLifecycleOwner, ::showSearch)
        viewModel.searchState.observe(viewLifecycleOwner, ::resolveSearchState)
    }

    private fun showCustomContent(content: List<CustomContent>) {
        ccAdapter.submitList(content)
    }

    private fun filterResults(contentQuery: CharSequence) {
        viewModel.filterFAQResults(contentQuery.toString())
    }

    private fun setupChipGroup(chips: List<AppInfoViewModel.ChipData>) {
        // Clearing first keeps repeated page emissions from stacking duplicate chips.
        chipGroupFilters.removeAllViews()
        var defaultChip: Chip? = null
        chips.forEach {
            val chip = Chip(context).apply {
                text = it.title
                tag = it.key
                // The description is only set when it is non-null.
                it.description?.run { contentDescription = it.description }
                chipGroupFilters.addView(this)
            }
            // The first chip is checked by default
            if (defaultChip == null)
                defaultChip = chip
        }

        if (defaultChip != null)
            // Checking by id relies on the id that ChipGroup gives each chip on addView. Checking
            // also fires the listener from bindUIEvents, so the first page's content is selected.
            // An empty list checks nothing.
            chipGroupFilters.check(defaultChip!!.id)
    }

    @Suppress("CheckResult")
    private fun observeSearchChanges() {
        searchBar.textChanges()
            .filter { it.length > 2 }
            .debounce(350, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::filterResults, ::logException)
            .addTo(disposables)

        searchBar.focusChanges()
            .filter { it }
            .subscribe { viewModel.searchStarted() }
            .addTo(disposables)

        searchBar.searchCancelled()
            .subscribe { viewModel.searchFinished() }
            .addTo(disposables)
    }

    private fun showSearch(show: Boolean) {
        // The search bar and the divider are never shown at the same time.
        searchBar.setVisibleOrGone(show)
        divider.setVisibleOrGone(!show)
    }

    private fun resolveSearchState(active: Boolean) {
        searchBar.updateSearchState(active)
        if (!active)
            // The keyboard is hidden only when search ends. It is skipped when the fragment has no
            // activity.
            activity?.hideKeyboard(searchBar.editableView())
    }
}
