/*
 * Shows one library image full size in a fragment, sharing the activity-scoped
 * ImageSelectorViewModel with other screens that use that scope. onCreate holds back the
 * shared-element enter transition. onViewCreated reads the transition name from the navigation
 * arguments and then starts observing. Each focusedImage emission loads the image with Glide.
 * Success and failure alike release the postponed transition and call onFocusImageDisplayed. The
 * state stream only shows or hides the progress bar.
 */
package com.selvovia.woa.presentation.selector

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment

class ImageLibraryDetailFragment : BaseFragment<ImageSelectorViewModel>() {

    /**
     * When arguments are null, this becomes an empty Bundle, which has no transitionName key, so
     * fromBundle throws.
     */
    private val navArgs: ImageLibraryDetailFragmentArgs by lazy {
        ImageLibraryDetailFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY)
    }

    override val layoutId: Int = R.layout.fragment_image_library_detail

    override val viewModelClass: Class<ImageSelectorViewModel> = ImageSelectorViewModel::class.java

    /**
     * Stays empty until onViewCreated reads it, and showImage uses it for the image view.
     */
    private var transitionName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the enter transition waiting until showImage's Glide listener starts it.
        postponeEnterTransition()
        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(R.transition.image_move)
        exitTransition = TransitionInflater.from(context).inflateTransition(R.transition.library_grid_fade)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before the observers are registered, so showImage, which they call, already has
        // the name.
        transitionName = navArgs.transitionName
        bindUIEvents()
        observeViewModel()
    }

    /**
     * The ViewModel is scoped to the activity, so this screen sees the focused image and state set
     * elsewhere.
     */
    override fun initViewModel(args: Bundle?): ImageSelectorViewModel =
            ViewModelProviders.of(requireActivity()).get(viewModelClass)

    override fun bindUIEvents() {}

    override fun observeViewModel() {
        viewModel.focusedImage.observe(viewLifecycleOwner, Observer { payload ->
            showImage(payload?.libraryImage?.image?.url)
        })

        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            showState(state)
        })
    }

    private fun showImage(imageUrl: String?) {
        val imgImage: ImageView = requireView().findViewById(R.id.imgDetailImage)
        // For the shared element to animate, the name must be the one the previous screen gave its
        // image.
        imgImage.transitionName = transitionName

        Glide.with(this)
                .load(imageUrl)
                .listener(object : RequestListener<Drawable> {
                    // Starting the transition here as well means a failed load does not leave the
                    // screen waiting. Returning false lets Glide go on with its usual handling of
                    // the result.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        startPostponedEnterTransition()
                        viewModel.onFocusImageDisplayed()
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        startPostponedEnterTransition()
                        viewModel.onFocusImageDisplayed()
                        return false
                    }
                })
                .into(requireView().findViewById<ImageView>(R.id.imgDetailImage))
    }

    private fun showState(state: ImageSelectorViewModel.State) {
        when (state) {
            ImageSelectorViewModel.State.IDLE -> {
                requireView().findViewById<ProgressBar>(R.id.progressLoading).visibility = View.GONE
            }
            ImageSelectorViewModel.State.LOADING -> {
                requireView().findViewById<ProgressBar>(R.id.progressLoading).visibility = View.VISIBLE
            }
            // An error hides the spinner just as IDLE does, and no error view is shown here.
            ImageSelectorViewModel.State.ERROR -> {
                requireView().findViewById<ProgressBar>(R.id.progressLoading).visibility = View.GONE
            }
        }
    }
}
