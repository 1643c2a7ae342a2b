/*
 * Bottom-sheet dialog that shows a title and HTML-formatted content with a close button. The
 * factory stores the title, the category key and the content key in the arguments. onViewCreated
 * reads them back, sets the title and hands the two keys to SimpleDialogViewModel.
 * observeViewModel then renders that view model's content LiveData into txtContent. Close clicks
 * are throttled, and their subscription is added to disposables.
 */
package com.selvovia.woa.presentation.log.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.selvovia.woa.R
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.throttledClicks

import io.reactivex.rxkotlin.addTo

class SimpleContentDialog : BaseBottomSheetDialogFragment() {

    override val layoutId = R.layout.dialog_simple_content
    private val viewModel: SimpleDialogViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When arguments are absent, no title is set and the view model receives no keys.
        arguments?.apply {
            requireView().findViewById<TextView>(R.id.txtTitle).text = getString(TITLE_EXTRA)
            viewModel.setContentKey(getString(CONTENT_CATEGORY_EXTRA), getString(CONTENT_KEY_EXTRA))
        }
    }

    override fun observeViewModel() {
        // Because it observes with viewLifecycleOwner, updates stop once the view is destroyed, so
        // requireView is not called without a view.
        viewModel.content.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.txtContent).text = it.formatHtml()
        })
    }

    override fun bindUIEvents() {
        requireView().findViewById<ImageView>(R.id.btnClose).throttledClicks().subscribe {
            dismiss()
        }.addTo(disposables)
    }

    companion object {
        private const val TITLE_EXTRA = "title_extra"
        private const val CONTENT_CATEGORY_EXTRA = "content_category_extra"
        private const val CONTENT_KEY_EXTRA = "content_key_extra"

        /**
         * This overload unwraps the key string from the CustomContentKey and delegates to the
         * String version.
         */
        fun getInstance(
            title: String,
            category: CustomContent.CustomContentCategory,
            key: CustomContent.CustomContentKey
        ): SimpleContentDialog {
            return getInstance(title, category, key.key)
        }

        fun getInstance(title: String, category: CustomContent.CustomContentCategory, key: String): SimpleContentDialog {
            return SimpleContentDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE_EXTRA, title)
                    // The category is stored by its key string, so the arguments hold only
                    // strings.
                    putString(CONTENT_CATEGORY_EXTRA, category.key)
                    putString(CONTENT_KEY_EXTRA, key)
                }
            }
        }
    }
}
