package com.selvovia.woa.presentation.gallery

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_edit_work.view.*

/**
 * Edits the title and description of the user's own art. The work edited is the one the options
 * dialog was opened for, kept by the gallery view model.
 */
class EditWorkDialog : BaseBottomSheetDialogFragment() {

    override val layoutId: Int = R.layout.dialog_edit_work

    // Shown on the activity's fragment manager, outside the nav host, so the galleryGraph view
    // model is reached through the activity's nav controller.
    private val viewModel: GalleryViewModel by lazy {
        val backStackEntry = requireActivity().findNavController(R.id.navHost).getBackStackEntry(R.id.galleryGraph)
        ViewModelProvider(backStackEntry.viewModelStore, backStackEntry.defaultViewModelProviderFactory)
            .get(GalleryViewModel::class.java)
    }

    companion object {
        private const val TITLE_EXTRA = "title_extra"
        private const val DESCRIPTION_EXTRA = "description_extra"

        /**
         * Only the title and description travel in the arguments; the work being saved is the one
         * the view model holds. A post without a work passes nulls, so both fields start empty.
         */
        fun getInstance(post: WallableListItem): EditWorkDialog {
            val fragment = EditWorkDialog()
            val args = Bundle()

            args.putString(TITLE_EXTRA, post.post.work?.title)
            args.putString(DESCRIPTION_EXTRA, post.post.work?.description)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The current texts are filled in once; a recreated dialog keeps what was typed.
        if (savedInstanceState == null) {
            view.etTitle.setText(arguments?.getString(TITLE_EXTRA))
            view.etDescription.setText(arguments?.getString(DESCRIPTION_EXTRA))
        }
    }

    override fun observeViewModel() {
        // Save never dismisses by itself; the dialog closes only when the view model sends this
        // event.
        viewModel.getCloseEditDialogEvents().observe(viewLifecycleOwner, EventObserver { dismiss() })
    }

    override fun bindUIEvents() {
        // Cancel and close both dismiss without sending anything.
        requireView().btnCancel.throttledClicks()
            .mergeWith(requireView().btnClose.throttledClicks())
            .subscribe { dismiss() }
            .addTo(disposables)

        requireView().btnSave.throttledClicks()
            .subscribe {
                // Both texts are sent exactly as typed, blank or not; nothing is trimmed here.
                viewModel.uploadWorkEdit(
                    requireView().etTitle.text.toString(),
                    requireView().etDescription.text.toString()
                )
            }
            .addTo(disposables)
    }
}
