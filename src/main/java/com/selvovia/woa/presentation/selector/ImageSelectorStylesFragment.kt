/*
 * Lets the user pick an art style from a horizontal list and shows a large preview of the focused
 * style. Item clicks pass through a relay to the shared view model, which publishes the focused
 * style. Each change rebuilds the list with that style marked and loads its representative image.
 * The style name appears only once that image is ready.
 */
package com.selvovia.woa.presentation.selector

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.selvovia.woa.R
import com.selvovia.woa.data.selector.ArtStyle
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.util.extensions.focusForAccessibility
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.rxkotlin.addTo
import com.selvovia.woa.util.log.logException

class ImageSelectorStylesFragment : BaseFragment<ImageSelectorViewModel>() {
    override val viewModelClass: Class<ImageSelectorViewModel> = ImageSelectorViewModel::class.java
    override val layoutId: Int = R.layout.fragment_image_selector_styles

    /**
     * The binders push clicked styles here; they are handled only while the subscription made in
     * bindUIEvents is alive.
     */
    private val styleClicksRelay = PublishRelay.create<ArtStyle>()
    /**
     * This belongs to the fragment rather than the view, so setupRecyclerView reattaches the same
     * adapter each time.
     */
    private val adapter = ViewModelListAdapter().apply {
        registerBinder(ArtStyleImageBinder(0, styleClicksRelay))
    }

    override fun initViewModel(args: Bundle?): ImageSelectorViewModel {
        // Shared with the activity so all selector screens use the same view model.
        return ViewModelProviders.of(requireActivity()).get(viewModelClass)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        requireView().findViewById<TextView>(R.id.tvSelectStyle).focusForAccessibility()
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvStyles).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = this@ImageSelectorStylesFragment.adapter
        }
    }

    override fun bindUIEvents() {
        styleClicksRelay
            .subscribe(::onStyleClicked, ::logException)
            .addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.getCroppedImageUri().observe(viewLifecycleOwner, ::showUserImage)
        viewModel.focusedStyle.observe(viewLifecycleOwner, ::showFocusedStyle)
    }

    private fun showFocusedStyle(style: ArtStyle) {
        // Cleared first so the previous style's name does not sit beside the new image while it
        // loads.
        requireView().findViewById<TextView>(R.id.tvStyleName).text = ""

        // Skipped while the styles have no value; otherwise only the style with a matching id is
        // flagged. For example, focusing the second of three styles gives false, true, false.
        viewModel.getStyles().value?.run {
            adapter.submitList(
                map { ArtStyleListItem(it, it.id == style.id) }
            )
        }

        Glide.with(this)
            .load(style.repImage.url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false still lets Glide put the drawable into the view.
                    requireView().findViewById<TextView>(R.id.tvStyleName).text = style.name
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the name stays blank and Glide handles the failure as usual.
                    return false
                }
            })
            .into(requireView().findViewById<ImageView>(R.id.imgFocusedStyle))
    }

    private fun showUserImage(uri: Uri) {
    }

    private fun onStyleClicked(style: ArtStyle) {
        // The screen updates through the focusedStyle observer, not directly here.
        viewModel.onStyleFocused(style)
    }
}
