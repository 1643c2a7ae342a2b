/*
 * Shows either the privacy text or the terms text. The category string comes from the fragment
 * arguments, which are set by getInstance or by navigation. Before the base class's onViewCreated
 * runs, onViewCreated turns that string into PRIVACY or TERMS and passes it to the view model. The
 * view model's content is observed and shown as HTML with tappable links, and the toolbar title
 * follows the view model's contentCategory.
 */
package com.selvovia.woa.presentation.options.privacy

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.lifecycle.Observer

import com.selvovia.woa.R
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.resources.CustomContent.CustomContentCategory.PRIVACY
import com.selvovia.woa.data.resources.CustomContent.CustomContentCategory.TERMS
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.util.markup.MarkupUtil

import kotlinx.android.synthetic.main.fragment_legality.view.*

class LegalityFragment : ToolbarFragment<LegalityViewModel>() {

  companion object {
    private const val CATEGORY_KEY = "category"

    fun getInstance(category: CustomContent.CustomContentCategory): LegalityFragment {
      return LegalityFragment().apply {
        // The key is stored under "category", the same key that LegalityFragmentArgs.fromBundle
        // reads.
        arguments = Bundle().apply { putString(CATEGORY_KEY, category.key) }
      }
    }
  }

  private val navArgs by lazy {
    // If there are no arguments, Bundle.EMPTY is used, which gives the default "privacy".
    arguments?.let {
      LegalityFragmentArgs.fromBundle(it)
    } ?: LegalityFragmentArgs.fromBundle(Bundle.EMPTY)
  }

  override val viewModelClass = LegalityViewModel::class.java
  override val layoutId = R.layout.fragment_legality

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val category = navArgs.category
    // Only an exact match with the PRIVACY key selects privacy. "terms" and any unknown string
    // both fall back to TERMS.
    val customCategory =
        if (category == CustomContent.CustomContentCategory.PRIVACY.key) PRIVACY else TERMS
    viewModel.setContentType(customCategory)
    super.onViewCreated(view, savedInstanceState)
  }

  override fun observeViewModel() {
    // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed.
    viewModel.content.observe(viewLifecycleOwner, Observer { showContent(it) })
  }

  private fun showContent(content: String) {
    val appScheme = getString(R.string.custom_url_scheme)
    view!!.tvContent.text =
        MarkupUtil.fromHtml(content.replace("/support/contact", "%s://contact".format(appScheme)))
    // Without LinkMovementMethod, the links in the text would not respond to taps.
    view!!.tvContent.movementMethod = LinkMovementMethod.getInstance()
  }

  // Any value other than PRIVACY, null included, gives the terms title.
  override fun getToolbarTitleRes() = if (viewModel.contentCategory.value == PRIVACY) {
    R.string.privacy
  } else {
    R.string.terms
  }

  override fun hasToolbarDivider() = true

  override fun showToolbarButton() = false
}
