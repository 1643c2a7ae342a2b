/*
 * A bottom sheet dialog that shows an image, an HTML-formatted title and body, and an optional
 * logging-start line, each driven by an observed value on EndPrestartViewModel. The observers bind
 * to viewLifecycleOwner, so they stop when the view is destroyed. Clicks on close and continue
 * report to the view model through onDialogDismissed, and the dialog itself closes only when the
 * view model emits dismissEvent.
 */
package com.selvovia.woa.presentation.prestart.welcome

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo

class EndPrestartFragment : BaseBottomSheetDialogFragment() {

    override val layoutId = R.layout.fragment_end_prestart
    private val viewModel: EndPrestartViewModel by viewModels()

    override fun observeViewModel() = with(viewModel) {
        imageUrl.observe(viewLifecycleOwner, ::loadImage)
        title.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.titleWelcome).text = it.formatHtml()
        }
        content.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.txtWelcomeContent).text = it.formatHtml()
        }
        dismissEvent.observe(viewLifecycleOwner) {
            dismiss()
        }
        loggingDate.observe(viewLifecycleOwner) {
            // The localized logging_begins string serves as a format pattern, and the observed
            // date value is substituted into it.
            requireView().findViewById<TextView>(R.id.txtLoggingBegins).text =
                getString(R.string.logging_begins).format(it)
        }
        // Visibility of the same text view is driven by its own observed flag, separately from its
        // text.
        shouldShowLoggingDate().observe(viewLifecycleOwner, requireView().findViewById<TextView>(R.id.txtLoggingBegins)::setVisibleOrGone)
    }

    override fun onDestroyView() {
        // Reporting on every view teardown lets dismissals that skip both buttons, such as a back
        // press, reach the view model too.
        viewModel.onDialogDismissed()
        super.onDestroyView()
    }

    override fun bindUIEvents() {
        val btnClose = requireView().findViewById<ImageView>(R.id.btnClose)
        val btnContinue = requireView().findViewById<TextView>(R.id.btnContinue)
        // Both buttons feed one merged stream, so each calls the same handler; the subscription is
        // kept in disposables.
        btnClose.throttledClicks()
            .mergeWith(btnContinue.throttledClicks())
            .subscribe { viewModel.onDialogDismissed() }
            .addTo(disposables)
    }

    private fun loadImage(src: String) {
        // Passing the fragment to Glide ties the image request to the fragment's lifecycle.
        Glide.with(this)
            .load(src)
            .into(requireView().findViewById<ImageView>(R.id.imgContent))
    }
}
