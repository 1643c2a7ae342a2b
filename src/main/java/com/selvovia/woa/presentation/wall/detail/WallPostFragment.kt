/*
 * Shows one wall post and its comments in a list, with a comment input field that appears on
 * request and disappears when the keyboard closes. setupRecyclerView builds one relay per kind of
 * list tap and hands them to two binders. bindListClickEvents routes each relay either to this
 * screen's view model, scoped to the post graph, or to the shared WallViewModel, scoped to the
 * wall graph, so follow state and option dialogs are shared with other wall screens.
 * observeViewModel pushes the view model's list and one-off events back into the adapter, the
 * keyboard, the input and navigation. All Rx subscriptions go into disposables.
 */
package com.selvovia.woa.presentation.wall.detail

import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActivityNavigatorExtras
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
import com.selvovia.woa.presentation.resources.PostBinder
import com.selvovia.woa.presentation.wall.WallViewModel
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.presentation.wall.all.WallPostBinder
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.KeyboardVisibilityDetector
import com.selvovia.woa.util.platform.ScreenViewHolder
import com.selvovia.woa.util.platform.hideKeyboard
import com.selvovia.woa.util.platform.showKeyboard
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_wall_post.*
import java.util.concurrent.TimeUnit

class WallPostFragment : ToolbarFragment<WallPostViewModel>() {

    /**
     * Falls back to an empty bundle when no arguments were given, so fromBundle gets a non-null
     * Bundle; it is lazy, so it is parsed on first use.
     */
    internal val navArgs by lazy { WallPostFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY) }
    override val viewModelClass: Class<WallPostViewModel> = WallPostViewModel::class.java
    override val layoutId: Int = R.layout.fragment_wall_post

    private val mainViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to wallGraph, so this instance is shared with every fragment in that graph that uses
     * the same scope.
     */
    private val wallViewModel: WallViewModel by navGraphViewModels(R.id.wallGraph)

    private lateinit var adapter: ViewModelListAdapter

    override fun getToolbarTitleString(): String =
        "Return to Wellness Wall"

    override fun hasBackDescription() = true

    /**
     * setupRecyclerView runs before super so the lateinit adapter is assigned before anything can
     * read it. observeViewModel's adapter::submitList reads it when the reference is created. The
     * bottom navigation is hidden here and shown again only in onDestroy, so it stays hidden while
     * this fragment sits on the back stack.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        super.onViewCreated(view, savedInstanceState)

        mainViewModel.hideBottomNavigation()

        if (navArgs.showInput) {
            activateInputField()
        }
    }

    /**
     * Scopes the view model to wallPostGraph and builds it with the post id from the nav args. The
     * cast is unchecked because the factory is generic but only ever builds WallPostViewModel.
     * Reading the delegated local at the return resolves it.
     */
    override fun initViewModel(args: Bundle?): WallPostViewModel {
        val viewModel: WallPostViewModel by navGraphViewModels(R.id.wallPostGraph) {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    return WallPostViewModel(
                        requireActivity().application,
                        navArgs.postId,
                    ) as T
                }
            }
        }
        return viewModel
    }

    /**
     * Hides the keyboard while the input view still exists, so this runs before super tears the
     * view down.
     */
    override fun onDestroyView() {
        activity?.let { hideKeyboard(it, input) }
        super.onDestroyView()
    }

    override fun onDestroy() {
        mainViewModel.showBottomNavigation()
        super.onDestroy()
    }

    override fun bindUIEvents() {
        // distinctUntilChanged drops repeated statuses, so keyboardStatusChanged runs only when
        // visibility flips.
        KeyboardVisibilityDetector.listen(ScreenViewHolder.createFrom(this))
                .distinctUntilChanged()
                .subscribe { keyboardStatusChanged(it) }
                .addTo(disposables)

        input.postClicks().subscribe(viewModel::onPostCommentClick).addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.list.observe(viewLifecycleOwner, adapter::submitList)

        viewModel.postAttachedUsersVisible.observe(viewLifecycleOwner, EventObserver { showPostAttachedUsers() })

        viewModel.finishEvents.observe(viewLifecycleOwner, EventObserver { findNavController().popBackStack() })

        viewModel.closeKeyboardEvents.observe(viewLifecycleOwner, EventObserver {
            activity?.let { hideKeyboard(it, input) }
        })

        viewModel.commentPostedEvents.observe(viewLifecycleOwner, EventObserver { input.clear() })

        // Follow changes made anywhere in the wall graph update this post's view model.
        wallViewModel.followedUsers.observe(viewLifecycleOwner, viewModel::followedUsersUpdated)

        wallViewModel.optionsDialogEvents.observe(viewLifecycleOwner, EventObserver(::showOptions))

        // Options are opened through the shared WallViewModel, but the chosen option is handled by
        // this screen's view model.
        wallViewModel.optionSelectedEvents.observe(viewLifecycleOwner, EventObserver(viewModel::postOptionSelected))
    }

    /**
     * Each relay is a tap stream that a binder emits into. likeCountClicksRelay and
     * userDetailsClicksRelay go to both binders, so taps on the parent post and on comments reach
     * the same handlers.
     */
    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        val optionsClickRelay = PublishRelay.create<WallableListItem>()
        val commentOptionsClickRelay = PublishRelay.create<WallableListItem>()
        val likeClicksRelay = PublishRelay.create<WallableListItem>()
        val likeCountClicksRelay = PublishRelay.create<Post>()
        val likeUpdatesRelay = PublishRelay.create<WallableListItem>()
        val tagClicksRelay = PublishRelay.create<Post>()
        val imageClicksRelay = PublishRelay.create<WallPostBinder.ImageClickPayload>()
        val postClicksRelay = PublishRelay.create<Post>()
        val commentClicksRelay = PublishRelay.create<Post>()
        val followClicksRelay = PublishRelay.create<Pair<Long, Boolean>>()
        val resourceClicksRelay = PublishRelay.create<Post>()
        val userDetailsClicksRelay = PublishRelay.create<User>()

        // The parent post is bound by WallPostParentBinder with the value 1, and comments are
        // bound by PostBinder with 0. The comment binder's options relay is mapped to
        // PostType.COMMENT below.
        val adapter = ViewModelListAdapter()
        adapter.registerBinder(
                WallPostParentBinder(
                        1,
                        optionsClickRelay,
                        likeClicksRelay,
                        likeCountClicksRelay,
                        tagClicksRelay,
                        imageClicksRelay,
                        postClicksRelay,
                        commentClicksRelay,
                        followClicksRelay,
                        resourceClicksRelay,
                        userDetailsClicksRelay,
                )
        )
        adapter.registerBinder(
                PostBinder(
                        0,
                        commentOptionsClickRelay,
                        likeUpdatesRelay,
                        likeCountClicksRelay,
                        userDetailsClicksRelay,
                )
        )
        recyclerView.adapter = adapter
        // The property is assigned from the local, so observeViewModel can later submit lists to
        // the same adapter the RecyclerView uses.
        this.adapter = adapter
        bindListClickEvents(
                optionsClickRelay,
                commentOptionsClickRelay,
                likeClicksRelay,
                likeCountClicksRelay,
                likeUpdatesRelay,
                tagClicksRelay,
                imageClicksRelay,
                commentClicksRelay,
                followClicksRelay,
                resourceClicksRelay,
                userDetailsClicksRelay,
        )
    }

    private fun bindListClickEvents(
            optionsClickRelay: Relay<WallableListItem>,
            commentOptionsClickRelay: Relay<WallableListItem>,
            likeClicksRelay: Relay<WallableListItem>,
            likeCountClicksRelay: Relay<Post>,
            likeUpdatesRelay: Relay<WallableListItem>,
            tagClicksRelay: Relay<Post>,
            imageClicksRelay: Relay<WallPostBinder.ImageClickPayload>,
            commentClicksRelay: Relay<Post>,
            followClicksRelay: Relay<Pair<Long, Boolean>>,
            resourceClicksRelay: Relay<Post>,
            userDetailsClicksRelay: Relay<User>,
    ) {
        // Post and comment options both go through the shared WallViewModel and differ only by the
        // PostType passed along.
        optionsClickRelay.subscribe {
            wallViewModel.onOptionsClicked(it.post, PostOptionsDialog.PostType.POST)
        }.addTo(disposables)

        commentOptionsClickRelay.subscribe {
            wallViewModel.onOptionsClicked(it.post, PostOptionsDialog.PostType.COMMENT)
        }.addTo(disposables)

        likeClicksRelay.subscribe {
            viewModel.onLikeClicked(it.post)
        }.addTo(disposables)

        likeCountClicksRelay.subscribe(viewModel::onPostLikesClicked).addTo(disposables)

        likeUpdatesRelay.subscribe {
            viewModel.onLikeUpdated(it.post)
        }.addTo(disposables)

        tagClicksRelay.subscribe(viewModel::onPostTagsClicked).addTo(disposables)
        imageClicksRelay.subscribe(::navToPostImage).addTo(disposables)

        // Tapping comment on the post shows and focuses the input, the same path taken when
        // navArgs.showInput is set.
        commentClicksRelay.subscribe {
            activateInputField()
        }.addTo(disposables)

        followClicksRelay.subscribe {
            wallViewModel.onFollowClicked(it.first, it.second)
        }.addTo(disposables)

        // throttleFirst passes the first tap and drops the rest for 300 ms. For taps at 0, 100 and
        // 350 ms, the taps at 0 and 350 go through. Errors on this stream are logged instead of
        // going unhandled.
        resourceClicksRelay
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        { wallViewModel.onResourceClicked(it) },
                        ::logException
                )
                .addTo(disposables)

        userDetailsClicksRelay.subscribe(::showUserDetails).addTo(disposables)
    }

    /**
     * The input is made visible before requestFocus, so the focus request applies to a shown view
     * and the keyboard opens onto it.
     */
    private fun activateInputField() {
        setVisibleOrGone(input, true)
        input.requestFocus()
        activity?.let { showKeyboard(it) }
    }

    /**
     * Only hides the input; it reappears only through activateInputField.
     */
    private fun keyboardStatusChanged(isVisible: Boolean) {
        if (!isVisible) {
            setVisibleOrGone(input, false)
        }
    }

    private fun showPostAttachedUsers() {
        findNavController().navigate(
                WallPostFragmentDirections.actionGlobalToAttachedUsersDialog(AttachedUsersDialog.Source.WALL_POST.name)
        )
    }

    /**
     * The view's transition name is passed both as a navigation argument and as the shared-element
     * name, so the image viewer activity can match the animated view. The navigate overload taking
     * the action id and arguments is used because it accepts activity navigator extras.
     */
    private fun navToPostImage(payload: WallPostBinder.ImageClickPayload) {
        val directions = NavMainDirections.actionGlobalToImageViewerActivity(
                payload.url,
                payload.imageView.transitionName
        )
        findNavController().navigate(
                directions.actionId,
                directions.arguments,
                null,
                ActivityNavigatorExtras(
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                                requireActivity(),
                                payload.imageView,
                                payload.imageView.transitionName
                        )
                )
        )
    }

    /**
     * The pair holds the action first and the post type second, but the dialog arguments take the
     * type's value first, then the action's value, then null, then the WALL source name.
     */
    private fun showOptions(data: Pair<PostOptionsDialog.Action, PostOptionsDialog.PostType>) {
        findNavController().navigate(
                NavMainDirections.actionGlobalToPostOptionsDialog(
                        data.second.value,
                        data.first.value,
                        null,
                        PostOptionsDialog.Source.WALL.name
                )
        )
    }
}
