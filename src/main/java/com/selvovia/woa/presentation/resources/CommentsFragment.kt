/*
 * Displays the comment thread for one piece of content and lets the user post a new comment. The
 * fragment builds the list adapter and its click relays, then passes the content id and type to a
 * view model that is shared across a nested navigation graph. Text changes, throttled post clicks
 * and item clicks flow into the view model. LiveData and one-shot events flow back to refresh the
 * list, toggle the post button and open dialogs. The bottom navigation bar is hidden once the view
 * is created and shown again in onDestroy, through the activity-scoped view model.
 */
package com.selvovia.woa.presentation.resources

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.alert.AttachedUsersDialog
import com.selvovia.woa.presentation.alert.PostOptionsDialog
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.presentation.views.EmptyStateRecyclerView
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.platform.hideKeyboard
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_comments.*
import java.util.concurrent.TimeUnit

/**
 * Shows a list of posts on a single topic.
 * Allows users to add new comments to this topic.
 */
class CommentsFragment : ToolbarFragment<CommentsViewModel>() {

    override val viewModelClass: Class<CommentsViewModel> = CommentsViewModel::class.java
    override val layoutId: Int = R.layout.fragment_comments

    override fun hasBackDescription(): Boolean = true

    /**
     * Falls back to an empty bundle when no arguments are set, so fromBundle always gets a
     * non-null bundle; lazy delays reading the arguments until first use.
     */
    private val navArgs by lazy { CommentsFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY) }
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    private lateinit var adapter: ViewModelListAdapter

    /**
     * Ignores args and takes the instance from the commentsGraph back stack entry, so every
     * destination inside that graph receives the same view model.
     */
    override fun initViewModel(args: Bundle?): CommentsViewModel {
        // the viewModel is scoped to a nested graph instead of this fragment
        // so we need to get an instance of it from the parent graph
        return navGraphViewModels<CommentsViewModel>(R.id.commentsGraph).value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigns the lateinit adapter before the base setup runs; the posts observer in
        // observeViewModel calls submitList on it, so the adapter must exist before that observer
        // fires.
        setupRecyclerView()

        super.onViewCreated(view, savedInstanceState)

        // sets up the topic (content)
        viewModel.setContent(navArgs.contentId, navArgs.contentType)

        // hide the BNV bar while in the Comments screen
        activityViewModel.hideBottomNavigation()
    }

    /**
     * Pairs with hideBottomNavigation in onViewCreated, so the bar comes back when the fragment
     * itself is destroyed.
     */
    override fun onDestroy() {
        // show the BNV bar when leaving the comments screen
        activityViewModel.showBottomNavigation()

        super.onDestroy()
    }

    override fun bindUIEvents() {
        // Hands over the raw text-change stream; the view model decides whether posting is allowed
        // and reports the result back through postButtonState.
        viewModel.setCommentTextChangeObservable(etPost.textChanges())

        // throttleFirst keeps the first tap and drops any others within 300 ms, so taps at 0, 100
        // and 350 ms send two posts, from the taps at 0 and 350 ms. The subscription is added to
        // disposables and cleared along with the others.
        btnPost.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.onPostClick(etPost.text) }
            .addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.posts.observe(viewLifecycleOwner, Observer { posts ->
            adapter.submitList(posts)
        })

        viewModel.optionsEvent.observe(viewLifecycleOwner, EventObserver { action ->
            showOptionsDialog(action)
        })

        viewModel.postButtonState.observe(viewLifecycleOwner, Observer {
            btnPost.isEnabled = it
        })

        // Fires once per added post, because EventObserver wraps one-shot events.
        viewModel.newPostAddedEvent.observe(viewLifecycleOwner, EventObserver {
            newPostAdded()
        })

        viewModel.postAttachedUsersVisible.observe(viewLifecycleOwner, EventObserver {
            showPostAttachedUsers()
        })
    }

    override fun getToolbarTitleString(): String {
        return navArgs.contentTitle
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // setup adapter and click relays
        val optionsClickRelay = PublishRelay.create<WallableListItem>()
        val likeUpdateRelay = PublishRelay.create<WallableListItem>()
        val likeCountClicksRelay = PublishRelay.create<Post>()
        val userDetailsClicksRelay = PublishRelay.create<User>()
        val peekClicksRelay = PublishRelay.create<PostListItem>()

        adapter = ViewModelListAdapter().apply {
            registerBinder(PostBinder(
                    0,
                    optionsClickRelay,
                    likeUpdateRelay,
                    likeCountClicksRelay,
                    userDetailsClicksRelay,
                    peekClicksRelay
            ))
        }

        recyclerView.adapter = adapter
        // Shows the comments_empty text with no icon while the list has no items.
        recyclerView.setEmptyState(EmptyStateRecyclerView.EmptyState(getString(R.string.comments_empty), icon = null))

        bindListClickEvents(
                optionsClickRelay,
                likeUpdateRelay,
                likeCountClicksRelay,
                userDetailsClicksRelay,
                peekClicksRelay
        )
    }

    private fun bindListClickEvents(
            optionsClickRelay: Relay<WallableListItem>,
            likeUpdateRelay: Relay<WallableListItem>,
            likeCountClicksRelay: Relay<Post>,
            userDetailsClicksRelay: Relay<User>,
            peekClicksRelay: Relay<PostListItem>
    ) {
        //  Route item specific click events
        optionsClickRelay
                .subscribe(viewModel::onOptionsClick)
                .addTo(disposables)

        likeUpdateRelay
                .subscribe(viewModel::onLikeUpdated)
                .addTo(disposables)

        likeCountClicksRelay
                .subscribe(viewModel::onPostLikesClicked)
                .addTo(disposables)

        // User clicks go to the fragment's showUserDetails instead of the view model.
        userDetailsClicksRelay
                .subscribe(::showUserDetails)
                .addTo(disposables)

        // Throttled the same way as the post button, so a quick double tap on an item opens the
        // peek only once.
        val peekClicks = peekClicksRelay
                .throttleFirst(300, TimeUnit.MILLISECONDS)
        peekClicks
                .subscribe(viewModel::onPeekClicked)
                .addTo(disposables)
    }

    private fun showOptionsDialog(action: PostOptionsDialog.Action) {
        // Builds the options dialog route from the COMMENT post type, the requested action's
        // value, null for the third argument, and the COMMENTS source name.
        val direction = NavMainDirections.actionGlobalToPostOptionsDialog(
                PostOptionsDialog.PostType.COMMENT.value,
                action.value,
                null,
                PostOptionsDialog.Source.COMMENTS.name)
        findNavController().navigate(direction)
    }

    private fun newPostAdded() {
        // Hides the keyboard only while the fragment is attached to an activity. Clearing the text
        // then resets the input for the next comment.
        activity?.let {
            it.hideKeyboard(etPost)
        }
        etPost.text = null
        // Scrolls to position 0, which is the top of the list.
        recyclerView.layoutManager?.scrollToPosition(0)
    }

    private fun showPostAttachedUsers() {
        // Passes COMMENTS as the source so the attached-users dialog knows which screen opened it.
        val action = CommentsFragmentDirections.actionGlobalToAttachedUsersDialog(AttachedUsersDialog.Source.COMMENTS.name)
        findNavController().navigate(action)
    }

}
