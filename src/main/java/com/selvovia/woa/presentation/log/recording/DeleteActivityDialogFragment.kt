package com.selvovia.woa.presentation.log.recording

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.navigation.navGraphViewModels
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_delete_activity.view.*
import org.threeten.bp.LocalDate

class DeleteActivityDialogFragment : BaseBottomSheetDialogFragment() {
    override val layoutId: Int = R.layout.dialog_delete_activity

    /**
     * Scoped to the logGraph back stack entry, so this dialog shares the RecordingViewModel
     * instance of the other screens in that graph.
     */
    private val viewModel: RecordingViewModel by navGraphViewModels(R.id.logGraph)

    private val dismissHandler = Handler()

    override fun observeViewModel() {
        viewModel.date.observe(viewLifecycleOwner, this::resolveConfirmationMessage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.dialogOpened()
    }

    /**
     * dialogClosed runs in onDestroy rather than on dismiss, so it also fires when the dialog is
     * destroyed without a button press.
     */
    override fun onDestroy() {
        dismissHandler.removeCallbacksAndMessages(null)
        viewModel.dialogClosed()

        super.onDestroy()
    }

    /**
     * Cancel and close both only dismiss, so their throttled click streams are merged into one
     * subscription.
     */
    override fun bindUIEvents() {
        requireView()
            .btnCancel
            .throttledClicks()
            .mergeWith(requireView().btnClose.throttledClicks())
            .subscribe { dismiss() }
            .addTo(disposables)

        requireView().btnDelete.throttledClicks().subscribe { onDeleteClick() }.addTo(disposables)
    }

    /**
     * The date fills the placeholder in the activity_delete string and is shown again each time
     * the observed date changes.
     */
    private fun resolveConfirmationMessage(date: LocalDate) {
        requireView().txtConfirmationMessage.text = String.format(getString(R.string.activity_delete), date.format())
    }

    /**
     * The delete is sent to the view model first, and the dialog closes one second later, also
     * while the app is in the background; the delayed dismiss is dropped if the dialog is
     * destroyed earlier.
     */
    private fun onDeleteClick() {
        viewModel.activityDeleted()

        // Keep the dialog visible briefly before closing it
        dismissHandler.postDelayed({ dismissAllowingStateLoss() }, 1000)
    }
}
