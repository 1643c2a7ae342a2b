/*
 * Shows a full-screen image whose URL arrives through navigation arguments and reaches the screen
 * as LiveData from a view model. The observed URL picks a display path: GIFs go into a plain
 * ImageView, and other images go into a zoomable PhotoView that takes the shared-element
 * transition name. The postponed enter transition resumes at once for GIFs, or when Glide reports
 * success or failure for other images.
 */
package com.selvovia.woa.presentation.image

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.transition.TransitionInflater
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseActivity

class ImageViewerActivity : BaseActivity() {
	override val layoutId = R.layout.activity_image_viewer

	private val args: ImageViewerActivityArgs by navArgs()
	private lateinit var viewModel: ImageViewerViewModel

	private var transitionName = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		// Postponing before super.onCreate holds the enter animation until the image is ready, and
		// each display path below resumes it.
		postponeEnterTransition()
		window.sharedElementEnterTransition = TransitionInflater.from(this).inflateTransition(R.transition.image_move)

		super.onCreate(savedInstanceState)

		viewModel = initViewModel()
		bindUIEvents()
		observeViewModel()

		// Assigning this after observing still works, because LiveData delivers to the observer
		// only once the activity is started, after onCreate returns.
		transitionName = args.transitionName
	}

	fun initViewModel() = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
		// The factory seeds the view model with the argument URL; ViewModelProviders keeps the
		// instance across configuration changes.
		override fun <T : ViewModel?> create(aClass: Class<T>) = ImageViewerViewModel(args.imageUrl) as T
	}).get(ImageViewerViewModel::class.java)

	fun bindUIEvents() {
		findViewById<ImageView>(R.id.imgClose).setOnClickListener { finishAfterTransition() }
	}

	fun observeViewModel() {
		viewModel.imageUrl.observe(this, Observer(::showImage))
	}

	private fun showImage(imageUrl: String) {
		// A case-sensitive suffix test, so "a.gif" goes to showGif and "a.png" or "a.GIF" goes to
		// the zoomable path.
		if(imageUrl.endsWith("gif")) showGif(imageUrl)
		else showZoomableImage(imageUrl)
	}

	private fun showZoomableImage(imageUrl: String) {
		findViewById<PhotoView>(R.id.imgZoomImage).transitionName = transitionName

		Glide.with(this)
			.load(imageUrl)
			.dontTransform()
			.centerInside()
			.listener(object : RequestListener<Drawable?> {
				// Returning false lets Glide continue its normal handling of the target.
				override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean) = with(false) {
					startPostponedEnterTransition()
					return@with this
				}

				override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean) = with(false) {
					startPostponedEnterTransition()
					return@with this
				}
			})
			.into(findViewById<PhotoView>(R.id.imgZoomImage))
	}

	private fun showGif(imageUrl: String) {
		startPostponedEnterTransition()
		Glide.with(this)
			.load(imageUrl)
			.dontTransform()
			.centerInside()
			.into(findViewById<ImageView>(R.id.imgFixedImage))
	}

}
