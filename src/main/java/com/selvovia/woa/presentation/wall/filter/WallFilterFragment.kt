/*
 * Hosts a row of filter chips above a content frame and replaces the frame's child fragment to
 * match the checked chip. The view model is scoped to the activity, so this screen shares its
 * WallViewModel instance with anything else scoped to that activity. Chip checks go through
 * bindFilterSelections into showFragment, while observeViewModel drives the location chip's
 * visibility and label. Both call requireView, so they must run after the view exists.
 */
package com.selvovia.woa.presentation.wall.filter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.WallableFilter
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.wall.WallViewModel
import com.selvovia.woa.presentation.wall.all.WallPostListFragment
import com.selvovia.woa.presentation.wall.following.FollowedUsersListFragment
import com.selvovia.woa.util.extensions.setVisibleOrGone

class WallFilterFragment : BaseFragment<WallViewModel>() {
    override val viewModelClass = WallViewModel::class.java
    override val layoutId = R.layout.fragment_wall_filter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The followed-users list is placed on every view creation, before any chip is checked.
        showFragment(FollowedUsersListFragment())
    }

    override fun initViewModel(args: Bundle?) =
            ViewModelProviders.of(requireActivity()).get(WallViewModel::class.java)

    override fun bindUIEvents() {
        bindFilterSelections()
    }

    private fun bindFilterSelections() {
        requireView().findViewById<ChipGroup>(R.id.chipGroupFilters)
                .setOnCheckedChangeListener { _, checkedId ->
                    val fragment = when (checkedId) {
                        R.id.chipMine -> WallPostListFragment.newInstance(WallableFilter.MY)
                        R.id.chipFollowing -> FollowedUsersListFragment()
                        R.id.chipFriends -> WallPostListFragment.newInstance(WallableFilter.FRIENDS)
                        R.id.chipLocation -> WallPostListFragment.newInstance(WallableFilter.LOCATION)
                        R.id.chipTagged -> WallPostListFragment.newInstance(WallableFilter.TAGGED)
                        else -> throw IllegalStateException("illegal post filter")
                    }

                    showFragment(fragment)
                }
    }

    override fun observeViewModel() {
        // The chip is looked up once and its method reference becomes the observer. Observing on
        // viewLifecycleOwner stops updates when the view is destroyed.
        viewModel.locationFilterVisible.observe(viewLifecycleOwner,
                Observer(requireView()
                        .findViewById<Chip>(R.id.chipLocation)::setVisibleOrGone)
        )

        viewModel.locationFilterLabel.observe(viewLifecycleOwner,
                Observer<String>(requireView()
                        .findViewById<Chip>(R.id.chipLocation)::setText)
        )
    }

    private fun showFragment(fragment: Fragment) {
        // replace removes whatever fragment currently sits in the frame, and commit schedules the
        // change instead of applying it at once.
        childFragmentManager.beginTransaction()
                .replace(R.id.frameFilterContent, fragment)
                .commit()
    }
}
