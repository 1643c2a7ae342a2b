/*
 * Shows the notifications screen as two tabs, new and cleared, by passing the tab titles to the
 * base hub and supplying the pager adapter that builds each tab's page.
 */
package com.selvovia.woa.presentation.notifications

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.HubFragment
import com.selvovia.woa.presentation.base.HubFragmentStateAdapter

class NotificationsHubFragment : HubFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The titles are listed in the same order as the adapter's pages: new at position 0, then
        // cleared.
        setupTabs(listOf(getString(R.string.notifications_new), getString(R.string.notifications_cleared)))
        view.findViewById<TextView>(R.id.txtToolbarTitle).setText(R.string.title_notifications)
    }

    override fun createPagerAdapter(): HubFragmentStateAdapter {
        return NotificationsPagerAdapter(this)
    }
}
