/*
 * Shows a bottom-sheet dialog that collects email addresses and a message and passes them, with
 * the content id and type from its arguments, to ShareToEmailDialogViewModel. The view model's
 * LiveData drives the UI in return: input enabling, snackbars and dismissal. Click subscriptions
 * are added to the base class's disposables.
 */
package com.selvovia.woa.presentation.resources.sharing

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.showConfirmationSnackbar
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_share_email.*

class ShareToEmailDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        private const val CONTENT_ID_EXTRA = "content_id_extra"
        private const val CONTENT_TYPE_EXTRA = "content_type_extra"

        /**
         * Stores the id and type in the arguments bundle so they are available after the fragment
         * is re-created; a null type is stored as is, and the view model then ignores Send.
         */
        fun getInstance(contentId: Long, contentType: String?): ShareToEmailDialogFragment {
            val fragment = ShareToEmailDialogFragment()
            val bundle = Bundle()
            bundle.putLong(CONTENT_ID_EXTRA, contentId)
            bundle.putString(CONTENT_TYPE_EXTRA, contentType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutId: Int = R.layout.dialog_share_email
    private val viewModel: ShareToEmailDialogViewModel by viewModels()

    override fun observeViewModel() {
        // False while a share request is in flight and true again after it fails, so the fields
        // cannot be edited while sending.
        viewModel.editTextState.observe(viewLifecycleOwner, Observer {
            etMessage.isEnabled = it
            etEmail.isEnabled = it
        })
        viewModel.messageEvent.observe(viewLifecycleOwner, EventObserver {
            showSnackbar(resId = it)
        })
        viewModel.confirmationEvent.observe(viewLifecycleOwner, EventObserver {
            showConfirmationSnackbar(resId = it)
        })
        // Comes about one second after the confirmation snackbar, so the snackbar is visible
        // before the dialog closes.
        viewModel.dismissEvent.observe(viewLifecycleOwner, EventObserver {
            dismiss()
        })
    }

    override fun bindUIEvents() {
        // Cancel and close are merged into one stream, and both only dismiss without sending.
        btnCancel.throttledClicks()
            .mergeWith(btnClose.throttledClicks())
            .subscribe {
                dismiss()
            }.addTo(disposables)
        btnSend.throttledClicks()
            .subscribe {
                // If arguments are missing, nothing is sent.
                arguments?.let {
                    viewModel.onSendClick(
                        email = etEmail.text,
                        message = etMessage.text,
                        id = it.getLong(CONTENT_ID_EXTRA),
                        type = it.getString(CONTENT_TYPE_EXTRA)
                    )
                }
            }.addTo(disposables)

    }

}
