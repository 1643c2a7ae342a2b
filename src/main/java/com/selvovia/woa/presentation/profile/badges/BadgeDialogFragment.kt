/*
 * Shows one badge's details in a bottom sheet. getInstance copies a Badge's name, description,
 * popup text, earned date and image URL into argument strings. onViewCreated reads them back and
 * passes them to showBadge, which fills the text views and loads the image. onCreateDialog makes
 * the sheet open fully expanded, and the close button dismisses it. Create the fragment through
 * getInstance so the arguments exist; a plain constructor call leaves the views at their layout
 * defaults.
 */
package com.selvovia.woa.presentation.profile.badges

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvovia.woa.R
import com.selvovia.woa.data.badges.Badge
import com.selvovia.woa.util.extensions.formatHtml

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_badge_dialog.*

class BadgeDialogFragment : BottomSheetDialogFragment() {
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badge_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // Each missing key falls back to an empty string, so showBadge never receives null. If
            // arguments itself is null, showBadge is skipped entirely.
            val name = it.getString(BADGE_NAME_EXTRA) ?: ""
            val description = it.getString(BADGE_DESCRIPTION_EXTRA) ?: ""
            val content = it.getString(BADGE_CONTENT_EXTRA) ?: ""
            val earnedOn = it.getString(BADGE_EARNED_ON_EXTRA) ?: ""
            val imageUrl = it.getString(BADGE_IMAGE_URL_EXTRA) ?: ""
            showBadge(name, description, content, earnedOn, imageUrl)
        }

        btnClose.setOnClickListener { dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // The sheet container is looked up in the show listener, once the dialog's layout is
            // in place. If it is not found, the default behavior settings stay.
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // Open expanded and skip the collapsed state
                behavior.skipCollapsed = true

                // skipCollapsed only takes effect on a hideable sheet. With both set, a downward
                // drag from expanded goes straight to hidden.
                behavior.isHideable = true
            }
        }

        return dialog
    }

    private fun showBadge(name: String, description: String, content: String, earnedOn: String,
                          imageUrl: String) {

        // Name, description and content go through formatHtml so markup in them renders; the
        // earned-on date is shown as plain text.
        tvBadgeName.text = formatHtml(name)
        tvBadgeDescription.text = formatHtml(description)
        tvBadgeContent.text = formatHtml(content)
        tvBadgeEarnedOn.text = earnedOn

        // Passing the fragment ties the request to its lifecycle, so Glide pauses and clears it
        // along with the fragment.
        Glide.with(this /* fragment */)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgBadge)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        disposables.clear()
    }

    companion object {
        private const val BADGE_NAME_EXTRA = "badge_name_extra"
        private const val BADGE_DESCRIPTION_EXTRA = "badge_description_extra"
        private const val BADGE_CONTENT_EXTRA = "badge_content_extra"
        private const val BADGE_EARNED_ON_EXTRA = "badge_earned_on_extra"
        private const val BADGE_IMAGE_URL_EXTRA = "badge_image_url_extra"

        fun getInstance(badge: Badge): BadgeDialogFragment {
            val fragment = BadgeDialogFragment()

            val bundle = Bundle().apply {
                putString(BADGE_NAME_EXTRA, badge.name)
                putString(BADGE_DESCRIPTION_EXTRA, badge.description)
                // The badge's popupText is stored under the content key and ends up in
                // tvBadgeContent.
                putString(BADGE_CONTENT_EXTRA, badge.popupText)
                putString(BADGE_EARNED_ON_EXTRA, badge.earnedOn)
                putString(BADGE_IMAGE_URL_EXTRA, badge.image.url)
            }

            fragment.arguments = bundle

            return fragment
        }
    }
}
