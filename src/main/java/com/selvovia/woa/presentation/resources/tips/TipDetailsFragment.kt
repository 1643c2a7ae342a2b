/*
 * Shows one tip's details: title, date, HTML content with tappable links, and an image loaded with
 * Glide, plus favorite, share and comments buttons. It overrides BaseFragment hooks to build the
 * view model, observe it and bind clicks. The view model is built by a factory that reads the tip
 * id from the fragment arguments. LiveData state drives the loading or error overlay, the content,
 * the favorite selection and the comment label. One-shot events open the sharing dialog or
 * navigate to comments.
 */
package com.selvovia.woa.presentation.resources.tips

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.WallableType
import com.selvovia.woa.data.resources.tips.Tip
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.resources.ResourceHubFragmentDirections
import com.selvovia.woa.presentation.resources.sharing.SharingOptionsDialogFragment
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.live.EventObserver
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class TipDetailsFragment : BaseFragment<TipDetailsViewModel>() {

    override val viewModelClass = TipDetailsViewModel::class.java
    override val layoutId = R.layout.fragment_tip_details

    companion object {
        private const val TIP_ID_EXTRA = "tip_id_extra"

        /**
         * getInstance and getBundle store the id under the same key that initViewModel reads, so a
         * fragment made either way receives the same tip id.
         */
        fun getInstance(tipId: Long) = TipDetailsFragment().apply {
            arguments = getBundle(tipId)
        }

        fun getBundle(tipId: Long) = bundleOf(
            TIP_ID_EXTRA to tipId
        )
    }
    
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val txtContent: TextView = requireView().findViewById(R.id.txtContent)
        // LinkMovementMethod makes links in the HTML-formatted content respond to taps; without it
        // the spans would render but not be clickable.
        txtContent.movementMethod = LinkMovementMethod()

    }

    override fun initViewModel(args: Bundle?): TipDetailsViewModel {
        // With no arguments tipId is null, and that null is passed to the view model; with
        // arguments but no key, getLong returns 0.
        val tipId = args?.getLong(TIP_ID_EXTRA)

        // The factory captures tipId so the id reaches the view model through its constructor;
        // ViewModelProviders reuses an existing instance, so the factory only runs when none
        // exists yet. The unchecked cast holds because get is called with viewModelClass.
        val provider = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(aClass: Class<T>): T {
                return TipDetailsViewModel(tipId, requireActivity().application) as T
            }
        })

        return provider.get(viewModelClass)
    }

    override fun observeViewModel() {
        // Observing with viewLifecycleOwner ties each observer to the view, so recreating the view
        // does not stack duplicate observers.
        viewModel.state.observe(viewLifecycleOwner, Observer { resolveState(it) })

        viewModel.tip.observe(viewLifecycleOwner, Observer { showTip(it) })

        viewModel.favoriteStatus.observe(viewLifecycleOwner, Observer { resolveFavoriteStatus(it) })
        // A null count is skipped, so the button keeps its previous label.
        viewModel.commentsCount.observe(viewLifecycleOwner, Observer { it?.let(::showCommentCount) })

        // Sharing and comments arrive as events rather than state and are handled through
        // EventObserver.
        viewModel.showSharingEvent.observe(viewLifecycleOwner, EventObserver(::showSharingDialog))
        viewModel.showCommentsEvent.observe(viewLifecycleOwner, EventObserver(::showComments))

    }

    /**
     * Each button's clicks are throttled to the first one in any 300 ms window, so a double tap
     * acts once. The subscriptions are added to disposables. For the favorite button, isSelected
     * is read at click time, so a selected button sends false.
     */
    override fun bindUIEvents() {
        // Toggles the favorite state opposite to what the button currently shows
        requireView().findViewById<ImageView>(R.id.btnFavorite)
            .clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.onFavoriteClick(!requireView().findViewById<ImageView>(R.id.btnFavorite).isSelected) }
            .addTo(disposables)

        requireView().findViewById<ImageView>(R.id.btnShare)
            .clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.onShareClick() }
            .addTo(disposables)

        requireView().findViewById<TextView>(R.id.btnComments)
            .clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.onCommentsClick() }
            .addTo(disposables)
    }

    /**
     * LOADING shows the overlay with its spinner and READY hides the overlay. ERROR keeps the
     * overlay covering the content but hides the spinner.
     */
    private fun resolveState(state: TipDetailsViewModel.State) {
        when (state) {
            TipDetailsViewModel.State.LOADING -> {
                requireView().findViewById<FrameLayout>(R.id.lytLoading).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            }

            TipDetailsViewModel.State.READY -> {
                requireView().findViewById<FrameLayout>(R.id.lytLoading).visibility = View.GONE

            }

            TipDetailsViewModel.State.ERROR -> {

                requireView().findViewById<FrameLayout>(R.id.lytLoading).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }
    }

    private fun showTip(tip: Tip) {
        requireView().findViewById<TextView>(R.id.txtTitle).text = tip.title
        requireView().findViewById<TextView>(R.id.txtDate).text = tip.date.format()
        // formatHtml turns the content into styled text whose links work because of the movement
        // method set in onViewCreated.
        requireView().findViewById<TextView>(R.id.txtContent).text = tip.content.formatHtml()

        Glide.with(this)
            .load(tip.image())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(requireView().findViewById<ImageView>(R.id.imgTip))
    }

    private fun showSharingDialog(tipId: Long) {
        // The dialog is shown on the activity's fragment manager with no tag.
        val sharingDialog = SharingOptionsDialogFragment.getInstance("Tip", tipId)
        sharingDialog.show(requireActivity().supportFragmentManager, null)
    }

    private fun showCommentCount(count: Int) {
        // A count of zero uses the plain string. Otherwise the plural resource is chosen by count
        // and count is also the format argument, so 3 picks the plural form and inserts 3.
        requireView().findViewById<TextView>(R.id.btnComments).text =
            if (count == 0) resources.getString(R.string.comments) else resources.getQuantityString(R.plurals.comments, count, count)

    }

    private fun showComments(tip: Tip) {
        // The action comes from the resource hub's directions, so navigation relies on the
        // controller's current destination offering it.
        findNavController().navigate(
            ResourceHubFragmentDirections.actionResourceHubFragmentToCommentsFragment(
                tip.id,
                tip.title,
                WallableType.TIP.value
            )
        )
    }

    private fun resolveFavoriteStatus(favorite: Boolean) {
        // isSelected sets the button's drawable state and is read back by the favorite click
        // handler. The content description switches so screen readers announce what the next tap
        // will do.
        requireView().findViewById<ImageView>(R.id.btnFavorite).isSelected = favorite
        requireView().findViewById<ImageView>(R.id.btnFavorite).contentDescription =
            getString(if (favorite) R.string.description_remove_favorite else R.string.description_favorite)
    }
}
