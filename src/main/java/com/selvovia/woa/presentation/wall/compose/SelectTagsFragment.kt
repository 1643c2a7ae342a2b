/*
 * Lets the user pick friends to tag in a post being composed, using a view model shared with the
 * host activity. Clicks, debounced query text and taps on either list are turned into Rx streams
 * that call view-model methods. The view model's LiveData values drive the friend list, the
 * horizontal strip of already-tagged users, the query field, the empty state and the progress
 * indicator. Adapters are attached before the superclass's onViewCreated runs.
 */
package com.selvovia.woa.presentation.wall.compose

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.selvovia.woa.R
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.views.bottom_sheet_dialog.RestrictingRecyclerViewOnItemTouchListener
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.setVisibleOrInvisible
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.fragment_select_tags.*

import java.util.concurrent.TimeUnit

class SelectTagsFragment : BaseFragment<ComposePostViewModel>() {

    override val viewModelClass = ComposePostViewModel::class.java
    override val layoutId = R.layout.fragment_select_tags

    /**
     * Both relays carry a User, and both are routed to onFriendSelected, so a tap on a friend row
     * and a tap on a tagged chip make the same view-model call.
     */
    private val userClicksRelay = PublishRelay.create<User>()
    private val tagClicksRelay = PublishRelay.create<User>()

    private val usersAdapter = ViewModelListAdapter()
        .apply {
            registerBinder(TaggableUserBinder(0, userClicksRelay))
        }

    private val tagsAdapter = ViewModelListAdapter()
        .apply {
            registerBinder(TaggedUserBinder(0, tagClicksRelay))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerViews()
        // Setting up the lists first means they already have layout managers and adapters when the
        // superclass code runs.
        super.onViewCreated(view, savedInstanceState)
        etQuery.requestFocus()
    }

    override fun initViewModel(args: Bundle?): ComposePostViewModel {
        // Scoping the view model to the activity gives this fragment the same instance as the rest
        // of the compose flow, so picked tags persist after the fragment closes.
        return ViewModelProviders.of(requireActivity()).get(viewModelClass)
    }

    private fun setupRecyclerViews() {
        rvFriends.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        (rvFriends.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvFriends.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
        rvFriends.adapter = usersAdapter
        // Lets the view model allow or block bottom-sheet dragging based on touches inside the
        // friend list.
        rvFriends.addOnItemTouchListener(object : RestrictingRecyclerViewOnItemTouchListener() {
            override fun updateDragStatus(enable: Boolean) = viewModel.allowBottomSheetDragging(enable)
        })
        rvTags.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvTags.adapter = tagsAdapter
    }

    override fun bindUIEvents() {
        tvCancelButton.throttledClicks()
            .mergeWith(btnClose.throttledClicks())
            .subscribe(
                { viewModel.onTagUsersCanceled() },
                { logException(it) }
            )
            .addTo(disposables)
        tvDoneButton.throttledClicks()
            .subscribe(
                { viewModel.onTagUsersDone() },
                { logException(it) }
            )
            .addTo(disposables)
        // skipInitialValue ignores the text already present at subscription. With the debounce,
        // typing "ann" quickly sends a single query. distinctUntilChanged drops repeats. observeOn
        // is needed because debounce emits off the main thread.
        etQuery.textChanges()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                viewModel::onFriendsQueryChanged,
                { logException(it) }
            )
            .addTo(disposables)
        userClicksRelay
            .subscribe(
                { viewModel.onFriendSelected(it) },
                { logException(it) }
            )
            .addTo(disposables)
        tagClicksRelay
            .subscribe(
                { viewModel.onFriendSelected(it) },
                { logException(it) }
            )
            .addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.friends
            .observe(viewLifecycleOwner, Observer { showTaggableUsers(it) })
        viewModel.shouldShowEmptyFriends()
            .observe(viewLifecycleOwner, Observer { showEmptyFriends(it) })
        viewModel.friendsQuery
            .observe(viewLifecycleOwner, Observer { showQuery(it) })
        viewModel.pendingTaggedUsers
            .observe(viewLifecycleOwner, Observer { showTaggedUsers(it) })
        viewModel.state
            .observe(viewLifecycleOwner, Observer { showState(it) })
    }

    private fun showQuery(query: String) {
        // The guard keeps the cursor and text in place when the view model echoes back the query
        // the user just typed.
        if (etQuery.text.toString() != query) {
            etQuery.setText(query)
        }
    }

    private fun showTaggableUsers(users: List<ComposePostViewModel.TaggableUserItem>) {
        // Each item carries its selected flag, so a row is redrawn when that flag changes.
        usersAdapter.submitList(users.map { TaggableUserListItem(it.user, it.selected) })
    }

    private fun showTaggedUsers(users: List<User>) {
        tagsAdapter.submitList(users.map { TaggedUserListItem(it) })
    }

    private fun showEmptyFriends(empty: Boolean) {
        // When there are no friends, the list and query field are gone, while the buttons become
        // invisible and keep their layout space. Done and the query field are also disabled.
        rvFriends.setVisibleOrGone(!empty)
        tvEmptyFriends.setVisibleOrGone(empty)
        tvDoneButton.setVisibleOrInvisible(!empty)
        tvCancelButton.setVisibleOrInvisible(!empty)
        etQuery.setVisibleOrGone(!empty)
        etQuery.isEnabled = !empty
        tvDoneButton.isEnabled = !empty
    }

    /**
     * Only LOADING_FRIENDS shows the progress indicator. Every other state hides it.
     */
    private fun showState(state: ComposePostViewModel.State) = when (state) {
        ComposePostViewModel.State.LOADING_FRIENDS -> showLoading(true)
        else -> showLoading(false)
    }

    private fun showLoading(show: Boolean) {
        progressLoading.setVisibleOrGone(show)
    }
}
