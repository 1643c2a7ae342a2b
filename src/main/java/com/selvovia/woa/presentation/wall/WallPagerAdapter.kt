package com.selvovia.woa.presentation.wall

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selvovia.woa.presentation.wall.all.WallPostListFragment
import com.selvovia.woa.presentation.wall.filter.WallFilterFragment

/**
 * The two wall tabs: every post first, then the filters. Must match the titles WallFragment gives
 * its tabs.
 */
class WallPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Two tabs. Every position other than 0 gives the filter tab, so a larger count would only
     * repeat it.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> WallPostListFragment()
            else -> WallFilterFragment()
        }
    }
}
