/*
 * Shows a bottom sheet listing the users attached to a post, backed by a view model shared with
 * the navigation graph of the screen that opened it. The "source" navigation argument picks which
 * graph's view model to use. Row clicks travel through a relay into that view model. The view
 * model then emits click and dismiss events, which the dialog turns into navigation to a user
 * dialog or into closing itself.
 */
package com.selvovia.woa.presentation.alert

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.PostAttachedUser
import com.selvovia.woa.data.user.CompactUser
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.gallery.GalleryViewModel
import com.selvovia.woa.presentation.resources.CommentsViewModel
import com.selvovia.woa.presentation.wall.WallViewModel
import com.selvovia.woa.presentation.wall.detail.WallPostViewModel
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.rxkotlin.addTo

class AttachedUsersDialog : BaseBottomSheetDialogFragment() {

    override val layoutId = R.layout.fragment_post_attached_users

    /**
     * Lazy, so the arguments are read only on first use, after the fragment has been attached.
     */
    private val navArgs by lazy {
        AttachedUsersDialogArgs.fromBundle(arguments ?: Bundle.EMPTY)
    }

    /**
     * Set in resolveViewModel. Each of the four source view models is assigned here, so each must
     * be this type.
     */
    private lateinit var viewModel: PostAttachedUsersDialogControllerViewModel

    /**
     * Rows push clicked users here. The relay never terminates, and clicks emitted before
     * bindUIEvents subscribes are dropped.
     */
    private val userClicksRelay = PublishRelay.create<PostAttachedUser>()

    private lateinit var adapter: ViewModelListAdapter

    /**
     * The view model and adapter are set up before super runs, so the lateinit fields are ready
     * for observeViewModel and bindUIEvents, which read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        resolveViewModel()
        setupRecyclerView()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun observeViewModel() {
        viewModel.postAttachedUsers.observe(viewLifecycleOwner, adapter::submitList)
        viewModel.userClickedEvents.observe(viewLifecycleOwner, EventObserver(::showUserDialog))
        viewModel.dismissEvents.observe(viewLifecycleOwner, EventObserver { dismiss() })
    }

    override fun bindUIEvents() {
        // Errors thrown by onUserClicked are logged instead of breaking the stream. The
        // subscription lives in disposables.
        userClicksRelay.subscribe(viewModel::onUserClicked, ::logException).addTo(disposables)
        requireView().findViewById<ImageView>(R.id.btnClose).throttledClicks()
            .subscribe { viewModel.dismissDialog() }.addTo(disposables)
    }

    private fun resolveViewModel() {
        // Matching is by exact constant name, so a value such as "wall" gives null and the !!
        // throws a NullPointerException.
        val navId = when (Source.fromString(navArgs.source)!!) {
            Source.WALL -> navGraphViewModels<WallViewModel>(R.id.wallGraph).value
            Source.COMMENTS -> navGraphViewModels<CommentsViewModel>(R.id.commentsGraph).value
            Source.GALLERY ->
                // Falls back to the studio graph when the gallery graph cannot be resolved
                try {
                    navGraphViewModels<GalleryViewModel>(R.id.galleryGraph).value
                } catch (e: Throwable) {
                    navGraphViewModels<GalleryViewModel>(R.id.studioGraph).value
                }
            Source.WALL_POST -> navGraphViewModels<WallPostViewModel>(R.id.wallPostGraph).value
        }
        viewModel = navId
    }

    private fun setupRecyclerView() {
        with(requireView().findViewById<RecyclerView>(R.id.rvPostAttachedUsers)) {
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Turning off change animations makes updated rows redraw in place instead of
        // cross-fading.
        with(requireView().findViewById<RecyclerView>(R.id.rvPostAttachedUsers).itemAnimator as SimpleItemAnimator) {
            supportsChangeAnimations = false
        }

        requireView().findViewById<RecyclerView>(R.id.rvPostAttachedUsers).addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )

        // This local value is stored in the field only after it is attached to the RecyclerView.
        val adapter = ViewModelListAdapter()
        adapter.registerBinder(PostAttachedUserBinder(0, userClicksRelay))
        requireView().findViewById<RecyclerView>(R.id.rvPostAttachedUsers).adapter = adapter
        this.adapter = adapter
    }

    /**
     * The global action takes a CompactUser, so the full User is wrapped before navigating.
     */
    private fun showUserDialog(user: User) {
        findNavController()
            .navigate(NavMainDirections.actionGlobalToUserDialog(CompactUser(user)))
    }

    enum class Source {
        COMMENTS,
        WALL,
        WALL_POST,
        GALLERY;

        companion object {
            /**
             * Keys each constant by its name. For example, "WALL_POST" maps to WALL_POST.
             */
            private val map = values().associateBy(
                Source::name
            )

            /**
             * Returns null for any string that is not a constant name.
             */
            fun fromString(value: String) = map[value]
        }
    }
}
