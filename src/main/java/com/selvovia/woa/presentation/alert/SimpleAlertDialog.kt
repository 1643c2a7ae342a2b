/*
 * Shows a non-cancelable dialog with a title, one body text and a dismiss button, all read from
 * `SimpleAlertDialogArgs`. The layout is inflated in `onCreateView`, and `onViewCreated` fills it
 * from the arguments and wires the button.
 */
package com.selvovia.woa.presentation.alert

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.formatHtml

class SimpleAlertDialog : DialogFragment() {

	/**
	 * Lazy, so the arguments are read on first use in `onViewCreated`. A missing arguments bundle
	 * is replaced by an empty one.
	 */
	private val navArgs by lazy {
		SimpleAlertDialogArgs.fromBundle(arguments ?: Bundle.EMPTY)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_simple_alert, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		view.findViewById<TextView>(R.id.tvTitle).text = navArgs.titleText.formatHtml()
		// A plain `bodyText` wins over `styledBodyText`. If both are null, the subtitle gets null
		// text.
		view.findViewById<TextView>(R.id.tvSubtitle).text = when {
			navArgs.bodyText != null -> navArgs.bodyText
			else -> navArgs.styledBodyText?.data
		}
		view.findViewById<TextView>(R.id.tvSubtitle).gravity = when (navArgs.centerContent) {
			true -> Gravity.CENTER_HORIZONTAL
			false -> Gravity.START
		}

		view.findViewById<TextView>(R.id.tvDismissButton).setOnClickListener {
			dismiss()
		}

		// A transparent window background leaves only the layout's own drawing visible.
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		// With this set, back presses and outside taps do not close the dialog, and only the
		// dismiss button closes it.
		isCancelable = false
	}
}
