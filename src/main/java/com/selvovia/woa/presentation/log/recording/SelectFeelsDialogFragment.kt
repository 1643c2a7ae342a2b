/*
 * Shows a bottom sheet where the user picks one of three feels for a recording, using the
 * RecordingViewModel shared across the log navigation graph. The current feel arrives as a string
 * argument and decides which rows start highlighted. The view model's feels list later gives each
 * row its label and tag. A row click reports the tagged feel to the view model, locks the rows and
 * closes the sheet a second later, while cancel and close dismiss it at once. dialogOpened and
 * dialogClosed bracket the fragment's life, from view creation to destroy.
 */
package com.selvovia.woa.presentation.log.recording

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.navGraphViewModels
import com.selvovia.woa.R
import com.selvovia.woa.data.promotion.local.LocalFeels
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.rxkotlin.addTo

class SelectFeelsDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * Argument key holding the current feel's key string, which is compared against the
         * LocalFeels.Key values.
         */
        const val KEY_CURRENT_FEEL = "currentFeel"
    }

    /**
     * Scoped to the logGraph back stack entry, so other destinations in that graph that ask for
     * RecordingViewModel get this same instance.
     */
    private val viewModel by navGraphViewModels<RecordingViewModel>(R.id.logGraph)
    /**
     * Rows in happy, neutral, sad order; bindFeelsToViews pairs them by index with the feels list,
     * so that list must have at most three items in the same order.
     */
    private lateinit var feelsViews: List<LinearLayout>
    private lateinit var descriptionViews: List<TextView>

    override val layoutId: Int = R.layout.dialog_select_feels

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.dialogOpened()
        arguments?.let {
            // A key matching none of the three falls to the else branch, which highlights every
            // row.
            when (it.getString(KEY_CURRENT_FEEL)) {
                LocalFeels.Key.HAPPY.key -> initFeelsViews(currentFeelHappy = true)
                LocalFeels.Key.NEUTRAL.key -> initFeelsViews(currentFeelNeutral = true)
                LocalFeels.Key.SAD.key -> initFeelsViews(currentFeelSad = true)
                else -> initFeelsViews()
            }
        }
        descriptionViews = listOf(
            requireView().findViewById(R.id.txtHappy),
            requireView().findViewById(R.id.txtNeutral),
            requireView().findViewById(R.id.txtSad)
        )
    }

    override fun onDestroy() {
        // Paired with dialogOpened in onViewCreated, and reported before the base class tears
        // down.
        viewModel.dialogClosed()
        super.onDestroy()
    }

    override fun observeViewModel() {
        viewModel.feels.observe(viewLifecycleOwner, { feels ->
            bindFeelsToViews(feels)
        })
    }

    override fun bindUIEvents() {
        // Each click is mapped to its own row so handleFeelsClick knows which one was tapped;
        // unlike cancel and close, these row clicks are not throttled.
        requireView().findViewById<LinearLayout>(R.id.lytHappy).clicks().map { requireView().findViewById<LinearLayout>(R.id.lytHappy) }
            .mergeWith(requireView().findViewById<LinearLayout>(R.id.lytNeutral).clicks().map { requireView().findViewById<LinearLayout>(R.id.lytNeutral) })
            .mergeWith(requireView().findViewById<LinearLayout>(R.id.lytSad).clicks().map { requireView().findViewById<LinearLayout>(R.id.lytSad) })
            .subscribe(this::handleFeelsClick)
            .addTo(disposables)

        requireView().findViewById<TextView>(R.id.btnCancel).throttledClicks()
            .mergeWith(requireView().findViewById<ImageView>(R.id.btnClose).throttledClicks())
            .subscribe({
                dismiss()
            }, ::logException)
            .addTo(disposables)
    }

    private fun initFeelsViews(
        currentFeelHappy: Boolean = false,
        currentFeelNeutral: Boolean = false,
        currentFeelSad: Boolean = false,
    ) {
        // With no current feel, every row is shown as selected; for example, an unknown key makes
        // noSelection true and sets all three isSelected flags.
        val noSelection = (!currentFeelHappy && !currentFeelNeutral && !currentFeelSad)
        val lytHappy = requireView().findViewById<LinearLayout>(R.id.lytHappy)
        lytHappy.isSelected = (currentFeelHappy || noSelection)
        val lytNeutral = requireView().findViewById<LinearLayout>(R.id.lytNeutral)
        lytNeutral.isSelected = (currentFeelNeutral || noSelection)
        val lytSad = requireView().findViewById<LinearLayout>(R.id.lytSad)
        lytSad.isSelected = (currentFeelSad || noSelection)
        feelsViews = listOf(
            lytHappy,
            lytNeutral,
            lytSad
        )
    }

    private fun bindFeelsToViews(feels: List<LocalFeels>) {
        feels.forEachIndexed { index, feels ->
            feelsViews[index].tag = feels
            descriptionViews[index].text = feels.name
        }
    }

    private fun handleFeelsClick(viewSelected: LinearLayout) {
        // The tag is the LocalFeels set in bindFeelsToViews, so a row must be bound before its
        // click arrives.
        val selectedFeel: LocalFeels = viewSelected.tag as LocalFeels
        viewModel.activityFeelsSelected(selectedFeel)
        feelsViews.forEach {
            it.isSelected = (it == viewSelected)
            // Disabling every row keeps a second tap from reporting another feel during the
            // one-second wait.
            it.isEnabled = false
        }
        // The one-second delay keeps the chosen row visible before the dialog closes, unless the
        // dialog is gone by then; it also closes while the app is in the background.
        Handler().postDelayed({
            if (isAdded) dismissAllowingStateLoss()
        }, 1000)
    }
}
