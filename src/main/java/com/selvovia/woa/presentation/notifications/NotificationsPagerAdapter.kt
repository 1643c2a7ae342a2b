/*
 * Supplies the notifications hub's two pages. Position 0 gets a NotificationsFragment of type NEW,
 * and every other position gets one of type CLEARED.
 */
package com.selvovia.woa.presentation.notifications

import androidx.fragment.app.Fragment
import com.selvovia.woa.presentation.base.HubFragmentStateAdapter

class NotificationsPagerAdapter(
    fragment: Fragment
) : HubFragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment =
        when (position) {
            0 -> {
                NotificationsFragment.getInstance(NotificationsFragment.NotificationType.NEW)
            }
            else -> {
                NotificationsFragment.getInstance(NotificationsFragment.NotificationType.CLEARED)
            }
        }

    /**
     * The count is fixed at two, so the else branch in createFragment serves position 1.
     */
    override fun getItemCount() = 2
}
