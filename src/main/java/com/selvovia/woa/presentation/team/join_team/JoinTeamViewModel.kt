/*
 * Shows the teams the current user can join in the loaded promotion's competition and handles the
 * user's join requests and team invites. Teams are loaded once at creation and again on every
 * team-invite notification, then sorted into teamsData. The visible list switches between that
 * full list and search results according to dataState, and both are matched against the set of
 * resent request ids so that those items are flagged. Each user action calls a repository and then
 * replaces the matching item in both lists, so the screen updates without a reload. The
 * repositories are lateinit, so inject() must run before anything that uses them.
 */
package com.selvovia.woa.presentation.team.join_team

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.teams.TeamInvite
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestHandlerViewModel
import com.selvovia.woa.presentation.views.EmptyStateRecyclerView
import com.selvovia.woa.util.extensions.combineLatest
import com.selvovia.woa.util.extensions.distinct
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class JoinTeamViewModel(application: Application) : InviteRequestHandlerViewModel(application) {

    /**
     * Choices offered for an item that has a request; onOptionSelected sends RESEND to
     * resendRequest and REMOVE to removeRequest.
     */
    enum class Option {
        RESEND, REMOVE
    }

    /**
     * ALL shows combinedTeamsData and SEARCH shows combinedSearchData; the same state also picks
     * the empty-state message.
     */
    enum class DataState {
        ALL, SEARCH
    }

    /**
     * Filled by inject() in init; reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var teamRepository: TeamRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var contentRepository: ContentRepository
    @Inject lateinit var notificationRepository: NotificationRepository
    @Inject lateinit var promotionRepository: PromotionRepository

    private val _optionsEvent = MutableLiveData<LiveEvent<TeamListItem>>()
    val optionsEvent: LiveData<LiveEvent<TeamListItem>>
        get() = _optionsEvent

    private val _teamJoinedEvent = MutableLiveData<LiveEvent<String>>()
    val teamJoinedEvent: LiveData<LiveEvent<String>>
        get() = _teamJoinedEvent

    private val _requestSentEvent = MutableLiveData<LiveEvent<String>>()
    val requestSentEvent: LiveData<LiveEvent<String>>
        get() = _requestSentEvent

    /**
     * The first value is a string resource id; in the calls here, the second is true only for the
     * request error message.
     */
    private val _notificationEvent = MutableLiveData<LiveEvent<Pair<Int, Boolean>>>()
    val notificationEvent: LiveData<LiveEvent<Pair<Int, Boolean>>>
        get() = _notificationEvent

    private val dataState = MutableLiveData(DataState.ALL)
    private val teamsData = MutableLiveData<List<TeamListItem>>()
    private val searchData = MutableLiveData<List<TeamListItem>>()
    /**
     * Kept so that a new query observable can replace the previous subscription instead of adding
     * a second one.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Ids of requests resent while this model is alive; it starts as an empty set, so it has a
     * value from the start, and dropResentRequestsNotification empties it.
     */
    private val resentRequestsData = MutableLiveData<Set<Long>>(emptySet())
    private val combinedTeamsData = Transformations.map(teamsData.combineLatest(resentRequestsData)) {
        resolveResentRequests(it)
    }
    private val combinedSearchData = Transformations.map(searchData.combineLatest(resentRequestsData)) {
        resolveResentRequests(it)
    }

    private val noTeamsContent = MutableLiveData<String>()

    /**
     * Each read of this getter builds a new switchMap, so a screen should read it once and keep
     * the result.
     */
    val teams: LiveData<List<TeamListItem>>
        get() = Transformations.switchMap(dataState.distinct()) { state ->
            if (state == DataState.ALL) combinedTeamsData else combinedSearchData
        }

    /**
     * Depends only on the full list, so a search that finds nothing keeps the search view visible.
     */
    val searchViewVisibility: LiveData<Boolean>
        get() = Transformations.map(teamsData) { it.isNotEmpty() }

    val searchEnabled: LiveData<Boolean>
        get() = Transformations.map(dataState) { it == DataState.SEARCH }.distinct()

    /**
     * In ALL the message is the NO_TEAMS content, which is only loaded when the fetched list is
     * empty; in SEARCH it is a fixed string.
     */
    private val emptyStateMessageData: LiveData<String> = Transformations.switchMap(dataState) { state ->
        when (state) {
            DataState.ALL -> noTeamsContent
            else -> MutableLiveData(context.getString(R.string.empty_search))
        }
    }

    val listEmptyState: LiveData<EmptyStateRecyclerView.EmptyState>
        get() = Transformations.map(emptyStateMessageData) { EmptyStateRecyclerView.EmptyState(it) }

    /**
     * Remembers the item whose request dialog is open, because the message arrives later through
     * messageAttached.
     */
    private var currentlyResolvedListItem: TeamListItem? = null

    /**
     * Lets searchStarted push a query that skips the length filter and the debounce; with no
     * subscriber from setSearchQueryObservable, the push is lost.
     */
    private val clearSearchSubject = PublishSubject.create<CharSequence>()

    init {
        // inject runs first because both loaders below use the repositories.
        inject()
        loadData()
        listenToTeamInviteNotifications()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    override fun messageAttached(message: String) {
        currentlyResolvedListItem?.let {
            sendRequest(it, message)
        }
    }

    fun dropResentRequestsNotification() {
        resentRequestsData.value = emptySet()
    }

    /**
     * Removing the old disposable from the composite also disposes it. Queries shorter than three
     * characters are dropped, and "ab" followed by "abc" searches only "abc", once input has
     * paused for 350 ms.
     */
    fun setSearchQueryObservable(searchObservable: Observable<CharSequence>) {
        searchDisposable?.let { disposables.remove(it) }
        val observable = searchObservable.filter { it.length > 2 }
                .debounce(350, TimeUnit.MILLISECONDS)
                .mergeWith(clearSearchSubject)
                .observeOn(AndroidSchedulers.mainThread())
        // Filters the full loaded list by team name or by the leader's full name, ignoring case.
        // An empty term matches every team, and the result is null if teams have not loaded yet.
        searchDisposable = observable.subscribe({ searchTerm ->
            searchData.value = teamsData.value?.filter { team ->
                team.team.name.contains(searchTerm, ignoreCase = true) || (team.team.teamMembers.find { it.isLeader }?.user?.fullName()?.contains(searchTerm, ignoreCase = true) == true)
            }
        }, ::logException).addTo(disposables)
    }

    fun searchStarted() {
        dataState.value = DataState.SEARCH
        searchData.value = listOf() // wipe previous search (if any)
        // Because the empty term matches every team, search mode first shows the whole list, after
        // the main-thread hop.
        clearSearchSubject.onNext("") // push an empty query into the search stream
    }

    fun searchCancelled() {
        dataState.value = DataState.ALL
    }

    /**
     * The request is not sent here; it goes out from messageAttached once the dialog returns a
     * message.
     */
    fun onSendRequestClick(item: TeamListItem) {
        currentlyResolvedListItem = item
        inviteRequestDialogData.value =
                InviteRequestDialogData(InviteRequestType.REQUEST, item.team.name)
        inviteRequestDialogEvent.newEvent()
    }

    fun onRespondToInviteClick(data: Pair<TeamListItem, Boolean>) {
        respondToInvite(data.first, data.second)
    }

    fun onOptionClick(item: TeamListItem) {
        _optionsEvent.value = LiveEvent(item)
    }

    fun onOptionSelected(item: TeamListItem, option: Option) {
        when (option) {
            Option.RESEND -> resendRequest(item)
            Option.REMOVE -> removeRequest(item)
        }
    }

    /**
     * The same promotion-to-teams chain runs again in listenToTeamInviteNotifications, and both
     * feed onTeamsLoaded.
     */
    private fun loadData() {
        val observable = promotionRepository.loadPromotion()
                .flatMap {
                    val competitionId = it.competition?.id ?: return@flatMap null
                    teamRepository.fetchTeamsToJoin(it.id, competitionId)
                }
                .map { it.map { TeamListItem(it) } }
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({
            onTeamsLoaded(it)
        }, ::logException).addTo(disposables)
    }

    private fun onTeamsLoaded(teams: List<TeamListItem>) {
        // compareBy puts false before true. A team with 5 free spots (key -5) comes before one
        // with 2 (key -2), and ties fall back to the lower id.
        teamsData.value = teams.sortedWith(compareBy(
                { it.team.invite == null }, // show invites first
                { it.team.isFull }, // then not full teams
                { it.team.availableSpots * -1 }, // then free spots desc
                { it.team.id } // then id asc
        ))
        if (teams.isEmpty()) {
            loadNoTeamsContent()
        }
        // Recomputes the pending-invite flag from the new list each time teams load.
        checkForInvites()
    }

    private fun loadNoTeamsContent() {
        val observable = contentRepository.getCustomContent(
                CustomContent.CustomContentCategory.COMPETITION,
                CustomContent.CustomContentKey.NO_TEAMS
        ).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({
            noTeamsContent.value = it.contentHtml
        }, ::logException).addTo(disposables)
    }

    /**
     * switchMapMaybe drops an unfinished load when a newer notification arrives. Errors become
     * empty results, so the stream stays subscribed, but a failed fetch shows an empty list and
     * loads the NO_TEAMS content.
     */
    private fun listenToTeamInviteNotifications() {
        val observable = notificationRepository.teamInviteNotifications()
                .switchMapMaybe {
                    promotionRepository.loadPromotion().toMaybe().onErrorComplete()
                }
                .switchMapMaybe {
                    // A promotion without a competition emits nothing, so the current list stays
                    // as it is.
                    val competitionId = it.competition?.id ?: return@switchMapMaybe Maybe.empty()
                    teamRepository.fetchTeamsToJoin(it.id, competitionId)
                            .onErrorReturnItem(emptyList())
                            .toMaybe()
                }
                .map { it.map { TeamListItem(it) } }
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({
            onTeamsLoaded(it)
        }, ::logException).addTo(disposables)
    }

    /**
     * Items are matched with isSameItem. Both teamsData and searchData are updated.
     */
    private fun updateListItem(item: TeamListItem) {
        teamsData.value = teamsData.value?.map {
            if (it.isSameItem(item)) item else it
        }
        // Null lists stay null, and items are matched with isSameItem rather than equality.
        searchData.value = searchData.value?.map {
            if (it.isSameItem(item)) item else it
        }
    }

    /**
     * The team returned by the server replaces the old item. Both events are set on the main
     * thread before updateListItem runs; on failure only the error notification is sent.
     */
    private fun sendRequest(item: TeamListItem, message: String) {
        val observable = userRepository.loadCurrentUser()
                .flatMap {
                    teamRepository.sendRequest(item.team, it.id, message)
                }
                .map { TeamListItem(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { _requestSentEvent.value = LiveEvent(item.team.name) }
                .doOnSuccess { _notificationEvent.newEvent(Pair(R.string.notification_request_sent, false)) }
        observable.subscribe({
            updateListItem(it)
        }, {
            _notificationEvent.newEvent(Pair(R.string.notification_request_error, true))
        }).addTo(disposables)
    }

    private fun respondToInvite(item: TeamListItem, accepted: Boolean) {
        // An item without an invite returns here without calling the repository.
        val invite = item.team.invite?.copy(status = when (accepted) {
            true -> TeamInvite.Status.ACCEPTED
            false -> TeamInvite.Status.DECLINED
        }) ?: return
        val observable = teamRepository.respondToInvite(invite)
                .toSingleDefault(accepted)
                .doOnSuccess { if (it) notificationRepository.pendingTeamInvitesUpdated(false) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { if (!it) updateListItem(TeamListItem(item.team.copy(invite = null))) }
                .doOnSuccess { if (!it) checkForInvites() }
                .filter { it } // only update the local user if the invite was accepted
                .observeOn(Schedulers.io())
                .flatMapSingle {
                    userRepository.loadCurrentUser()
                            .flatMap { user -> userRepository.updateLocalUser(user.copy(teamId = invite.teamId)) }
                }
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({
            _teamJoinedEvent.value = LiveEvent(item.team.name)
        }, ::logException).addTo(disposables)
    }

    /**
     * An item without a request returns at once.
     */
    private fun resendRequest(item: TeamListItem) {
        val request = item.team.request?.copy(resend = true) ?: return
        val observable = teamRepository.resendRequest(request)
                .map { TeamListItem(item.team.copy(request = it)) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // A new set is built each time so that resentRequestsData gets a new value and
                    // the combined lists recompute.
                    val resentRequests = mutableSetOf<Long>()
                    resentRequestsData.value?.let { resentRequests.addAll(it) }
                    it.team.request?.let { resentRequests.add(it.id) }
                    resentRequestsData.value = resentRequests
                }
        observable.subscribe({
            updateListItem(it)
        }, ::logException).addTo(disposables)
    }

    /**
     * With the set {7}, an item whose request id is 7 becomes TeamListItem(team, true), while an
     * item with id 8 or with no request stays unchanged.
     */
    private fun resolveResentRequests(data: Pair<List<TeamListItem>, Set<Long>>): List<TeamListItem> {
        return data.first.map {
            val id = it.team.request?.id
            if (id != null && data.second.contains(id)) TeamListItem(it.team, true) else it
        }
    }

    private fun removeRequest(item: TeamListItem) {
        val request = item.team.request ?: return
        val observable = teamRepository.removeRequest(request)
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({
            // On completion the item is kept in both lists but without its request.
            updateListItem(TeamListItem(item.team.copy(request = null)))
        }, ::logException).addTo(disposables)
    }

    private fun checkForInvites() {
        // Does nothing until teams have loaded, and reports true when at least one loaded team
        // carries an invite.
        teamsData.value?.let {
            notificationRepository.pendingTeamInvitesUpdated(it.any { it.team.invite != null })
        }
    }
}
