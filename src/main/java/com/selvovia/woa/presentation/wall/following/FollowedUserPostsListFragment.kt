package com.selvovia.woa.presentation.wall.following

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.WallableFilter
import com.selvovia.woa.presentation.wall.WallViewModel
import com.selvovia.woa.presentation.wall.all.WallPostListFragment
import com.selvovia.woa.presentation.wall.all.WallPostListViewModel
import com.selvovia.woa.util.live.EventObserver

/**
 * Wall post list that shows either one user's posts or posts from everyone followed, depending on
 * the userId argument.
 */
class FollowedUserPostsListFragment : WallPostListFragment() {

    override val layoutId = R.layout.fragment_followed_user_posts_list
    /**
     * Lazy, so the arguments are read only on first use; a null arguments bundle becomes an empty
     * one, which then fails in fromBundle.
     */
    private val navArgs: FollowedUserPostsListFragmentArgs by lazy {
        FollowedUserPostsListFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar's back arrow pops this screen the same way the system back button does.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    override fun initViewModel(args: Bundle?): WallPostListViewModel {
        // A positive user id shows that user's posts; otherwise show posts of everyone followed
        val filter = if (navArgs.userId > 0) {
            navArgs.userId.toString()
        } else {
            WallableFilter.FOLLOWING.value
        }
        // The factory captures the filter so the view model is built with it; the unchecked cast
        // holds only when WallPostListViewModel is the requested class.
        val factoryPromise = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return WallPostListViewModel(requireActivity().application, filter) as T
            }
        }
        // The view model is scoped to the wall navigation graph
        val rootNavGraphEntry by lazy { findNavController().getBackStackEntry(R.id.wallGraph) }
        // Because the store belongs to the graph entry, the view model and its filter outlive this
        // fragment while the wall graph stays on the back stack. It is kept under its filter, so
        // another user's posts get a view model of their own.
        return ViewModelProvider(rootNavGraphEntry.viewModelStore, factoryPromise)
            .get(filter, WallPostListViewModel::class.java)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // EventObserver delivers each post-details event once, so returning to this screen does
        // not navigate again.
        wallViewModel.postDetailsEvents.observe(viewLifecycleOwner, EventObserver {
            navToDetails(it)
        })
    }

    private fun navToDetails(args: WallViewModel.PostEvent) {
        findNavController().navigate(
            FollowedUserPostsListFragmentDirections.actionFollowedUserPostsListFragmentToWallPostFragment(
                args.postId,
                args.openKeyboard
            )
        )
    }
}
