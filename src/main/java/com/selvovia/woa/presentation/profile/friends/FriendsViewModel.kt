/*
 * Backs a friends screen that shows one list in three modes (friends, sent requests, user search)
 * and exposes it and its empty state as LiveData. The init block injects the repositories first,
 * then loads the friends content map. When that load ends, whether it succeeds or fails,
 * onContentLoaded selects the friends mode and starts the friendship subscriptions. Each
 * friendship list is split into friends, sent requests and email invites; the email invites feed
 * the search stream through a BehaviorSubject. The ids in resentRequestsData are overlaid on the
 * sent and search lists, and every Rx subscription is added to the inherited disposables.
 */
package com.selvovia.woa.presentation.profile.friends

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.friends.FriendshipRepository
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.recyclerview.listitems.EmailInviteListItem
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestHandlerViewModel
import com.selvovia.woa.presentation.profile.friends.binders.FriendOrIncomingListItem
import com.selvovia.woa.presentation.profile.friends.binders.NoneOrOutgoingListItem
import com.selvovia.woa.presentation.views.EmptyStateRecyclerView
import com.selvovia.woa.util.extensions.combineLatest
import com.selvovia.woa.util.extensions.distinct
import com.selvovia.woa.util.extensions.isValidEmail
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FriendsViewModel(application: Application) : InviteRequestHandlerViewModel(application) {

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var friendshipRepository: FriendshipRepository

    /**
     * Written only by listenToUserUpdates; shouldShowFriendTutorial derives from it.
     */
    private val userData = MutableLiveData<User>()
    private val _userDialogEvents = MutableLiveData<LiveEvent<User>>()
    /**
     * Carries the id of the friendship whose request options were opened.
     */
    private val requestOptionsEvents = MutableLiveData<LiveEvent<Long>>()
    private val _stateData = MutableLiveData<State>()
    /**
     * The Int is a string resource id; sendInvite sets the Boolean to false for the success
     * message and true for the error message.
     */
    private val snackbarMessageEvent = MutableLiveData<LiveEvent<Pair<Int, Boolean>>>()
    private val friendshipsData = MutableLiveData<List<ListItem>>()
    private val sentRequestsData = MutableLiveData<List<ListItem>>()
    private val searchData = MutableLiveData<List<ListItem>>()
    /**
     * Has no value until onContentLoaded posts FRIENDS, so displayedFriendshipsData and
     * emptyStateData emit nothing before the content load finishes.
     */
    private val listStateData = MutableLiveData<DataState>()
    /**
     * Set to true only when a search produced no items and the query is empty.
     */
    private val clearSearchData = MutableLiveData<Boolean>()
    // Email of the user currently being invited through the invite dialog, null otherwise
    private var currentlyResolvedUserEmail: CharSequence? = null

    // Ids of requests that have been resent; matching outgoing items are displayed as resent.
    private val resentRequestsData = MutableLiveData<Set<Long>>(emptySet())

    /**
     * Pairs the pending-sent items with the resent ids and marks matching items through
     * resolveResentRequests.
     */
    private val combinedSentRequestsData = Transformations.map(
        combineLatest(
            sentRequestsData,
            resentRequestsData
        )
    ) { data ->
        return@map resolveResentRequests(data)
    }

    /**
     * Does the same for search results, so a resent request also shows as resent while searching.
     */
    private val combinedSearchData = Transformations.map(
        combineLatest(
            searchData,
            resentRequestsData
        )
    ) { data ->
        return@map resolveResentRequests(data)
    }

    /**
     * Assigned on the loadContent thread before onContentLoaded posts the first list state, so
     * emptyStateData reads the loaded map.
     */
    private var friendsContentMap: Map<String, CustomContent> = mapOf()

    val user: LiveData<User> get() = userData
    val userDialogEvents: LiveData<LiveEvent<User>> get() = _userDialogEvents
    val requestOptionEvents: LiveData<LiveEvent<Long>> get() = requestOptionsEvents
    val stateData: LiveData<State> get() = _stateData
    val snackbarMessage: LiveData<LiveEvent<Pair<Int, Boolean>>> get() = snackbarMessageEvent

    /**
     * distinct() means selecting the mode that is already active does not re-run switchMap on the
     * same source.
     */
    val displayedFriendshipsData: LiveData<List<ListItem>> =
        Transformations.switchMap(listStateData.distinct()) { state ->
            when (state) {
                DataState.FRIENDS -> friendshipsData
                DataState.SENT_REQUESTS -> combinedSentRequestsData
                DataState.SEARCH -> combinedSearchData
            }
        }

    /**
     * A content key missing from the map yields an empty message and a null image instead of
     * failing.
     */
    val emptyStateData = Transformations.map(listStateData.distinct()) { state ->
        when (state) {
            DataState.FRIENDS ->
                EmptyStateRecyclerView.EmptyState(
                    message = friendsContentMap[CustomContent.CustomContentKey.FRIENDS_EMPTY.key]?.contentHtml ?: "",
                    imageUrl = friendsContentMap[CustomContent.CustomContentKey.FRIENDS_EMPTY.key]?.imageUrl
                )

            DataState.SENT_REQUESTS ->
                EmptyStateRecyclerView.EmptyState(
                    message = friendsContentMap[CustomContent.CustomContentKey.FRIEND_REQUESTS_EMPTY.key]?.contentHtml
                        ?: "",
                    imageUrl = friendsContentMap[CustomContent.CustomContentKey.FRIEND_REQUESTS_EMPTY.key]?.imageUrl
                )

            DataState.SEARCH -> EmptyStateRecyclerView.EmptyState(
                message = context.getString(R.string.empty_user_search),
                imageUrl = null
            )
        }
    }

    val searchEnabledData = Transformations.map(listStateData) { (it == DataState.SEARCH) }.distinct()

    /**
     * Gives 1 only in search mode while clearSearchData is true; outside search a fresh
     * MutableLiveData(false) is used, so the value is 0.
     */
    val recyclerViewEmptyThresholdData: LiveData<Int> = Transformations.map(
        Transformations.switchMap(searchEnabledData) { searchEnabled ->
            if (searchEnabled) clearSearchData else MutableLiveData(false)
        }
    ) { if (it) 1 else 0 } // RecyclerView is set up to display EmptyStateView when adapter is empty

    private val _tutorialContentData = MutableLiveData<CustomContent>()
    val tutorialContentData: LiveData<CustomContent> get() = _tutorialContentData

    /**
     * Each call returns a new mapped LiveData; it is true while the user's hasSeenFriends flag is
     * false.
     */
    fun shouldShowFriendTutorial(): LiveData<Boolean> = Transformations.map(userData) { !it.flags.hasSeenFriends }

    /**
     * Pushes an empty query straight into the search pipeline, skipping the length filter and the
     * debounce.
     */
    private val clearSearchSubject = PublishSubject.create<CharSequence>()
    /**
     * A BehaviorSubject, so a search subscription made later still receives the latest list of
     * email friendships at once.
     */
    private val emailInvitesSubject = BehaviorSubject.create<List<Friendship>>()
    private var searchDisposable: Disposable? = null

    /**
     * inject must run first because the calls after it read the lateinit repositories.
     */
    init {
        inject()
        loadContent()
        listenToUserUpdates()
        refreshUser()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Sends only if inviteFriendByEmail stored an email first; otherwise the message is ignored.
     */
    override fun messageAttached(message: String) {
        currentlyResolvedUserEmail?.let { email ->
            sendInvite(email, message)
        }
    }

    fun dropResentInvitesNotifications() {
        resentRequestsData.value = setOf()
    }

    /**
     * Builds a new set so the LiveData receives a fresh instance; adding an id that is already
     * there changes nothing.
     */
    fun requestResent(id: Long) {
        val newSet = mutableSetOf<Long>()
        resentRequestsData.value?.let {
            newSet.addAll(it)
        }
        newSet.add(id)
        resentRequestsData.value = newSet
    }

    fun onAllFriendsClick() {
        listStateData.value = DataState.FRIENDS
    }

    fun onSentRequestsClick() {
        listStateData.value = DataState.SENT_REQUESTS
    }

    /**
     * Errors are only logged; no state or snackbar changes here.
     */
    fun acceptFriendRequest(friendship: Friendship) {
        friendshipRepository
                .acceptFriendRequest(friendship)
                .subscribeBy(onError = { error -> logException(error) })
                .addTo(disposables)
    }

    fun declineFriendRequest(friendship: Friendship) {
        friendshipRepository
                .declineFriendRequest(friendship)
                .subscribeBy(onError = { error -> logException(error) })
                .addTo(disposables)
    }

    /**
     * A friendship with a null friendee produces no dialog event.
     */
    fun onFriendshipClick(friendship: Friendship) {
        friendship.friendee?.let { friendee ->
            _userDialogEvents.newEvent(friendee)
        }
    }

    fun onRequestOptionsClick(friendship: Friendship) {
        requestOptionsEvents.newEvent(friendship.id)
    }

    /**
     * The email must be stored before the dialog opens, because messageAttached later reads it to
     * send the invite.
     */
    fun inviteFriendByEmail(email: CharSequence) {
        currentlyResolvedUserEmail = email
        inviteRequestDialogData.value =
            InviteRequestHandlerViewModel.InviteRequestDialogData(
                InviteRequestHandlerViewModel.InviteRequestType.INVITE,
                email.toString()
            )
        inviteRequestDialogEvent.newEvent()
    }

    /**
     * Emitting an empty query resets the search stream at once, so old results are not shown when
     * search reopens.
     */
    fun searchStarted() {
        listStateData.value = DataState.SEARCH
        searchData.value = listOf()
        clearSearchSubject.onNext("")
    }

    /**
     * Returns to friends only from search mode, so calling it from other modes, as sendInvite may,
     * leaves them unchanged.
     */
    fun searchCancelled() {
        if (listStateData.value == DataState.SEARCH) {
            listStateData.value = DataState.FRIENDS
        }
    }

    /**
     * Removing the previous search subscription from the composite also disposes it, so only one
     * search pipeline runs.
     */
    fun setSearchQueryObservable(searchObservable: Observable<CharSequence>) {
        searchDisposable?.let { disposables.remove(it) }
        val promotionObservable = promotionRepository.loadPromotion().toObservable()

        // Queries of one or two characters are dropped: "ab" is ignored, while "abc" passes, and
        // so does "", which resets the results when the field is cleared.
        val preparedQueryObservable = searchObservable
            .filter { it.length > 2 || it.isEmpty() }
            .debounce(350L, TimeUnit.MILLISECONDS)
            .mergeWith(clearSearchSubject)

        // Emits only after name results, email results and a query have each arrived once; the
        // promotion is loaded first and its id is passed to the name search.
        searchDisposable = Observable.combineLatest(
            promotionObservable.flatMap { promotion ->
                friendshipRepository.searchObservable(preparedQueryObservable, promotion.id)
            },
            emailInvitesSearchObservable(preparedQueryObservable),
            preparedQueryObservable,
            Function3<List<Friendship>, List<Friendship>, CharSequence, Pair<List<ListItem>, CharSequence>> { nameSearchResults, emailSearchResults, query ->
                Pair(
                    composeFoundUsersList(nameSearchResults, emailSearchResults),
                    query
                )
            }
        )
            .subscribeOn(Schedulers.io())
            .doOnNext { (foundUsers, query) ->
                clearSearchData.postValue(foundUsers.isEmpty() && query.isEmpty())
            }
            .map { (foundUsers, query) ->
                when (true) {
                    foundUsers.isNotEmpty() -> foundUsers
                    query.isValidEmail() -> listOf(EmailInviteListItem(query))
                    else -> listOf()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                searchData.postValue(result)
            }, { error -> logException(error) })
            .addTo(disposables)
    }

    /**
     * Marks the tutorial as seen by saving a copy of the current user with hasSeenFriends set to
     * true.
     */
    fun onTutorialDismissed() {
        userRepository
            .loadCurrentUser()
            .map { user ->
                user.copy(flags = user.flags.copy(hasSeenFriends = true))
            }
            .flatMap(userRepository::updateUserData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error -> logException(error) })
            .addTo(disposables)
    }

    private fun emailInvitesSearchObservable(queryObservable: Observable<CharSequence>): Observable<List<Friendship>> {
        return Observables.combineLatest(
            emailInvitesSubject,
            queryObservable
        ).map { (invites, query) ->
            when (query.isBlank()) {
                true -> listOf()
                false -> invites.filter {
                    it.friendEmail?.toLowerCase(Locale.ROOT)?.contains(query.toString().toLowerCase(Locale.ROOT))
                            ?: false
                }
            }
        }
    }

    /**
     * Name results come first, followed by all email results.
     */
    private fun composeFoundUsersList(
        foundFriendships: List<Friendship>,
        foundEmailFriendships: List<Friendship>
    ): List<ListItem> {
        val foundUsersList = mutableListOf<ListItem>()

        // Friends and received requests get the friend or incoming item; every other status gets
        // the none or outgoing item.
        foundUsersList.addAll(foundFriendships.map { friendship ->
            when ((friendship.status() == Friendship.Status.FRIEND
                        || friendship.status() == Friendship.Status.PENDING_RECEIVED)) {
                true -> FriendOrIncomingListItem(friendship)
                false -> NoneOrOutgoingListItem(friendship)
            }
        })
        // Email results always use the none or outgoing item, whatever their status.
        foundUsersList.addAll(foundEmailFriendships.map { friendship ->
            NoneOrOutgoingListItem(friendship)
        })

        return foundUsersList
    }

    /**
     * Declined friendships are dropped. The comparator moves PENDING_RECEIVED to the front and
     * returns 0 for every other pair, and since sortedWith is stable, the rest keep their
     * repository order.
     */
    private fun listenToFriendships() {
        friendshipRepository
            .loadFriendshipsWithUpdates(Repository.Mode.REFRESH)
            .map {
                it
                    .filter { friendship -> friendship.status() != Friendship.Status.DECLINED }
                    .sortedWith(Comparator { friendship1, friendship2 ->
                        when (friendship1.status() == friendship2.status()) {
                            true -> 0
                            false -> when (friendship1.status() == Friendship.Status.PENDING_RECEIVED) {
                                true -> -1
                                false -> if (friendship2.status() == Friendship.Status.PENDING_RECEIVED) 1 else 0
                            }
                        }
                    })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                _stateData.value = State.IDLE
                // Everything except pending-sent goes to friends, so received requests appear at
                // the top of the friends list.
                friendshipsData.value = list
                    .filter { it.status() != Friendship.Status.PENDING_SENT }
                    .map(::FriendOrIncomingListItem)
                // Only pending-sent friendships go to the sent requests list.
                sentRequestsData.value = list
                    .filter { it.status() == Friendship.Status.PENDING_SENT }
                    .map { NoneOrOutgoingListItem(it) }
                // Takes every friendship with an email, whatever its status, as the pool for email
                // search.
                emailInvitesSubject.onNext(list.filter { it.friendEmail != null })
            }, ::loadingFailed)
            .addTo(disposables)
    }

    /**
     * Each friendship notification triggers a refresh, and its result is discarded here.
     * switchMapSingle drops a refresh still in flight when a new notification arrives, and
     * onErrorReturnItem keeps a failed refresh from ending the notification stream.
     */
    private fun listenToFriendshipRequestNotifications() {
        notificationRepository
            .friendshipNotifications()
            .switchMapSingle {
                friendshipRepository
                    .loadFriendships(Repository.Mode.REFRESH)
                    .onErrorReturnItem(emptyList())
            }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Used as the error handler of the friendship stream.
     */
    private fun loadingFailed(throwable: Throwable) {
        _stateData.value = State.ERROR
        log(throwable)
    }

    /**
     * Swaps each outgoing item whose friendship id is in the set for a copy flagged true; e.g.
     * with the set {7}, the item for id 7 is replaced and all others pass through unchanged.
     */
    private fun resolveResentRequests(data: Pair<List<ListItem>, Set<Long>>): List<ListItem> =
        data.first.map { listItem ->
            if (listItem is NoneOrOutgoingListItem && data.second.contains(listItem.friendship.id)) {
                NoneOrOutgoingListItem(listItem.friendship, true)
            } else {
                listItem
            }
        }

    /**
     * Runs on Schedulers.single(), which is why results reach LiveData through postValue. Because
     * of doFinally, onContentLoaded runs after success or error, so the friendship lists load even
     * when content fails.
     */
    private fun loadContent() {
        contentRepository
            .getCustomContentCategoryMap(CustomContent.CustomContentCategory.FRIENDS)
            .doFinally { onContentLoaded() }
            .subscribeOn(Schedulers.single())
            .subscribe(
                { result ->
                    friendsContentMap = result
                    // Tutorial content is published only when the map holds that key.
                    friendsContentMap[CustomContent.CustomContentKey.FIRST_TIME_FRIENDS.key]?.let { content ->
                        _tutorialContentData.postValue(content)
                    }
                },
                { error -> logException(error) }
            ).addTo(disposables)
    }

    /**
     * Called off the main thread, hence postValue for both LiveData values.
     */
    private fun onContentLoaded() {
        _stateData.postValue(State.LOADING)
        listStateData.postValue(DataState.FRIENDS)
        listenToFriendships()
        listenToFriendshipRequestNotifications()
    }

    private fun listenToUserUpdates() {
        userRepository
            .loadCurrentUserWithUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                userData.value = user
            }, { error -> logException(error) })
            .addTo(disposables)
    }

    /**
     * The result is discarded; userData is fed only by the stream subscribed in
     * listenToUserUpdates.
     */
    private fun refreshUser() {
        userRepository
            .loadCurrentUser(Repository.Mode.REFRESH)
            .subscribeBy(onError = { error -> logException(error) })
            .addTo(disposables)
    }

    /**
     * On success it leaves search and shows the sent message with the flag false; on failure it
     * shows the error message with the flag true.
     */
    private fun sendInvite(email: CharSequence, message: String) {
        friendshipRepository
            .sendFriendRequest(email, message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Leave search mode once the invite has been sent
                    searchCancelled()
                    snackbarMessageEvent.newEvent(R.string.notification_invite_send to false)
                },
                { snackbarMessageEvent.newEvent(R.string.notification_invite_error to true) }
            )
            .addTo(disposables)
    }

    /**
     * LOADING is posted in onContentLoaded, IDLE is set on each friendship list, and ERROR is set
     * by loadingFailed.
     */
    enum class State { LOADING, IDLE, ERROR }

    /**
     * Selects which source displayedFriendshipsData shows and which empty state applies.
     */
    enum class DataState {
        FRIENDS,
        SENT_REQUESTS,
        SEARCH
    }
}
