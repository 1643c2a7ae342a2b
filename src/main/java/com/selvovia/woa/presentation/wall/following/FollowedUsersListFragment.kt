/*
 * Shows the users the current user follows, inside the wall screen, using a WallViewModel scoped
 * to the wall navigation graph so this fragment shares its state with other fragments in that
 * graph. setupRecyclerView creates three click relays, registers two binders on one adapter and
 * subscribes each relay to a view-model call or a navigation action. observeViewModel then toggles
 * the wrapper between an empty state and the list on every emission of followed-user items.
 */
package com.selvovia.woa.presentation.wall.following

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.views.EmptyState
import com.selvovia.woa.presentation.wall.WallFragmentDirections
import com.selvovia.woa.presentation.wall.WallViewModel
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_wall_post_list.*

class FollowedUsersListFragment : BaseFragment<WallViewModel>() {

    private lateinit var adapter: ViewModelListAdapter

    override val viewModelClass: Class<WallViewModel> = WallViewModel::class.java

    override val layoutId: Int = R.layout.fragment_wall_post_list

    // The view model is shared across the wall navigation graph
    override fun initViewModel(args: Bundle?): WallViewModel {
        // Lazy, so the back stack lookup only runs when the store or factory lambda is invoked.
        // The wall graph must be on the back stack by then.
        val backStackEntry by lazy {
            findNavController().getBackStackEntry(R.id.wallGraph)
        }
        // Reading value creates the view model at once in the graph entry's store, so it outlives
        // this fragment while the graph stays on the back stack.
        return createViewModelLazy(
            viewModelClass.kotlin,
            { backStackEntry.viewModelStore },
            { backStackEntry.defaultViewModelProviderFactory }
        ).value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the super call, so the lateinit adapter and the relay subscriptions exist
        // before any base-class view setup.
        setupRecyclerView()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindUIEvents() {}

    override fun observeViewModel() {
        viewModel.followedUsersListItems.observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                showEmpty()
            } else {
                showUsers(it)
            }
            // An empty list is submitted here too, which clears items left from an earlier
            // non-empty emission.
            adapter.submitList(it)
        }
    }

    private fun showUsers(users: List<ListItem>) {
        adapter.submitList(users)
        listWrapper.showList()
    }

    private fun showEmpty() {
        listWrapper.showEmpty(
            EmptyState.title(getString(R.string.wall_filter_empty_title_following))
        )
    }

    private fun setupRecyclerView() {
        rvPosts.layoutManager = LinearLayoutManager(context)

        // PublishRelay never terminates, so a click error cannot end the stream the binders push
        // into.
        val unfollowClicksRelay = PublishRelay.create<Long>()
        val followedUserClicksRelay = PublishRelay.create<Long>()
        val allUserClicksRelay = PublishRelay.create<Unit>()

        adapter = ViewModelListAdapter()
            .apply {
                val followUserBinder =
                    FollowedUserBinder(
                        0,
                        unfollowClicksRelay,
                        followedUserClicksRelay
                    )
                registerBinder(followUserBinder)

                val allFollowingBinder =
                    AllFollowingBinder(1, allUserClicksRelay)
                registerBinder(allFollowingBinder)
            }
        rvPosts.adapter = adapter

        bindListItemClicks(unfollowClicksRelay, followedUserClicksRelay, allUserClicksRelay)
    }

    private fun bindListItemClicks(
        unfollowClicksRelay: Relay<Long>,
        followedUserClicksRelay: Relay<Long>,
        allUserClicksRelay: Relay<Unit>
    ) {
        // All three subscriptions go into the base class's disposables.
        unfollowClicksRelay
            .subscribe {
                viewModel.onFollowClicked(it, false)
            }
            .addTo(disposables)

        followedUserClicksRelay
            .subscribe {
                findNavController()
                    .navigate(
                        WallFragmentDirections.actionWallFragmentToFollowedUserPostsListFragment(it)
                    )
            }
            .addTo(disposables)

        // This relay carries Unit, not a user id, so the same destination is called with a fixed
        // -1 argument.
        allUserClicksRelay
            .subscribe {
                findNavController()
                    .navigate(
                        WallFragmentDirections
                            .actionWallFragmentToFollowedUserPostsListFragment(-1)
                    )
            }
            .addTo(disposables)
    }
}
