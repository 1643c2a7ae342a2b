/*
 * Shows the user's email subscription settings as checkboxes and a daily-frequency dropdown, and
 * saves them from a toolbar button. Values arrive through observeViewModel: the options list
 * builds the dropdown adapter, visibility flags show or hide three checkboxes, and the
 * subscription sets checked states and the selected frequency. User changes go out through
 * bindUIEvents to the view model setters. frequencyOptions must emit before userSubscriptionData,
 * because showCurrentPreferences reads the adapter.
 */
package com.selvovia.woa.presentation.preferences

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import com.selvovia.woa.R
import com.selvovia.woa.data.user.DailyEmailFrequency
import com.selvovia.woa.data.user.UserSubscription
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxbinding3.widget.selectionEvents
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_email_preferences.*

class EmailPreferencesFragment : ToolbarFragment<EmailPreferencesViewModel>() {

    override val viewModelClass = EmailPreferencesViewModel::class.java
    override val layoutId = R.layout.fragment_email_preferences

    // Assigned only in showFrequencyOptions; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var frequencyAdapter: ArrayAdapter<DailyEmailFrequency>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets the toolbar button state to false before the base setup runs; saveEnabledState
        // later changes it.
        changeToolbarButtonState(false)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindUIEvents() {
        super.bindUIEvents()

        // Each handler reads isChecked when the throttled click arrives, so it sends the checkbox
        // state after the toggle.
        tvUnsubscribe.throttledClicks().subscribe {
            viewModel.unsubscribeFromEmails()
        }.addTo(disposables)

        cbTeam.throttledClicks().subscribe {
            viewModel.setTeamEmailsEnabled(cbTeam.isChecked)
        }.addTo(disposables)

        cbWall.throttledClicks().subscribe {
            viewModel.setWallEmailsEnabled(cbWall.isChecked)
        }.addTo(disposables)

        cbFriend.throttledClicks().subscribe {
            viewModel.setFriendsEmailsEnabled(cbFriend.isChecked)
        }.addTo(disposables)

        cbGallery.throttledClicks().subscribe {
            viewModel.setGalleryEmailsEnabled(cbGallery.isChecked)
        }.addTo(disposables)

        cbBadge.throttledClicks().subscribe {
            viewModel.setBadgeEmailsEnabled(cbBadge.isChecked)
        }.addTo(disposables)

        // ignore the first two selection events
        selectorEmailFrequency.selectionEvents().skip(2).subscribe({
            // The cast holds because showFrequencyOptions fills the adapter only with
            // DailyEmailFrequency items. Errors go to logException, which ends this subscription.
            viewModel.setEmailFrequency(selectorEmailFrequency.selectedItem as DailyEmailFrequency)
        }, ::logException).addTo(disposables)
    }

    override fun observeViewModel() = with(viewModel) {
        frequencyOptions.observe(viewLifecycleOwner, Observer { showFrequencyOptions(it) })
        // The Boolean from each LiveData goes straight to setVisibleOrGone.
        friendsVisible.observe(viewLifecycleOwner, Observer(cbFriend::setVisibleOrGone))
        teamsVisible.observe(viewLifecycleOwner, Observer(cbTeam::setVisibleOrGone))
        wallVisible.observe(viewLifecycleOwner, Observer(cbWall::setVisibleOrGone))
        saveEnabledState.observe(viewLifecycleOwner, Observer(::changeToolbarButtonState))
        userSubscriptionData.observe(viewLifecycleOwner, Observer(::showCurrentPreferences))
    }

    private fun showFrequencyOptions(options: List<DailyEmailFrequency>) {
        frequencyAdapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, options)
        selectorEmailFrequency.adapter = frequencyAdapter
    }

    private fun showCurrentPreferences(subscription: UserSubscription) {
        cbTeam.isChecked = subscription.emailTeam
        cbWall.isChecked = subscription.emailWallPosts
        cbGallery.isChecked = subscription.emailGallery
        cbFriend.isChecked = subscription.emailFriendRequests
        cbBadge.isChecked = subscription.emailBadges
        // firstOrNull yields null when emailDaily matches no enum value. If emailDaily matches the
        // third option in the adapter's list, getPosition returns 2.
        val selectedOption =
            DailyEmailFrequency.values().firstOrNull { option -> option.value == subscription.emailDaily }
        val position = frequencyAdapter.getPosition(selectedOption)
        selectorEmailFrequency.setSelection(position)
    }

    // Checkbox and frequency changes reach the view model as they happen, and this click calls
    // onSaveClicked.
    override fun onToolbarButtonClick() {
        viewModel.onSaveClicked()
    }

    // The button has this label and is shown because showToolbarButton returns true.
    override fun getToolbarButtonTitleRes(): Int? = R.string.save

    override fun getToolbarTitleRes(): Int? = R.string.title_email_preferences

    override fun hasToolbarDivider(): Boolean = true

    override fun showToolbarButton(): Boolean = true
}
