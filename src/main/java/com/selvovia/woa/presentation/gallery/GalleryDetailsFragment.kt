/*
 * Shows one gallery post and its comments in a list, with a comment input that can be opened on
 * demand. setupRecyclerView creates one relay per kind of list click and hands them to the two
 * item binders. bindListClickEvents then forwards each click to a view model call.
 * observeViewModel carries the results back: list content goes to showContent, and one-shot events
 * open dialogs, clear the input or close the screen. A positive postId switches the screen into
 * single-post mode, which changes both the view model scope and the close behaviour.
 */
package com.selvovia.woa.presentation.gallery

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.alert.PostOptionsDialog
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.gallery.binders.GalleryPostHeaderBinder
import com.selvovia.woa.presentation.gallery.binders.GalleryPostHeaderItem
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.presentation.resources.PostBinder
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.KeyboardVisibilityDetector
import com.selvovia.woa.util.platform.ScreenViewHolder
import com.selvovia.woa.util.platform.hideKeyboard
import com.selvovia.woa.util.platform.showKeyboard
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_gallery_details.*

class GalleryDetailsFragment : BaseFragment<GalleryViewModel>() {

    // Assigned only in setupRecyclerView; showContent uses it, so it must be set before any post
    // content is observed.
    private lateinit var adapter: ViewModelListAdapter
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    // Non-null exactly while a divider is attached to the list; tracking it ensures only one
    // divider is ever added and the same one can be removed later.
    private var itemDecoration: DividerItemDecoration? = null

    override val viewModelClass: Class<GalleryViewModel> = GalleryViewModel::class.java
    override val layoutId: Int = R.layout.fragment_gallery_details
    // Falls back to an empty bundle when the fragment was opened without arguments.
    private val navArgs: GalleryDetailsFragmentArgs by lazy {
        GalleryDetailsFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY)
    }

    // Picks the view model scope from postId. A postId of 42 gives this fragment its own instance;
    // a postId of 0 reuses the instance scoped to the galleryGraph navigation graph, shared with
    // other destinations in that graph.
    override fun initViewModel(args: Bundle?) =
        when (navArgs.postId > 0) {
            true -> viewModels<GalleryViewModel>().value
            false -> navGraphViewModels<GalleryViewModel>(R.id.galleryGraph).value
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so the lateinit adapter exists before any base-class
        // setup can deliver content.
        setupRecyclerView()
        super.onViewCreated(view, savedInstanceState)

        if (navArgs.showInput) {
            activateInputField()
        }

        // Only single-post mode asks the view model to load a post by id.
        if (navArgs.postId > 0) {
            viewModel.initializeSinglePost(navArgs.postId)
        }
    }

    // Every subscription is added to disposables so it is released with the base class's other
    // subscriptions.
    override fun bindUIEvents() {
        // Hides the comment input when the keyboard is dismissed
        KeyboardVisibilityDetector.listen(ScreenViewHolder.createFrom(requireActivity()))
            .distinctUntilChanged()
            .subscribe { keyboardStatusChanged(it) }
            .addTo(disposables)

        // Comment input field
        input.postClicks()
            .subscribe(viewModel::onPostCommentClick)
            .addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.getCurrentPost().observe(viewLifecycleOwner, Observer(::showContent))
        viewModel.getOptionsEvent().observe(viewLifecycleOwner, EventObserver(::showOptionsDialog))
        viewModel.getEditPostEvent().observe(viewLifecycleOwner, EventObserver(::showEditPostDialog))
        // After a successful comment, empties the field and hides the keyboard; the input itself
        // becomes GONE once the keyboard detector reports it closed.
        viewModel.getCommentPostedEvent().observe(viewLifecycleOwner, EventObserver {
            input.clear()
            activity?.hideKeyboard(input)
        })
        // Closing pops the screen only in single-post mode; with the graph-scoped view model this
        // fragment ignores the event.
        viewModel.getCloseSinglePostEvent().observe(viewLifecycleOwner, EventObserver {
            if (navArgs.postId > 0) {
                activity?.onBackPressed()
            }
        })
    }

    override fun onDestroyView() {
        // Runs before super so the input view still exists when the keyboard is hidden.
        activity?.hideKeyboard(input)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Done in onDestroy rather than onDestroyView, so the bottom navigation returns only when
        // the fragment itself is destroyed.
        activityViewModel.showBottomNavigation()
        super.onDestroy()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)

        val commentOptionsClicks = PublishRelay.create<WallableListItem>()
        val optionsClicks = PublishRelay.create<WallableListItem>()
        val likeClicks = PublishRelay.create<WallableListItem>()
        val likeUpdates = PublishRelay.create<WallableListItem>()
        // This relay is passed to both binders, so like-count taps on the header and on comments
        // reach the same handler.
        val likeCountClicks = PublishRelay.create<Post>()
        val commentClicks = PublishRelay.create<Boolean>()
        val userDetailsClicks = PublishRelay.create<User>()
        val closeClicks = PublishRelay.create<Unit>()
        val peekClicks = PublishRelay.create<GalleryPostHeaderItem>()

        adapter = ViewModelListAdapter().apply {
            // View type 0 is the comment row; its options clicks are later reported as COMMENT.
            registerBinder(
                PostBinder(
                    0,
                    optionsClickRelay = commentOptionsClicks,
                    likeUpdateRelay = likeUpdates,
                    likeCountClicksRelay = likeCountClicks,
                    userDetailsClicksRelay = userDetailsClicks
                )
            )
            // View type 1 is the post header, which sends the art-level clicks: options, like,
            // comment, close and peek.
            registerBinder(
                GalleryPostHeaderBinder(
                    1, optionsClickRelay = optionsClicks,
                    likeClicksRelay = likeClicks,
                    likeCountClicksRelay = likeCountClicks,
                    commentClickRelay = commentClicks,
                    closeClickRelay = closeClicks,
                    peekClicksRelay = peekClicks
                )
            )
        }

        (recyclerView.itemAnimator as SimpleItemAnimator).apply {
            // Turns off the cross-fade on item change, so rebinding a row after a like or peek
            // update does not flash.
            supportsChangeAnimations = false
        }
        recyclerView.adapter = adapter

        bindListClickEvents(
            commentOptionsClicks,
            optionsClicks,
            likeClicks,
            likeUpdates,
            likeCountClicks,
            commentClicks,
            userDetailsClicks,
            closeClicks,
            peekClicks
        )
    }

    private fun bindListClickEvents(
        commentOptionsClickRelay: Relay<WallableListItem>,
        optionsClickRelay: Relay<WallableListItem>,
        likeClicksRelay: Relay<WallableListItem>,
        likeUpdatesRelay: Relay<WallableListItem>,
        likeCountClicksRelay: Relay<Post>,
        commentClickRelay: Relay<Boolean>,
        userDetailsClickRelay: Relay<User>,
        closeClickRelay: Relay<Unit>,
        peekClicksRelay: Relay<GalleryPostHeaderItem>
    ) {

        // The same onOptionClick handles both header and comment menus; only the PostType tells
        // them apart.
        optionsClickRelay
            .subscribe { viewModel.onOptionClick(it, PostOptionsDialog.PostType.ART) }
            .addTo(disposables)

        commentOptionsClickRelay
            .subscribe { viewModel.onOptionClick(it, PostOptionsDialog.PostType.COMMENT) }
            .addTo(disposables)

        // If onLikeUpdated throws, RxJava routes the exception to this error callback, which logs
        // it, and the subscription then ends.
        likeUpdatesRelay
            .subscribe(
                { viewModel.onLikeUpdated(it.post) },
                { logException(it) }
            )
            .addTo(disposables)

        // Header likes go to onLikeClicked, while comment rows report through likeUpdates to
        // onLikeUpdated.
        likeClicksRelay
            .subscribe(
                { viewModel.onLikeClicked(it.post) },
                { logException(it) }
            )
            .addTo(disposables)

        likeCountClicksRelay.subscribe(viewModel::onPostLikesClicked).addTo(disposables)

        // The Boolean value is ignored; any comment tap opens the input.
        commentClickRelay.subscribe { activateInputField() }.addTo(disposables)

        userDetailsClickRelay.subscribe(::showUserDetails).addTo(disposables)

        closeClickRelay.subscribe { viewModel.closePost() }.addTo(disposables)

        // Sends the opposite of the current peek state, e.g. an item with peeking = true requests
        // false.
        peekClicksRelay.subscribe { viewModel.onPeekClicked(it.post.id, !it.peeking) }.addTo(disposables)
    }

    private fun showContent(content: List<WallableListItem>) {
        adapter.submitList(content)
        // A divider is shown only when the list has more than one item. A list holding only the
        // header (size 1) drops any divider, and a list of 3 items adds one the first time only.
        if (content.size > 1) {
            if (itemDecoration == null) {
                itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                itemDecoration?.let { recyclerView.addItemDecoration(it) }
            }
        } else {
            itemDecoration?.let { decoration ->
                recyclerView.removeItemDecoration(decoration)
                itemDecoration = null
            }
        }
    }

    private fun activateInputField() {
        input.visibility = View.VISIBLE
        input.requestFocus()
        // Order matters: the field must be visible and focused for the keyboard to target it.
        activity?.showKeyboard()
    }

    private fun keyboardStatusChanged(isVisible: Boolean) {
        // Only the hide case is handled; the keyboard appearing never reveals the input on its
        // own.
        if (!isVisible) input.visibility = View.GONE
    }

    // first is the main action, second an optional extra action passed as null when absent, and
    // third the post type. Their values are sent with GALLERY as the source.
    private fun showOptionsDialog(data: Triple<PostOptionsDialog.Action, PostOptionsDialog.Action?, PostOptionsDialog.PostType>) {
        findNavController().navigate(
            NavMainDirections.actionGlobalToPostOptionsDialog(
                data.third.value,
                data.first.value,
                data.second?.value,
                PostOptionsDialog.Source.GALLERY.name
            )
        )
    }

    private fun showEditPostDialog(post: WallableListItem) {
        // Skipped when the fragment has no activity; the dialog is shown on the activity's
        // fragment manager without a tag.
        activity?.let { safeActivity ->
            EditWorkDialog.getInstance(post).show(
                safeActivity.supportFragmentManager,
                null
            )
        }
    }
}
