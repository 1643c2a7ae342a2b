/*
 * Supplies the two pages of the learn hub's tab pager.
 */
package com.selvovia.woa.presentation.learn

import androidx.fragment.app.Fragment
import com.selvovia.woa.presentation.base.HubFragmentStateAdapter
import com.selvovia.woa.presentation.learn.resources.ResourcesFragment
import com.selvovia.woa.presentation.learn.why_woa.WhyWoaFragment

class LearnPagerAdapter(fragment: Fragment) : HubFragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Position 0 gives WhyWoaFragment, and any other position, which is only 1 given
        // getItemCount, gives ResourcesFragment.
        return when (position) {
            0 -> WhyWoaFragment()
            else -> ResourcesFragment()
        }
    }
}
