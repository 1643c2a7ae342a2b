/*
 * Builds a menu screen whose entries lead to other destinations through the navigation controller,
 * and whose look follows two view models. bindUIEvents wires each entry's throttledClicks stream
 * to a generated navigation action. observeViewModel shows or hides entries and their dividers,
 * sets the wall label and the promotion logo, and draws new-content markers. Those markers come
 * from a second view model scoped to the activity, so observeViewModel relies on initViewModel
 * having run first.
 */
package com.selvovia.woa.presentation.menu

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.main.NewContentIndicatorViewModel
import com.selvovia.woa.presentation.resources.ResourceHubFragment
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo

class MenuFragment : BaseFragment<MenuViewModel>() {

    override val viewModelClass: Class<MenuViewModel> = MenuViewModel::class.java
    override val layoutId: Int = R.layout.fragment_menu

    /**
     * Scoped to the hosting activity, so it is shared with other fragments in that activity;
     * assigned only in initViewModel, and reading it earlier throws because it is lateinit.
     */
    private lateinit var newContentIndicatorViewModel: NewContentIndicatorViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Fetches the shared indicator view model before handing back the menu's own view model from
     * the superclass.
     */
    override fun initViewModel(args: Bundle?): MenuViewModel {
        newContentIndicatorViewModel =
            ViewModelProviders.of(requireActivity()).get(NewContentIndicatorViewModel::class.java)
        return super.initViewModel(args)
    }

    /**
     * Each subscription goes into disposables so all of them can be released together; a
     * subscription left out of it would keep running.
     */
    override fun bindUIEvents() {
        requireView().findViewById<TextView>(R.id.itemOptions).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToOptionsFragment())
        }.addTo(disposables)

        requireView().findViewById<TextView>(R.id.itemBadges).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToBadgesFragment())
        }.addTo(disposables)

        requireView().findViewById<TextView>(R.id.itemStats).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToStatsFragment())
        }.addTo(disposables)

        // Recipes and tips both open the same resource hub and differ only in the Int argument,
        // which is the enum ordinal, so reordering ResourceHubFragment.Type changes which screen
        // opens.
        requireView().findViewById<TextView>(R.id.itemRecipes).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToResourceHubFragment(
                ResourceHubFragment.Type.RECIPE.ordinal
            ))
        }.addTo(disposables)

        requireView().findViewById<TextView>(R.id.itemTips).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToResourceHubFragment(
                ResourceHubFragment.Type.TIP.ordinal
            ))
        }.addTo(disposables)

        // Team and notifications are bound as LinearLayout rows rather than TextViews, because
        // each row also holds an indicator icon.
        requireView().findViewById<LinearLayout>(R.id.itemTeam).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToTeamHubFragment())
        }.addTo(disposables)

        requireView().findViewById<TextView>(R.id.itemWall).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToWallFragment())
        }.addTo(disposables)

        requireView().findViewById<LinearLayout>(R.id.itemNotifications).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToNotificationsHubFragment())
        }.addTo(disposables)

        requireView().findViewById<TextView>(R.id.itemLearn).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToLearnHubFragment())
        }.addTo(disposables)

        requireView().findViewById<TextView>(R.id.itemAccounts).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToAccountsFragment())
        }.addTo(disposables)

        requireView().findViewById<TextView>(R.id.btnFeedback).throttledClicks().subscribe {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToFeedbackFragment())
        }.addTo(disposables)
    }

    /**
     * Every observer uses viewLifecycleOwner, so LiveData delivers updates only while the view
     * exists, which keeps the requireView calls inside them from failing.
     */
    override fun observeViewModel() {
        viewModel.wallLabel.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.itemWall).text = it
        })

        viewModel.logo.observe(viewLifecycleOwner, Observer {
            showPromotionLogo(it)
        })

        // Each availability flag toggles an entry and its divider together, so a hidden entry
        // never leaves a stray divider behind.
        viewModel.teamAvailability.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<LinearLayout>(R.id.itemTeam).setVisibleOrGone(it)
            requireView().findViewById<View>(R.id.teamDivider).setVisibleOrGone(it)
        })

        viewModel.wallAvailability.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.itemWall).setVisibleOrGone(it)
            requireView().findViewById<View>(R.id.wallDivider).setVisibleOrGone(it)
        })

        viewModel.tipsAvailability.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.itemTips).setVisibleOrGone(it)
            requireView().findViewById<View>(R.id.tipsDivider).setVisibleOrGone(it)
        })

        viewModel.statsAvailable.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.itemStats).setVisibleOrGone(it)
            requireView().findViewById<View>(R.id.dividerStats).setVisibleOrGone(it)
        })

        // Feedback has no divider, so only the button is toggled.
        viewModel.feedbackVisible.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.btnFeedback).setVisibleOrGone(it)
        })

        // These two observers read from the activity-scoped view model, so marker state set
        // elsewhere in the activity also shows up in this menu.
        newContentIndicatorViewModel.notificationsIndicatorVisibility.observe(viewLifecycleOwner, Observer {
            setupNotificationsIcon(it)
        })

        newContentIndicatorViewModel.teamIndicatorVisibility.observe(viewLifecycleOwner, Observer {
            setupTeamIcon(it)
        })
    }

    /**
     * Glide.with(this) ties the request to this fragment's lifecycle; the cross-fade animates the
     * switch from any earlier image when the logo URL changes.
     */
    private fun showPromotionLogo(url: String) {
        Glide.with(this)
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(requireView().findViewById<ImageView>(R.id.imgPromotionLogo))
    }

    /**
     * Besides showing or hiding the marker, this rewrites the label's accessibility text so screen
     * readers announce new content.
     */
    private fun setupNotificationsIcon(visible: Boolean) {
        val imgUnseenNotifications = requireView().findViewById<ImageView>(R.id.imgUnseenNotifications)
        imgUnseenNotifications.setVisibleOrGone(visible)
        val tvNotifications = requireView().findViewById<TextView>(R.id.tvNotifications)
        // With visible true this yields "<title>.<new-notification text>"; with false it yields
        // "<title>." and keeps the trailing dot, since only the suffix is conditional.
        val contentDescription =
            "${getString(R.string.title_notifications)}.${if (visible) getString(R.string.description_new_notification) else ""}"
        tvNotifications.contentDescription = contentDescription
    }

    /**
     * Follows the same pattern as setupNotificationsIcon and reuses the same new-notification
     * description string for the team entry.
     */
    private fun setupTeamIcon(visible: Boolean) {
        val imgTeamIndicator = requireView().findViewById<ImageView>(R.id.imgTeamIndicator)
        imgTeamIndicator.setVisibleOrGone(visible)
        val txtTeam = requireView().findViewById<TextView>(R.id.txtTeam)
        val contentDescription =
            "${getString(R.string.title_team)}.${if (visible) getString(R.string.description_new_notification) else ""}"
        txtTeam.contentDescription = contentDescription
    }
}
