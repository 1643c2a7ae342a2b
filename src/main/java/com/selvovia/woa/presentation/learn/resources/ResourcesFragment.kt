/*
 * Shows one selectable chip per group name from ResourcesViewModel, plus an HTML text area for the
 * selected group's content. Checking a chip sends its index through chipSubject to the view
 * model's chipSelected. The view model answers by updating displayedContent, which the fragment
 * renders.
 */
package com.selvovia.woa.presentation.learn.resources

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.util.extensions.formatHtml
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

class ResourcesFragment : BaseFragment<ResourcesViewModel>() {
    override val viewModelClass: Class<ResourcesViewModel>
        get() = ResourcesViewModel::class.java
    override val layoutId: Int
        get() = R.layout.fragment_resources

    /**
     * Carries the index of each newly checked chip to the view model; the subscription is made in
     * bindUIEvents and released with disposables.
     */
    private val chipSubject: PublishSubject<Int> = PublishSubject.create()

    // region LifeCycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the anchor links built into the content HTML respond to taps.
        requireView().findViewById<TextView>(R.id.txtContent).movementMethod = LinkMovementMethod()
    }

    override fun observeViewModel() {
        viewModel.chips.observe(viewLifecycleOwner) { showChips(it) }
        viewModel.displayedContent.observe(viewLifecycleOwner) { showContent(it) }
    }

    override fun bindUIEvents() {
        chipSubject.subscribe(viewModel::chipSelected).addTo(disposables)
    }
    // endregion

    // region UI Actions
    private fun showChips(groups: List<String>) {
        for ((index, group) in groups.withIndex()) {

            val chip = Chip(context)
            chip.text = group
            chip.isClickable = true
            chip.isCheckable = true
            // The position in the group list doubles as the key the view model uses to look up
            // that group's content.
            chip.tag = index
            // Only checks emit, so unchecking the previously selected chip sends nothing.
            chip.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    chipSubject.onNext(buttonView.tag as Int)
                }
            }

            requireView().findViewById<ChipGroup>(R.id.lytChips).addView(chip)
        }

        // Checking the chip tagged 0 fires its listener, which selects the first group's content
        // without user input; with an empty list no chip is found and nothing is shown.
        val chip = requireView().findViewById<ChipGroup>(R.id.lytChips).findViewWithTag<Chip>(0)
        if (chip != null) {
            requireView().findViewById<ChipGroup>(R.id.lytChips).check(chip.id)
        }
    }

    private fun showContent(content: String) {
        requireView().findViewById<TextView>(R.id.txtContent).text = formatHtml(content)
        // Resets the scroll so each newly selected group is read from the top.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 0)
    }
    // endregion
}
