/*
 * Shows the content from WhyWoaViewModel: it observes the content LiveData, loads the first image
 * with Glide using center-crop and rounded corners, and sets the HTML-formatted text. Throttled
 * taps on the image open the view model's video URL in any app that handles MP4 video.
 */
package com.selvovia.woa.presentation.learn.why_woa

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.selvovia.woa.R
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo

class WhyWoaFragment : BaseFragment<WhyWoaViewModel>() {
    override val viewModelClass = WhyWoaViewModel::class.java
    override val layoutId = R.layout.fragment_why_woa

    override fun observeViewModel() {
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed, because
        // showContent calls requireView.
        viewModel.content.observe(viewLifecycleOwner, Observer { showContent(it) })
    }

    override fun bindUIEvents() {
        requireView().findViewById<ImageView>(R.id.image)
            .throttledClicks()
            .subscribe { playVideo(viewModel.videoUrl) }
            .addTo(disposables)
    }

    private fun showContent(content: CustomContent) {
        Glide.with(this)
            .load(content.image1?.url)
            .transform(CenterCrop(), RoundedCorners(resources.getDimensionPixelSize(R.dimen.learn_image_corner_radius)))
            .into(requireView().findViewById(R.id.image))

        requireView().findViewById<TextView>(R.id.txtContent).text = content.contentHtml.formatHtml()
    }

    private fun playVideo(url: String?) {
        url?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            // setDataAndType is needed because setData alone clears the type, and setType clears
            // the data.
            intent.setDataAndType(Uri.parse(it), "video/mp4")
            startActivity(intent)
        }
    }
}
