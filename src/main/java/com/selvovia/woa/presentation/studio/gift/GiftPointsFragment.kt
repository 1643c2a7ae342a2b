package com.selvovia.woa.presentation.studio.gift

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.navGraphViewModels
import com.selvovia.woa.R
import com.selvovia.woa.presentation.studio.StudioChildFragment
import com.selvovia.woa.presentation.studio.StudioViewModel
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbarError
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_gift_points.*

/**
 * Lets the user keep, discard or gift the bonus points a finished work earned; shown by the
 * studio container while the work still needs its bonus choice.
 */
class GiftPointsFragment : StudioChildFragment<GiftPointsViewModel>() {

    // The view model type this child screen is built with.
    override val viewModelClass = GiftPointsViewModel::class.java
    override val layoutId = R.layout.fragment_gift_points

    private val studioViewModel: StudioViewModel by navGraphViewModels(R.id.studioGraph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // getInstance always puts the work id; without the key, getLong would read 0.
            viewModel.setWorkId(it.getLong(WORK_ID_EXTRA))
        }
    }

    override fun bindUIEvents() {
        tvKeepPointsButton.throttledClicks()
            .subscribe({ viewModel.onKeepPointsClicked() }, Throwable::printStackTrace)
            .addTo(disposables)
        tvDiscardPointsButton.throttledClicks()
            .subscribe({ viewModel.onDiscardPointsClicked() }, Throwable::printStackTrace)
            .addTo(disposables)
        tvGiftPointsButton.throttledClicks()
            .subscribe({
                // Until the view model has the work's bonus points, a tap opens nothing.
                viewModel.getBonusPoints()?.let {
                    startActivityForResult(GiftPointsSelectorActivity.getIntent(requireContext(), it), REQUEST_GIFT_POINTS)
                }
            }, Throwable::printStackTrace)
            .addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner, ::showState)
        viewModel.sendButtonVisibility.observe(viewLifecycleOwner) { tvGiftPointsButton.setVisibleOrGone(it) }
    }

    // The buttons are hidden while loading, as the work they act on may not be loaded yet.
    private fun showState(state: GiftPointsViewModel.State) {
        progressLoading.setVisibleOrGone(state == GiftPointsViewModel.State.LOADING)
        // On error the buttons stay visible, so the user can try the choice again.
        lytGiftPointsButtons.setVisibleOrGone(state == GiftPointsViewModel.State.IDLE || state == GiftPointsViewModel.State.ERROR)
        when (state) {
            GiftPointsViewModel.State.ERROR -> showSnackbarError(R.string.generic_network_error)
            // The choice is made: reloading the works takes the studio past this screen.
            GiftPointsViewModel.State.COMPLETE -> studioViewModel.onFinalizeComplete()
            else -> Unit
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of GiftPointsSelectorActivity; a cancelled selection leaves the choice open.
        if (requestCode == REQUEST_GIFT_POINTS && resultCode == Activity.RESULT_OK) {
            // The recipient is null when the result carries no extra; giftSent runs before the
            // finalize that moves the studio on.
            studioViewModel.giftSent(data?.getStringExtra(RECIPIENT_EXTRA))
            studioViewModel.onFinalizeComplete()
        }
    }

    companion object {
        private const val WORK_ID_EXTRA = "work_id_extra"
        private const val RECIPIENT_EXTRA = "gift_points_recipient_extra"
        /**
         * Only needs to differ from other request codes this fragment uses.
         */
        private const val REQUEST_GIFT_POINTS = 240

        fun getInstance(workId: Long): GiftPointsFragment {
            return GiftPointsFragment().apply {
                arguments = bundleOf(WORK_ID_EXTRA to workId)
            }
        }

        /**
         * The result of GiftPointsSelectorActivity: the recipient text shown in the gift-sent
         * alert (HTML).
         */
        fun getResultIntent(recipient: String): Intent {
            // Must use the same key that onActivityResult reads the recipient with.
            return Intent().putExtra(RECIPIENT_EXTRA, recipient)
        }
    }
}
