/*
 * Shows the image library as a three-column grid with a row of category chips above it, both
 * driven by an ImageSelectorViewModel shared with the hosting activity. Image taps pass through a
 * relay, throttled to one per 300 ms, into onImageFocused. Checking a chip sends that chip's tag,
 * the category key, to onCategorySelected. Categories, images and loading state are observed
 * against the view lifecycle. The enter transition waits for the first pre-draw, and accessibility
 * traversal reaches the chips before the grid.
 */
package com.selvovia.woa.presentation.selector

import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.chip.Chip
import com.selvovia.woa.R
import com.selvovia.woa.data.selector.LibraryCategory
import com.selvovia.woa.data.selector.LibraryImage
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_image_library.*
import java.util.concurrent.TimeUnit

class ImageLibraryFragment : BaseFragment<ImageSelectorViewModel>() {

    override val viewModelClass = ImageSelectorViewModel::class.java
    override val layoutId = R.layout.fragment_image_library

    // region UI EVENTS
    private val imageClickRelay = PublishRelay.create<ImageSelectorViewModel.ImageFocusPayload>()
    // endregion

    // region ADAPTER
    private val adapter = ViewModelListAdapter().apply {
        // The adapter is a field, so this binder and its relay outlive each view and serve every
        // view the fragment creates.
        registerBinder(LibraryImageBinder(0, imageClickRelay))
    }
    // endregion

    // region TRANSITION
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate so the fade is already in place the first time navigation
        // replaces this fragment.
        exitTransition = TransitionInflater.from(context).inflateTransition(R.transition.library_grid_fade)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holding the enter transition until the view is about to draw lets it run against views
        // that are already laid out.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }
        setupRecyclerView()
        setupForAccessibility()
    }
    // endregion

    // region RECYCLE VIEW
    private fun setupRecyclerView() {
        // Each row shows three images.
        rvImages.layoutManager = GridLayoutManager(requireContext(), 3)
        rvImages.adapter = adapter
    }
    // endregion

    // region LIFECYCLE
    override fun initViewModel(args: Bundle?) = activityViewModels<ImageSelectorViewModel>().value

    /**
     * throttleFirst keeps the first tap in each 300 ms window and drops the rest, so a fast double
     * tap focuses only one image; errors go to logException, and the subscription is released
     * through disposables.
     */
    override fun bindUIEvents() {
        imageClickRelay.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
            { viewModel.onImageFocused(it) },
            { logException(it) }
        ).addTo(disposables)

        // The checked chip's tag holds the category key set in showCategories, so the cast to
        // String relies on every chip being built there. The group reports a checked chip before
        // it holds it (a chip put back after the exit transition draws it), so none may be found.
        chipGroup.setOnCheckedChangeListener { _, checkedId ->
            chipGroup.findViewById<Chip>(checkedId)?.let { viewModel.onCategorySelected(it.tag as String) }
        }
    }

    override fun observeViewModel() {
        // viewLifecycleOwner removes these observers when the view is destroyed, so a recreated
        // view does not end up with duplicate observers.
        viewModel.getCategories().observe(viewLifecycleOwner, Observer { showCategories(it) })
        viewModel.getImages().observe(viewLifecycleOwner, Observer { showImages(it) })
        viewModel.state.observe(viewLifecycleOwner, Observer { showState(it) })
    }
    // endregion

    // region UPDATE UI
    private fun showCategories(categories: List<LibraryCategory>) = when {
        // With no categories the chip row is hidden. Otherwise each category gets a chip with a
        // freshly generated id, so findViewById in the checked-change listener can find it.
        categories.isEmpty() -> scrollViewChips.setVisibleOrGone(false)
        else -> {
            scrollViewChips.setVisibleOrGone(true)
            categories.forEach {
                chipGroup.addView(Chip(requireContext()).apply {
                    id = View.generateViewId()
                    tag = it.key
                    text = it.displayName
                })
            }
            // reapply selected category
            viewModel.getSelectedCategory().value?.let {
                chipGroup.check(chipGroup.findViewWithTag<Chip>(it).id)
            }
        }
    }

    /**
     * Each LibraryImage is wrapped as a LibraryImageListItem before it reaches the adapter.
     */
    private fun showImages(items: List<LibraryImage>) = adapter.submitList(
        items.map { LibraryImageListItem(it) }
    )

    /**
     * Only LOADING shows the loading overlay; ERROR hides it just as IDLE does, and nothing else
     * is shown here.
     */
    private fun showState(state: ImageSelectorViewModel.State) {
        when (state) {
            ImageSelectorViewModel.State.IDLE -> lytLoading.visibility = View.GONE
            ImageSelectorViewModel.State.LOADING -> lytLoading.visibility = View.VISIBLE
            ImageSelectorViewModel.State.ERROR -> lytLoading.visibility = View.GONE
        }
    }
    // endregion

    // region ACCESSIBILITY
    private fun setupForAccessibility() {
        ViewCompat.setAccessibilityDelegate(scrollViewChips, object : AccessibilityDelegateCompat() {
            // category chips are traversed before the image grid
            override fun onInitializeAccessibilityNodeInfo(
                host: View?,
                info: AccessibilityNodeInfoCompat?
            ) {
                // Because this runs every time the chip row's node info is built, screen readers
                // always visit the chips before rvImages.
                info?.setTraversalBefore(rvImages)
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        })
    }
    // endregion
}
