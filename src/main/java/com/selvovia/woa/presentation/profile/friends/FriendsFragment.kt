/*
 * Shows the user's profile summary above a list of friendships, with chips that switch between all
 * friends and sent requests, a search box, and a tutorial card that can be dismissed. View-model
 * LiveData flows into the views: user data, loading state, the list, the empty state and one-off
 * events such as snackbars, dialogs and navigation. User actions flow the other way as Rx streams
 * from chips, the search view and list binders into view-model methods, and every subscription is
 * added to `disposables`. The list adapter is built in `onViewCreated` before the superclass call,
 * so it exists before the list observer can deliver data.
 */
package com.selvovia.woa.presentation.profile.friends

import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.base.recyclerview.listitems.EmailInviteBinder
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestDialogType
import com.selvovia.woa.presentation.profile.friends.binders.FriendOrIncomingBinder
import com.selvovia.woa.presentation.profile.friends.binders.NoneOrOutgoingBinder
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.platform.dpToPx
import com.selvovia.woa.util.platform.hideKeyboard
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_friends.*

class FriendsFragment : BaseFragment<FriendsViewModel>() {
    override val viewModelClass = FriendsViewModel::class.java
    override val layoutId = R.layout.fragment_friends

    // `navGraphViewModels` scopes the view model to the `friendsGraph` back-stack entry, so any
    // destination in that graph using the same scope gets this instance, and it lives until the
    // graph is popped.
    override fun initViewModel(args: Bundle?) =
            navGraphViewModels<FriendsViewModel>(R.id.friendsGraph).value

    // Assigned only in `setupRecyclerView`; reading it earlier throws
    // `UninitializedPropertyAccessException`.
    private lateinit var adapter: ViewModelListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTutorialShadow()
        setupRecyclerView()
        // Runs after the adapter and outline are set up, so anything the superclass triggers can
        // already use `adapter`.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Called on every pause, so resent-invite notifications are dropped whenever the screen
        // leaves the foreground.
        viewModel.dropResentInvitesNotifications()
    }

    override fun observeViewModel() {
        with(viewModel) {
            // Observing with `viewLifecycleOwner` ends these observers when the view is destroyed,
            // so a recreated view does not stack a second set on the same graph-scoped view model.
            user.observe(viewLifecycleOwner, ::showUserData)
            stateData.observe(viewLifecycleOwner, ::showState)

            displayedFriendshipsData.observe(viewLifecycleOwner, Observer {
                adapter.submitList(it)
            })

            emptyStateData.observe(viewLifecycleOwner, recyclerView::setEmptyState)
            userDialogEvents.observe(viewLifecycleOwner, EventObserver(::showUserDetails))
            requestOptionEvents.observe(viewLifecycleOwner, EventObserver(::showRequestOptions))
            searchEnabledData.observe(viewLifecycleOwner, ::updateSearchState)
            recyclerViewEmptyThresholdData.observe(viewLifecycleOwner,
                recyclerView::updateEmptyThreshold)
            snackbarMessage.observe(viewLifecycleOwner, EventObserver { message ->
                activity?.showSnackbar(message.first, message.second)
            })
            tutorialContentData.observe(viewLifecycleOwner, ::setupFriendsTutorial)
            // This is a method call, so each `observeViewModel` pass observes whatever LiveData it
            // returns at that moment.
            shouldShowFriendTutorial().observe(viewLifecycleOwner, ::showTutorial)
            inviteRequestDialogEventLiveData.observe(viewLifecycleOwner, EventObserver {
                showInviteDialog()
            })
        }
    }

    override fun bindUIEvents() {
        with(viewModel) {
            chipAllFriends.throttledClicks()
                .subscribe {
                    // The chip is checked explicitly before the view model is told. The search box
                    // is shown only for all friends and hidden for sent requests, and
                    // `updateSearchVisibility` hides the keyboard in both cases.
                    chipAllFriends.isChecked = true
                    onAllFriendsClick()
                    updateSearchVisibility(true)
                }
                .addTo(disposables)

            chipSentRequests.throttledClicks()
                .subscribe {
                    chipSentRequests.isChecked = true
                    onSentRequestsClick()
                    updateSearchVisibility(false)
                }
                .addTo(disposables)

            // The raw text-change stream goes to the view model as an observable, so the view
            // model decides how query changes are consumed.
            setSearchQueryObservable(searchView.textChanges())

            // The filter passes only `true`, so only gaining focus starts a search and losing
            // focus does nothing here.
            searchView.focusChanges()
                .filter { it }
                .subscribe { searchStarted() }
                .addTo(disposables)

            searchView.searchCancelled()
                .subscribe { searchCancelled() }
                .addTo(disposables)

            // The dismiss button and a tap on the overlay are merged into one stream. Either one
            // hides the tutorial at once and then reports the dismissal.
            btnDismissFriendsTutorial
                .throttledClicks()
                .mergeWith(viewOverlay.throttledClicks())
                .subscribe {
                    showTutorial(false)
                    onTutorialDismissed()
                }
                .addTo(disposables)
        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        adapter = ViewModelListAdapter()

        // These streams are created fresh on each view creation. `friendshipClickSubject` goes to
        // both row binders, so a tap on a friend, incoming, outgoing or no-relationship row
        // reaches the same `onFriendshipClick`.
        val friendshipClickSubject = PublishSubject.create<Friendship>()
        val acceptRequestSubject = PublishSubject.create<Friendship>()
        val declineRequestSubject = PublishSubject.create<Friendship>()
        // The email stream is a relay rather than a subject, so it carries only values and cannot
        // be terminated by an error or completion.
        val emailInviteSubject = PublishRelay.create<CharSequence>()
        val requestOptionsClickSubject = PublishSubject.create<Friendship>()

        // The first argument of each binder is its list view type
        adapter.registerBinder(
            FriendOrIncomingBinder(
                0,
                friendshipClickSubject,
                acceptRequestSubject,
                declineRequestSubject
            )
        )

        adapter.registerBinder(
            NoneOrOutgoingBinder(
                1,
                friendshipClickSubject,
                requestOptionsClickSubject
            )
        )

        // View type 10 is the email-invite row, which pushes entered text into
        // `emailInviteSubject`.
        adapter.registerBinder(
            EmailInviteBinder(
                10,
                emailInviteSubject
            )
        )

        recyclerView.adapter = adapter
        // The adapter is attached before the binder streams are subscribed. Rows bound later still
        // emit into streams that by then have subscribers.
        bindListClickEvents(
            friendshipClickSubject,
            acceptRequestSubject,
            declineRequestSubject,
            requestOptionsClickSubject,
            emailInviteSubject
        )
    }

    private fun bindListClickEvents(
        friendshipClickSubject: PublishSubject<Friendship>,
        acceptRequestSubject: PublishSubject<Friendship>,
        declineRequestSubject: PublishSubject<Friendship>,
        requestOptionsClickSubject: PublishSubject<Friendship>,
        emailInviteSubject: PublishRelay<CharSequence>
    ) {
        // Each list stream calls one view-model method per emitted item. The subscriptions end
        // only when `disposables` is cleared.
        friendshipClickSubject
            .subscribe(viewModel::onFriendshipClick)
            .addTo(disposables)

        acceptRequestSubject
            .subscribe(viewModel::acceptFriendRequest)
            .addTo(disposables)

        declineRequestSubject
            .subscribe(viewModel::declineFriendRequest)
            .addTo(disposables)

        requestOptionsClickSubject
            .subscribe(viewModel::onRequestOptionsClick)
            .addTo(disposables)

        emailInviteSubject
            .subscribe(viewModel::inviteFriendByEmail)
            .addTo(disposables)
    }

    private fun showUserData(user: User) {
        tvUserName.text = user.profile.fullName

        Glide.with(this)
            .load(user.profile.image.url)
            .apply(RequestOptions.circleCropTransform())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imgUserProfile)

        // Fills the `woa_progress_value_format` string resource with `currentWorkProgress`. The
        // other two counters are shown as plain numbers.
        txtWoaProgress.text =
            String.format(getString(R.string.woa_progress_value_format), user.currentWorkProgress)
        txtWoaComplete.text = user.totalWorksCompleted.toString()
        txtTotalPoints.text = user.totalPoints.toString()
    }

    private fun showState(state: FriendsViewModel.State) {
        // Only `LOADING` shows the loading view; any other state hides it.
        viewLoading.visibility = if (state == FriendsViewModel.State.LOADING) View.VISIBLE else View.GONE
    }

    private fun showRequestOptions(friendshipId: Long) {
        // Shown on `childFragmentManager` with no tag, so the sheet belongs to this fragment
        // rather than the activity.
        OutgoingRequestOptionsFragment.getInstance(friendshipId).show(childFragmentManager, null)
    }

    private fun updateSearchVisibility(visible: Boolean) {
        searchView.setVisibleOrGone(visible)
        activity?.hideKeyboard(searchView.editableView())
    }

    // The keyboard is hidden only on deactivation; activation leaves keyboard handling to the
    // search view.
    private fun updateSearchState(activated: Boolean) {
        searchView.updateSearchState(activated)
        if (!activated) {
            activity?.hideKeyboard(searchView.editableView())
        }
    }

    private fun setupFriendsTutorial(customContent: CustomContent) {
        txtFriendsTutorialContent.text = customContent.contentHtml.formatHtml()
    }

    private fun showTutorial(show: Boolean) {
        viewOverlay.setVisibleOrGone(show)
        // The list is disabled while the tutorial is up, and the visible overlay also catches
        // taps, which dismisses the tutorial through `bindUIEvents`.
        recyclerView.isEnabled = !show
        lytFriendsTutorial.setVisibleOrGone(show)
    }

    private fun setupTutorialShadow() {
        lytFriendsTutorial.apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view != null && outline != null) {
                        // The outline starts 4 dp below the card's top, so the shadow is cast from
                        // an inset rounded rect. If 4 dp converts to 8 px, a 300 px tall card
                        // casts its shadow from y = 8 to 300 across the full width. Nothing is set
                        // when the view or outline is null.
                        val top = 4.dpToPx()
                        outline.setRoundRect(
                            0,
                            top,
                            view.width,
                            view.height,
                            view.context.resources.getDimension(R.dimen.corner_radius)
                        )
                    }
                }
            }
        }
    }

    private fun showInviteDialog() {
        // Opens the invite dialog with type `FRIENDSHIP_UNREGISTERED`, using the generated
        // directions for this fragment's action.
        findNavController().navigate(FriendsFragmentDirections.actionFriendsFragmentToFriendsInviteDialog(InviteRequestDialogType.FRIENDSHIP_UNREGISTERED))
    }
}
