/*
 * Feeds ViewPager2 a caller-supplied list of already-built StudioChildFragment instances.
 */
package com.selvovia.woa.presentation.studio

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class StudioPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val items = arrayListOf<StudioChildFragment<*>>()

    override fun getItemCount() = items.size

    override fun createFragment(position: Int) = items[position]

    /**
     * Each item ID comes from the fragment's hashCode. After setItems, containsItem uses the same
     * IDs, which lets FragmentStateAdapter keep fragments still in the list and drop the rest.
     */
    override fun getItemId(position: Int) = items[position].hashCode().toLong()

    override fun containsItem(itemId: Long) =
        items.map { it.hashCode().toLong() }.contains(itemId)

    fun setItems(fragments: List<StudioChildFragment<*>>) {
        items.clear()
        items.addAll(fragments)
        // The whole list is replaced and reported as one full change.
        notifyDataSetChanged()
    }
}
