/*
 * Shows a bottom sheet that offers up to two actions on a comment, post or art item, as named in
 * the navigation arguments, and passes the chosen action to a parent view model. In onViewCreated
 * the view model is looked up in the navigation graph that the source argument names, and then the
 * two option buttons are labelled or hidden. An edit option runs at once. Any other option opens a
 * confirmation panel, and the text of its confirm button is parsed back into an Action. Each click
 * stream is throttled and added to the base class's disposables.
 */
package com.selvovia.woa.presentation.alert

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.navGraphViewModels
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.presentation.gallery.GalleryViewModel
import com.selvovia.woa.presentation.resources.CommentsViewModel
import com.selvovia.woa.presentation.wall.WallViewModel
import com.selvovia.woa.util.extensions.rawText
import com.selvovia.woa.util.extensions.removeIfPresent
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_post_options.view.*

class PostOptionsDialog : BaseBottomSheetDialogFragment() {
    enum class Source {
        COMMENTS,
        WALL,
        GALLERY;

        companion object {
            /**
             * The lookup is keyed by constant name, so fromString returns null for any string that
             * is not exactly COMMENTS, WALL or GALLERY.
             */
            private val map = values().associateBy { it.name }
            fun fromString(value: String) = map[value]
        }
    }

    enum class Action(val value: String) {
        REPORT("report"),
        UNREPORT("unreport"),
        DELETE("delete"),
        REMOVE("remove"),
        EDIT("edit");

        companion object {
            /**
             * The lookup is keyed by the lowercase value, not the constant name, so "report"
             * matches and any other text gives null.
             */
            private val map = values().associateBy { it.value }
            fun fromString(value: String) = map[value]
        }
    }

    enum class PostType(val value: String) {
        COMMENT("comment"),
        POST("post"),
        ART("art")
    }

    override val layoutId: Int = R.layout.dialog_post_options

    // If the fragment has no arguments, an empty bundle is parsed instead.
    private val navArgs: PostOptionsDialogArgs by lazy {
        PostOptionsDialogArgs.fromBundle(arguments ?: Bundle.EMPTY)
    }

    // Assigned in resolveViewModel from one of three view models, so each of them must be
    // assignable to this type.
    private lateinit var viewModel: PostOptionsParentViewModel
    private lateinit var viewsForAccessibilityHiding: List<View>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resolveViewModel()
        resolveUI()

        viewsForAccessibilityHiding = listOf(
            requireView().btnOption,
            requireView().btnOption2,
            requireView().btnCancel
        )
    }

    override fun observeViewModel() {}

    override fun bindUIEvents() {
        requireView().btnClose.throttledClicks().subscribe { dismiss() }.addTo(disposables)
        requireView().btnOption.throttledClicks().subscribe { resolveOptionClick(requireView().btnOption) }.addTo(disposables)
        requireView().btnOption2.throttledClicks()
            .subscribe { resolveOptionClick(requireView().btnOption2) }.addTo(disposables)
        requireView().btnCancel.throttledClicks().subscribe { dismiss() }.addTo(disposables)
        requireView().btnCancelConfirm.throttledClicks().subscribe { showConfirmation(false) }.addTo(disposables)
        requireView().btnConfirm.throttledClicks().subscribe {
            // The confirm button's text is the only link to the pending action. Text that does not
            // map to an Action gives null, and resolveAction then leaves the dialog open.
            resolveAction(Action.fromString(requireView().btnConfirm.rawText()))
        }.addTo(disposables)
    }

    private fun resolveOptionClick(btn: TextView) {
        if (btn.visibility == View.GONE) return
        // Removes the space and post type from the label and compares what is left with "edit".
        // Any other text opens the confirmation panel.
        val action = btn.rawText().removeIfPresent(" ${navArgs.postType}")
        if (action == Action.EDIT.value) {
            resolveAction(Action.EDIT)
            return
        }
        showConfirmation(true)
    }

    private fun resolveViewModel() {
        // The !! throws if the source argument does not name a Source constant.
        viewModel = when (Source.fromString(navArgs.source)!!) {
            Source.COMMENTS -> navGraphViewModels<CommentsViewModel>(R.id.commentsGraph).value
            Source.WALL -> navGraphViewModels<WallViewModel>(R.id.wallGraph).value
            Source.GALLERY -> {
                // Falls back to the studio graph when the gallery graph is not on the back stack
                try {
                    // navGraphViewModels is read at once through value, so a missing gallery graph
                    // throws inside the try and the studio graph is used instead.
                    navGraphViewModels<GalleryViewModel>(R.id.galleryGraph).value
                } catch (_: Throwable) {
                    navGraphViewModels<GalleryViewModel>(R.id.studioGraph).value
                }
            }
        }
    }

    private fun resolveUI() {
        val btns = listOf(requireView().btnOption, requireView().btnOption2)
        val dividers = listOf(requireView().divider2, requireView().divider3)
        val actions = listOf(navArgs.action, navArgs.action2)
        // Index i pairs each action with its button and divider. A null action hides both.
        actions.forEachIndexed { i, action ->
            if (action != null) {
                val btnText = String.format(
                    getString(R.string.post_option),
                    action.capitalize(),
                    navArgs.postType.capitalize()
                )
                btns[i].text = btnText
                // Edit never asks for confirmation, so the confirmation texts are not touched.
                if (action == Action.EDIT.value) return@forEachIndexed

                // A later non-edit action overwrites these texts. With two non-edit actions, the
                // panel shows only the second one.
                requireView().txtConfirmationMessage.text = String.format(
                    getString(R.string.post_option_confirmation_message),
                    action,
                    navArgs.postType
                )

                requireView().btnConfirm.text = action.capitalize()
                requireView().txtConfirmationTitle.text = btnText
                return@forEachIndexed
            }

            btns[i].setVisibleOrGone(false)
            dividers[i].setVisibleOrGone(false)
        }
    }

    private fun resolveAction(action: Action?) {
        when (action) {
            Action.REPORT -> viewModel.reportPost()
            Action.UNREPORT -> viewModel.unreportPost()
            Action.DELETE -> viewModel.deletePost()
            // REMOVE and DELETE both lead to the same view model call.
            Action.REMOVE -> viewModel.deletePost()
            Action.EDIT -> viewModel.editPost()
            // A null action returns before dismiss, so the sheet stays open.
            null -> return
        }

        dismiss()
    }

    private fun showConfirmation(show: Boolean) {
        requireView().lytConfirmation.setVisibleOrGone(show)

        // While the panel shows, the option and cancel buttons are hidden from accessibility
        // services, so a screen reader reaches only the confirmation controls.
        viewsForAccessibilityHiding.forEach {
            it.importantForAccessibility =
                if (show) View.IMPORTANT_FOR_ACCESSIBILITY_NO
                else View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }
}
