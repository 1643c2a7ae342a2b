/*
 * Shows the cropped image for a short time, then tells the view model that is shared with the
 * activity that this screen is done. When the view is created, a two-second timer starts and focus
 * moves to the cropped caption. The image comes from the cropped-image LiveData. Destroying the
 * view cancels a timer that has not yet fired.
 */
package com.selvovia.woa.presentation.selector

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.util.extensions.focusForAccessibility
import com.selvovia.woa.util.log.logException
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ImageSelectorCropResultsFragment : BaseFragment<ImageSelectorViewModel>() {
    override val viewModelClass: Class<ImageSelectorViewModel> = ImageSelectorViewModel::class.java
    override val layoutId: Int = R.layout.fragment_image_selector_crop_results

    /**
     * Set in each onViewCreated and read in onDestroyView, so onDestroyView depends on
     * onViewCreated having run for the same view.
     */
    private lateinit var timerDisposable: Disposable

    override fun initViewModel(args: Bundle?): ImageSelectorViewModel {
        // Shared with the activity so all selector screens use the same view model.
        return ViewModelProviders.of(requireActivity()).get(viewModelClass)
    }

    override fun bindUIEvents() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After two seconds, on the main thread, reports the dismissal to the view model; errors
        // are logged rather than thrown.
        timerDisposable = Completable
            .timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModel.onCropResultsDismissed() },
                ::logException
            )

        requireView().findViewById<TextView>(R.id.txtCropped).focusForAccessibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops onCropResultsDismissed from firing after the view is gone.
        if (!timerDisposable.isDisposed) {
            timerDisposable.dispose()
        }
    }

    override fun observeViewModel() {
        viewModel.getCroppedImageUri().observe(viewLifecycleOwner, Observer { showCroppedImage(it) })
    }

    private fun showCroppedImage(uri: Uri) {
        // fitCenter scales the whole crop into the ImageView without cutting any of it off.
        Glide.with(this)
            .load(uri)
            .fitCenter()
            .into(requireView().findViewById<ImageView>(R.id.imgCroppedImage))
    }
}
