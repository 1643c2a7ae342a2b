/*
 * Shows a paged wall feed for one filter: the filter string is read from the fragment arguments
 * and passed into a WallPostListViewModel. Row taps go from WallPostBinder into one PublishRelay
 * per action. Each relay hands its event to this screen's own view model (likes, peeking, new
 * posts) or to the WallViewModel shared across the wall navigation graph (options, tags, post
 * selection, following, resources). LiveData from both view models drives the adapter, the
 * loading/empty wrapper, the new-posts button and navigation. onViewCreated attaches the adapter
 * before asking the view model to reload its data source.
 */
package com.selvovia.woa.presentation.wall.all

import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActivityNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.WallableFilter
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.alert.PostOptionsDialog
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.PagedViewModelListAdapter
import com.selvovia.woa.presentation.wall.WallViewModel
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_wall_post_list.*
import java.util.concurrent.TimeUnit

/**
 * Bundle key that newInstance writes the filter value under and initViewModel reads it from.
 */
const val EXTRA_WALL_POST_LIST_FRAGMENT_FILTER = "extra_wall_post_list_fragment_filter"

open class WallPostListFragment : BaseFragment<WallPostListViewModel>() {

    /**
     * One instance is shared by every destination in the wallGraph navigation graph, which is how
     * wall-wide events such as created posts and chosen options reach this list.
     */
    protected val wallViewModel by navGraphViewModels<WallViewModel>(R.id.wallGraph)
    private lateinit var listAdapter: PagedViewModelListAdapter<WallPostListItem>
    /**
     * Set by a scroll-to-top event and cleared by the next page list submitted, so the scroll
     * happens after the new data reaches the adapter.
     */
    private var scrollToTopNextUpdate = false

    override val viewModelClass = WallPostListViewModel::class.java
    override val layoutId = R.layout.fragment_wall_post_list

    /**
     * WallPostBinder pushes row events into these relays, and bindUIEvents decides which view
     * model handles each one.
     */
    private val optionsClickRelay = PublishRelay.create<WallableListItem>()
    private val likeClicksRelay = PublishRelay.create<WallableListItem>()
    private val likeCountClicksRelay = PublishRelay.create<Post>()
    private val tagClicksRelay = PublishRelay.create<Post>()
    private val imageClicksRelay = PublishRelay.create<WallPostBinder.ImageClickPayload>()
    private val postClicksRelay = PublishRelay.create<Post>()
    private val commentClicksRelay = PublishRelay.create<Post>()
    private val followClicksRelay = PublishRelay.create<Pair<Long, Boolean>>()
    private val resourceClicksRelay = PublishRelay.create<Post>()
    private val peekClicksRelay = PublishRelay.create<WallPostListItem>()
    private val userDetailsClicksRelay = PublishRelay.create<User>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Reloads the data only after setupRecyclerView has attached the adapter that will show
        // it.
        viewModel.invalidateDataSource()
    }

    /**
     * Missing arguments or a missing key fall back to WallableFilter.ALL, so a fragment created
     * without newInstance shows the unfiltered wall.
     */
    override fun initViewModel(args: Bundle?): WallPostListViewModel =
        (args?.getString(EXTRA_WALL_POST_LIST_FRAGMENT_FILTER) ?: WallableFilter.ALL.value)
            .let { screenFilter ->
                viewModels<WallPostListViewModel> {
                    // A custom factory is needed because the view model takes the filter as a
                    // constructor argument.
                    object : ViewModelProvider.Factory {
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                            // The application comes from the host activity, so the fragment must
                            // be attached when the lazy viewModels value is first read.
                            val app = requireActivity().application
                            return WallPostListViewModel(app, screenFilter) as T
                        }
                    }
                }.value
            }

    private fun setupRecyclerView() = with(rvPosts) {
        // Rows the paged list hasn't loaded yet use the placeholder layout; the 0 passed to
        // WallPostBinder equals WallPostListItem.TYPE.
        listAdapter = PagedViewModelListAdapter<WallPostListItem>(R.layout.list_item_wall_post_placeholder).apply {
            registerBinder(
                WallPostBinder(
                    0,
                    optionsClickRelay = optionsClickRelay,
                    likeClicksRelay = likeClicksRelay,
                    likeCountClicksRelay = likeCountClicksRelay,
                    tagsClicksRelay = tagClicksRelay,
                    imageClicksRelay = imageClicksRelay,
                    postClicksRelay = postClicksRelay,
                    commentClicksRelay = commentClicksRelay,
                    followClicksRelay = followClicksRelay,
                    resourceClicksRelay = resourceClicksRelay,
                    peekClicksRelay = peekClicksRelay,
                    userDetailsClicksRelay = userDetailsClicksRelay
                )
            )
        }
        layoutManager = LinearLayoutManager(requireContext())
        (rvPosts.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvPosts.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        rvPosts.adapter = listAdapter
    }

    override fun bindUIEvents() {
        // Button taps are throttled and switched to the main thread before the view model is told
        // to show the new posts.
        btnNewPosts.throttledClicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewModel.onNewPostsClicked()
            }, ::logException)
            .addTo(disposables)
        // The options dialog itself opens from optionsDialogEvents, and the chosen option is
        // handled from optionSelectedEvents in observeViewModel.
        optionsClickRelay.subscribe({
            wallViewModel.onOptionsClicked(it.post, PostOptionsDialog.PostType.POST)
        }, ::logException).addTo(disposables)
        // Likes go to this list's own view model; most other row actions go through the shared
        // wall view model.
        likeClicksRelay.subscribe({
            viewModel.onLikeClicked(it.post)
        }, ::logException).addTo(disposables)
        likeCountClicksRelay.subscribe({
            wallViewModel.onPostLikesClicked(it)
        }).addTo(disposables)
        // throttleFirst keeps only the first tap in each 300 ms window, so a double tap triggers a
        // single navigation.
        tagClicksRelay.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            wallViewModel.onPostTagsClicked(it)
        }, ::logException).addTo(disposables)
        imageClicksRelay.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            navToPostImage(it)
        }, ::logException).addTo(disposables)
        postClicksRelay.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            // false opens the post from a tap on the post; the comment relay below passes true for
            // the same call.
            wallViewModel.onPostSelected(it, false)
        }, ::logException).addTo(disposables)
        commentClicksRelay.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            wallViewModel.onPostSelected(it, true)
        }).addTo(disposables)
        followClicksRelay.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            wallViewModel.onFollowClicked(it.first, it.second)
        }).addTo(disposables)
        resourceClicksRelay.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            wallViewModel.onResourceClicked(it)
        }, ::logException).addTo(disposables)
        peekClicksRelay.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            // Sends the opposite of the row's current peeking state. For example, a row with
            // peeking = true requests false.
            viewModel.onPeekClicked(it.post.id, !it.peeking)
        }, ::logException).addTo(disposables)
        userDetailsClicksRelay.subscribe{
            showUserDetails(it)
        }.addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.postsData.observe(viewLifecycleOwner) { posts ->
            showPostsPaged(posts)
        }
        viewModel.state.observe(viewLifecycleOwner) {
            showState(it)
        }
        // The event only arms the flag; the scroll waits for the next posts page in
        // showPostsPaged.
        viewModel.scrollToTopEvents.observe(viewLifecycleOwner, EventObserver {
            scrollToTopNextUpdate = true
        })
        viewModel.newPostsCount.observe(viewLifecycleOwner) { showNewPostsNotification(it) }

        //Observe wall events
        wallViewModel.postCreatedEvents.observe(viewLifecycleOwner, EventObserver {
            viewModel.onPostCreated()
        })
        wallViewModel.followedUsers.observe(viewLifecycleOwner) {
            viewModel.followedUsersUpdated(it)
        }
        wallViewModel.optionsDialogEvents.observe(viewLifecycleOwner, EventObserver {
            showOptions(it)
        })
        wallViewModel.optionSelectedEvents.observe(viewLifecycleOwner, EventObserver {
            viewModel.postOptionSelected(it)
        })
    }

    private fun showPostsPaged(data: PagedList<WallPostListItem>) {
        listAdapter.submitList(data)
        // The flag is cleared before scrolling, so each scroll-to-top event scrolls on one list
        // update only.
        if (scrollToTopNextUpdate) {
            scrollToTopNextUpdate = false
            rvPosts.smoothScrollToPosition(0)
        }
    }

    private fun showState(state: WallPostListViewModel.State) {
        when(state) {
            WallPostListViewModel.State.LOADING -> showLoading(true)
            WallPostListViewModel.State.IDLE -> showLoading(false)
            WallPostListViewModel.State.EMPTY -> showEmpty()
        }
    }

    private fun showLoading(loading: Boolean) {
        listWrapper.apply {
            if (loading) {
                showLoading()
            } else {
                showList()
            }
        }
    }

    private fun showEmpty() {
        // If no empty-state value is set yet, the EMPTY state leaves the wrapper unchanged.
        val emptyState = viewModel.emptyState.value ?: return
        listWrapper.showEmpty(emptyState)
    }

    private fun showNewPostsNotification(postsCount: Int) = with(btnNewPosts) {
        // A count of 0 hides the button but still updates its text; a count of 3 shows it with the
        // plural string formatted with 3.
        setVisibleOrGone(postsCount > 0)
        text = requireContext().resources.getQuantityString(R.plurals.wall_new_posts_notification, postsCount)
            .format(postsCount)
    }

    /**
     * Opens the image viewer with a shared-element transition. The tapped view's transitionName is
     * used both as a navigation argument and as the shared element name, so the two sides match.
     */
    private fun navToPostImage(payload: WallPostBinder.ImageClickPayload) {
        val url = payload.url
        val transitionName = payload.imageView.transitionName
        val action = NavMainDirections.actionGlobalToImageViewerActivity(url, transitionName)
        findNavController().navigate(
            action.actionId, action.arguments, null, ActivityNavigatorExtras(
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    payload.imageView,
                    payload.imageView.transitionName)
            )
        )
    }

    /**
     * The pair's second element is the post type and its first the action; both are sent as their
     * value strings, with a null third argument and the source fixed to WALL.
     */
    private fun showOptions(data: Pair<PostOptionsDialog.Action, PostOptionsDialog.PostType>) {
        findNavController()
            .navigate(NavMainDirections.actionGlobalToPostOptionsDialog(
                data.second.value,
                data.first.value,
                null,
                PostOptionsDialog.Source.WALL.name
            ))
    }

    companion object {
        /**
         * Stores the filter under the key that initViewModel reads, so the new fragment opens with
         * that filter instead of the ALL fallback.
         */
        fun newInstance(filter: WallableFilter): WallPostListFragment {
            val fragment = WallPostListFragment()
            fragment.arguments = bundleOf(
                EXTRA_WALL_POST_LIST_FRAGMENT_FILTER to filter.value
            )
            return fragment
        }
    }
}
