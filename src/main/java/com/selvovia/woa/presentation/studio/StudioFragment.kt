/*
 * Shows a swipeable studio screen in which each page is a fragment built from the studio view
 * model's page list, with a tutorial layer, notification banners and dialogs on top. The studio
 * view model is shared across the studioGraph navigation graph. An activity-scoped view model
 * controls the bottom navigation and relays requests to paint the latest work. View-lifecycle
 * LiveData observers drive page building, banners and dialogs, while throttled Rx click streams,
 * collected in disposables, send user actions back. A transparent overlay, together with disabled
 * bottom navigation, blocks input while the tutorial is showing or the completion animation is
 * running.
 */
package com.selvovia.woa.presentation.studio

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Outline
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewOutlineProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.viewpager2.widget.ViewPager2
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.base.CharSequenceParcelable
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.eop.EOPActivity
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbarError
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.platform.dpToPx
import com.selvovia.woa.util.platform.getThemeColor
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_studio.*

class StudioFragment : BaseFragment<StudioViewModel>() {
    override val viewModelClass = StudioViewModel::class.java
    override val layoutId = R.layout.fragment_studio
    private lateinit var adapter: StudioPagerAdapter
    private lateinit var mainViewModel: MainActivityViewModel
    // Because this is a fragment field, it outlives the fragment's view. A prepare-to-refresh
    // event sets it, and the next onViewCreated refreshes the works once and then clears it.
    private var refreshOnRestart = false

    // Assigns mainViewModel as a side effect, which observeViewModel and blockInput depend on.
    // Without a host activity it throws instead of returning.
    override fun initViewModel(args: Bundle?): StudioViewModel {
        activity?.let {
            mainViewModel = ViewModelProvider(it).get(MainActivityViewModel::class.java)
            return navGraphViewModels<StudioViewModel>(
                R.id.studioGraph
            ).value
        }
        throw IllegalStateException("${javaClass.simpleName}: invalid host Activity")
    }

    // A CURRENT page needs an aspect, and its workId may be null; the other work types need a
    // workId. Pages that lack their required value map to null and are dropped. For example,
    // [SELECT, CURRENT with null aspect, FREE_REVEAL id 5] yields two fragments, so pager
    // positions need not match indexes in pages.
    private fun showWorks(pages: List<StudioViewModel.StudioPage>) {
        val fragments = pages.map {
            when (it.type) {
                StudioViewModel.PageType.SELECT -> SelectWorkFragment.newInstance()
                StudioViewModel.PageType.CURRENT -> it.aspect?.let { aspect ->
                    CurrentWorkFragment.newInstance(
                        it.workId,
                        aspect
                    )
                }
                StudioViewModel.PageType.FINALIZED_NOT_IN_GALLERY -> it.workId?.let { id ->
                    CompletedWorkFragment.newInstance(id)
                }
                StudioViewModel.PageType.FINALIZED_IN_GALLERY -> it.workId?.let { id ->
                    PostedWorkFragment.newInstance(id)
                }
                StudioViewModel.PageType.FREE_REVEAL -> it.workId?.let { id ->
                    FreeRevealWorkFragment.newInstance(id)
                }
            }
        }.filterNotNull()

        adapter.setItems(fragments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created anew with each view, so it starts empty until the pages observer
        // delivers the list again.
        adapter = StudioPagerAdapter(this)

        // Keeps one neighbouring page on each side alive so a swipe does not rebuild it.
        pagerStudio.offscreenPageLimit = 1
        pagerStudio.adapter = adapter

        setupTutorialShadow()

        if (refreshOnRestart) {
            refreshOnRestart = false
            viewModel.refreshWorks()
        }
    }

    override fun bindUIEvents() {
        imgPrevButton.setOnClickListener {
            pagerStudio.currentItem -= 1
        }

        imgNextButton.setOnClickListener {
            pagerStudio.currentItem += 1
        }

        // The arrows are updated only when a page is selected. INVISIBLE keeps their layout space.
        // With 3 pages, position 0 hides the previous arrow and position 2 hides the next arrow.
        pagerStudio.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                imgPrevButton.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
                imgNextButton.visibility = if (position < adapter.itemCount - 1) View.VISIBLE else View.INVISIBLE
            }
        })

        // The overlay is also the input blocker, so tapping anywhere while the tutorial shows
        // dismisses it, just like the button.
        viewOverlayTransparent.throttledClicks().subscribe {
            viewModel.tutorialSeen()
        }.addTo(disposables)

        btnDismissTutorial.throttledClicks().subscribe {
            viewModel.tutorialSeen()
        }.addTo(disposables)

        // Both banners open the same activity and differ only in the boolean flag.
        txtSurveyNotification.throttledClicks().subscribe {
            startActivity(EOPActivity.getIntent(requireContext(), true))
        }.addTo(disposables)

        txtEvalNotification.throttledClicks().subscribe {
            startActivity(EOPActivity.getIntent(requireContext(), false))
        }.addTo(disposables)

        txtTeamNotification.throttledClicks().subscribe {
            mainViewModel.openTeam()
        }.addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.pages.observe(viewLifecycleOwner, Observer(::showWorks))
        viewModel.workCompletedEvents.observe(viewLifecycleOwner, EventObserver(::onWorkCompleted))
        viewModel.giftSentEvents.observe(viewLifecycleOwner, EventObserver(::onGiftSent))
        viewModel.tutorialVisibility.observe(viewLifecycleOwner, Observer(::resolveTutorialVisibility))
        // The first value sets the banner's visibility. When the banner is shown and the second
        // value is false, the view model is asked to decide on a prompt, and it answers through
        // surveyPromptEvent below.
        viewModel.surveyVisibility.observe(viewLifecycleOwner, Observer<Pair<Boolean, Boolean>> {
            txtSurveyNotification.setVisibleOrGone(it.first)
            if (it.first && !it.second) {
                // show survey prompt
                viewModel.shouldShowSurveyPrompt()
            }
        })
        viewModel.surveyPromptEvent.observe(viewLifecycleOwner, EventObserver<Unit> {
            startActivity(EOPActivity.getIntent(requireContext(), true))
        })
        viewModel.evalVisibility.observe(viewLifecycleOwner, Observer<Boolean> {
            txtEvalNotification.setVisibleOrGone(it)
        })
        viewModel.teamBannerVisibility.observe(viewLifecycleOwner, Observer(::resolveTeamBannerVisibility))
        viewModel.shouldShowEndPresartDialog().observe(viewLifecycleOwner, Observer(::displayEndPrestartDialog))
        // Only records the request. The actual refresh waits for the next onViewCreated.
        viewModel.prepareToRefreshEvents.observe(viewLifecycleOwner, EventObserver<Unit> {
            refreshOnRestart = true
        })
        viewModel.errorEvents.observe(viewLifecycleOwner, EventObserver<Int> {
            showSnackbarError(it)
        })

        // Forwards the activity-level request to this screen's view model.
        mainViewModel.getPaintLatestWorkEvents().observe(viewLifecycleOwner, EventObserver<Unit> {
            viewModel.paintLatestWork()
        })
    }

    // Joins four parts with single spaces: the first string, the points amount formatted into the
    // second string and styled bold in the theme's points colour, the third string, and then the
    // earner text rendered from HTML. The spans cover the whole formatted second string, from 0 to
    // its length.
    private fun resolveDialogContentString(dailyGiftEarner: String?): CharSequence {
        val str1 = requireContext().getString(R.string.studio_gift_sent_content_1)
        val str2 = SpannableString(
            requireContext().getString(R.string.studio_gift_sent_content_2).format(viewModel.getGiftPointsAmount())
        )
        str2.setSpan(StyleSpan(Typeface.BOLD), 0, str2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str2.setSpan(
            ForegroundColorSpan(requireContext().getThemeColor(R.attr.colorPoints)),
            0,
            str2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val str3 = requireContext().getString(R.string.studio_gift_sent_content_3)

        return TextUtils.concat(
            SpannedString(str1), SpannedString(" "),
            str2, SpannedString(" "),
            SpannedString(str3), SpannedString(" "),
            dailyGiftEarner?.formatHtml()
        )
    }

    // The styled text is wrapped in CharSequenceParcelable so it can be passed as a navigation
    // argument to the alert dialog, with a null second argument.
    private fun onGiftSent(dailyGiftEarner: String) {
        val title = requireContext().getString(R.string.studio_gift_sent_title)

        findNavController().navigate(
            NavMainDirections.actionGlobalToSimpleAlertDialog(
                title,
                null,
                CharSequenceParcelable(resolveDialogContentString(dailyGiftEarner))
            )
        )
    }

    // Input is blocked before the animation starts and is released only by the animation's end
    // callback.
    private fun onWorkCompleted(workId: Long) {
        blockInput(true)
        animateWorkCompletion(workId)
    }

    // Fades the title and both arrows from opaque to transparent together over 750 ms. An Animator
    // also reports onAnimationEnd after a cancel, so input is released in that case too.
    private fun animateWorkCompletion(workId: Long) {
        AnimatorSet().apply {
            duration = 750L
            playTogether(
                ObjectAnimator.ofFloat(tvTitle, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(imgPrevButton, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(imgNextButton, View.ALPHA, 1f, 0f)
            )
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    blockInput(false)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        }.start()
    }

    // Shows the overlay and disables bottom navigation as a pair; passing false undoes both.
    private fun blockInput(block: Boolean) {
        viewOverlayTransparent.setVisibleOrGone(block)
        mainViewModel.setBottomNavigationActive(!block)
    }

    // While the tutorial is visible, input is blocked, so only the overlay and the dismiss button
    // can be tapped.
    private fun resolveTutorialVisibility(show: Boolean) {
        lytTutorial.setVisibleOrGone(show)
        blockInput(show)
    }

    // When resourceId is null, the banner keeps whatever text it last had.
    private fun resolveTeamBannerVisibility(teamBannerData: StudioViewModel.TeamBannerData) {
        txtTeamNotification.setVisibleOrGone(teamBannerData.visible)
        teamBannerData.resourceId?.let {
            txtTeamNotification.setText(it)
        }
    }

    // The outline starts 8 dp above the view's top edge, so the elevation shadow also shows above
    // the tutorial panel. It uses square corners, and no outline is set when the view has no
    // background.
    private fun setupTutorialShadow() {
        lytTutorial.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                view.background?.let {
                    outline.setRoundRect(0, -1 * requireContext().dpToPx(8).toInt(), view.width, view.height, 0f)
                }
            }
        }
    }

    // A false value does nothing, so the dialog is never dismissed from here.
    private fun displayEndPrestartDialog(shouldShow: Boolean) {
        if (shouldShow) {
            val dest = NavMainDirections.actionGlobalToEndPrestartDialog()
            findNavController().navigate(dest)
        }
    }
}
