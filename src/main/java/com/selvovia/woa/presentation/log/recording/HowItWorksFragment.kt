/*
 * Shows a help screen whose title and body come from the fragment's own view model as HTML, with a
 * close button that hands dismissal to the activity's shared view model. Content arrives through
 * LiveData observed against the view lifecycle, and the close click stream is kept in the base
 * class's disposables.
 */
package com.selvovia.woa.presentation.log.recording

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.selvovia.woa.R
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo

class HowItWorksFragment : BaseFragment<HowItWorksViewModel>() {

    override val viewModelClass: Class<HowItWorksViewModel> = HowItWorksViewModel::class.java
    override val layoutId: Int = R.layout.fragment_how_it_works

    /**
     * Scoped to the host activity, so dismissBottomSheet reaches the activity's instance rather
     * than one owned by this fragment.
     */
    private val mainActivityViewModel: MainActivityViewModel by activityViewModels()

    override fun bindUIEvents() {
        requireView().findViewById<ImageView>(R.id.btnClose)
                .throttledClicks()
                .doOnNext {
                    mainActivityViewModel.dismissBottomSheet()
                }
                .subscribe()
                .addTo(disposables)
    }

    override fun observeViewModel() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // requireView in resolveContent does not run without a view.
        viewModel.content.observe(viewLifecycleOwner, Observer(::resolveContent))
    }

    private fun resolveContent(content: CustomContent) {
        // Title is rendered in bold over its whole length
        val title = content.titleHtml?.formatHtml()?.let {
            SpannableString(it).apply {
                // The span runs from 0 to length with exclusive ends, so the bold style does not
                // grow onto text added at either edge.
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        requireView().findViewById<TextView>(R.id.txtHowItWorksTitle)
                .run { text = title }

        requireView().findViewById<TextView>(R.id.txtHowItWorksContent)
                .run { text = content.contentHtml.formatHtml() }
    }
}
