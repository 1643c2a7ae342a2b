/*
 * Shows a bottom-sheet dialog where the user writes a message and shares a content item, passing
 * the item's id and type from the fragment arguments to ShareToWallDialogViewModel. getInstance
 * packs the id and type into the arguments bundle. bindUIEvents sends message edits and throttled
 * button clicks to the view model. observeViewModel copies the view model's enabled flags onto the
 * send button and message field, and reacts to its one-shot events by showing a snackbar or
 * closing the dialog. Click subscriptions are added to disposables.
 */
package com.selvovia.woa.presentation.resources.sharing

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.showConfirmationSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.rxkotlin.addTo

class ShareToWallDialogFragment : BaseBottomSheetDialogFragment() {

    override val layoutId: Int
        get() = R.layout.dialog_share_wall

    private val viewModel by viewModels<ShareToWallDialogViewModel>()

    companion object {

        // Keys shared by getInstance, which writes them, and the send handler, which reads them
        // back, so both sides must use the same constants.
        private const val CONTENT_ID_EXTRA = "content_id_extra"
        private const val CONTENT_TYPE_EXTRA = "content_type_extra"

        fun getInstance(
            contentId: Long,
            contentType: String?
        ): ShareToWallDialogFragment {
            val fragment =
                ShareToWallDialogFragment()
            val args = Bundle()

            args.putLong(CONTENT_ID_EXTRA, contentId)
            // A null type is stored as is, and later makes onSendClick do nothing.
            args.putString(CONTENT_TYPE_EXTRA, contentType)
            fragment.arguments = args

            return fragment
        }
    }

    override fun observeViewModel() {
        viewModel.sendState.observe(viewLifecycleOwner, Observer {
            // The button is off while the message is empty or a share is running, and on again
            // after a failed share.
            requireView().findViewById<TextView>(R.id.btnSend).isEnabled = it
        })

        viewModel.editTextState.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<EditText>(R.id.etMessage).isEnabled = it
        })

        // The value is the string resource id that the view model emits once a share succeeds.
        viewModel.confirmationEvent.observe(viewLifecycleOwner, EventObserver {
            showConfirmationSnackbar(it)
        })

        viewModel.dismissEvent.observe(viewLifecycleOwner, EventObserver {
            dismiss()
        })
    }

    override fun bindUIEvents() {

        // RxBinding's textChanges emits the current text on subscribe, so an empty field starts
        // with send disabled, and every later edit updates it.
        viewModel.setTextObservable(requireView().findViewById<EditText>(R.id.etMessage).textChanges())

        // Cancel and the close icon both dismiss, so their clicks are merged into one
        // subscription.
        requireView().findViewById<TextView>(R.id.btnCancel)
            .throttledClicks()
            .mergeWith(
                requireView().findViewById<ImageView>(R.id.btnClose).throttledClicks()
            )
            .subscribe {
                dismiss()
            }.addTo(disposables)

        requireView().findViewById<TextView>(R.id.btnSend)
            .throttledClicks()
            .subscribe {
                // Arguments are only set by getInstance, so a fragment created without it ignores
                // send clicks.
                arguments?.let {
                    // The message is read from the field at click time rather than taken from the
                    // text stream.
                    viewModel.onSendClick(
                        requireView().findViewById<EditText>(R.id.etMessage).text,
                        it.getLong(CONTENT_ID_EXTRA),
                        it.getString(CONTENT_TYPE_EXTRA)
                    )
                }
            }.addTo(disposables)
    }
}
