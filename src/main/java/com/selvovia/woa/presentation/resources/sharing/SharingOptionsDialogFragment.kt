/*
 * A bottom sheet that lets the user share one piece of content, identified by a type string and a
 * numeric id, to a wall or by email. getInstance stores both values in the fragment arguments.
 * onViewCreated puts the type into the email button's label. bindUIEvents then subscribes to
 * throttled clicks on each button and adds every subscription to disposables. The wall and email
 * choices dismiss this sheet and then open the matching dialog with the same id and type, while
 * cancel and close only dismiss it.
 */
package com.selvovia.woa.presentation.resources.sharing

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo

class SharingOptionsDialogFragment : BaseBottomSheetDialogFragment() {

    //region Fields

    override val layoutId: Int = R.layout.dialog_sharing
    private val viewModel: SharingOptionsDialogViewModel by viewModels()

    //endregion

    //region Overrides

    override fun observeViewModel() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there are no arguments, the label keeps its layout text; otherwise the type string is
        // the format argument for share_to_email.
        arguments?.let {
            requireView().findViewById<TextView>(R.id.btnShareEmail).text =
                String.format(
                    requireContext().getString(R.string.share_to_email), it.getString(
                        CONTENT_TYPE_EXTRA
                    )
                )
        }
    }

    override fun bindUIEvents() {
        requireView().findViewById<TextView>(R.id.btnShareWall)
            .throttledClicks()
            .subscribe {
                dismiss()
                // A null arguments bundle opens nothing. The activity's fragment manager hosts the
                // new dialog so it does not belong to the sheet that was just dismissed.
                arguments?.apply {
                    ShareToWallDialogFragment.getInstance(
                        getLong(CONTENT_ID_EXTRA),
                        getString(CONTENT_TYPE_EXTRA)
                    ).show(requireActivity().supportFragmentManager, null)
                }
            }
            .addTo(disposables)

        requireView().findViewById<TextView>(R.id.btnShareEmail)
            .throttledClicks()
            .subscribe {
                dismiss()
                arguments?.apply {
                    ShareToEmailDialogFragment.getInstance(
                        getLong(CONTENT_ID_EXTRA),
                        getString(CONTENT_TYPE_EXTRA)
                    ).show(requireActivity().supportFragmentManager, null)
                }
            }
            .addTo(disposables)

        // The cancel and close click streams are merged, so one subscription dismisses the sheet
        // for either.
        requireView().findViewById<TextView>(R.id.btnCancel)
            .throttledClicks()
            .mergeWith(requireView().findViewById<ImageView>(R.id.btnClose).throttledClicks())
            .subscribe { dismiss() }
            .addTo(disposables)
    }

    //endregion

    companion object {
        private const val CONTENT_TYPE_EXTRA = "content_type_extra"
        private const val CONTENT_ID_EXTRA = "content_id_extra"

        /**
         * The parameters come type first, then id, but the follow-up dialogs take the id first.
         */
        fun getInstance(contentType: String, contentId: Long) = SharingOptionsDialogFragment().apply {
            arguments = Bundle().apply {
                putString(CONTENT_TYPE_EXTRA, contentType)
                putLong(CONTENT_ID_EXTRA, contentId)
            }
        }
    }
}
