/*
 * Builds the team details screen from a stream of team updates, a weekly activity stream, the
 * selected week's ribbon image and one custom content item. These sources are merged into
 * TeamData, which listData joins with either the member and invite rows or the search rows, then
 * tops with a team header. Shared state includes the member list, the search results, the set of
 * resent invite ids and the search mode switch, which decides whose rows are shown. init must
 * inject before anything else, because every repository is lateinit. The weekly activity setup
 * runs only when the first full team arrives.
 */
package com.selvovia.woa.presentation.team.team_details

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.promotion.Competition
import com.selvovia.woa.data.promotion.CompetitionWeek
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.teams.Team
import com.selvovia.woa.data.teams.TeamInvite
import com.selvovia.woa.data.teams.TeamMember
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.teams.remote.RemoteTeamActivity
import com.selvovia.woa.data.teams.remote.RemoteTeamMemberActivity
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.recyclerview.listitems.EmailInviteListItem
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestHandlerViewModel
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.presentation.team.team_details.binders.PendingTeamListItem
import com.selvovia.woa.presentation.team.team_details.binders.TeamActivityListItem
import com.selvovia.woa.presentation.team.team_details.binders.TeamInviteListItem
import com.selvovia.woa.presentation.team.team_details.binders.TeamMemberListItem
import com.selvovia.woa.presentation.team.team_details.binders.TeamSpacerListItem
import com.selvovia.woa.presentation.team.team_details.binders.UserListItem
import com.selvovia.woa.util.extensions.combineLatest
import com.selvovia.woa.util.extensions.distinct
import com.selvovia.woa.util.extensions.isValidEmail
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.platform.Nullable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.Pair

class TeamViewModel(application: Application) : InviteRequestHandlerViewModel(application) {

    /**
     * LOADING is set when the refresh subscribes, IDLE on every team emission, and ERROR when the
     * refresh fails.
     */
    enum class State {
        LOADING,
        IDLE,
        ERROR
    }

    /**
     * Mirrors team.isFull on each team update.
     */
    enum class TeamState {
        PENDING,
        FULL
    }

    enum class SearchState {
        ON,
        OFF
    }

    /**
     * Actions on an invite row, dispatched by onOptionSelected.
     */
    enum class Option {
        RESEND,
        REMOVE
    }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var teamRepository: TeamRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    private val stateData = MutableLiveData<State>()

    private val teamStateData = MutableLiveData<TeamState>()

    private val weeksData = MutableLiveData<List<CompetitionWeek>>()

    /**
     * Zero-based index into weeks, while weekSubject carries the one-based week number.
     */
    private val selectedWeekData = MutableLiveData<Int>()

    private val teamDeletedEventData = MutableLiveData<LiveEvent<Boolean>>()

    private val errorEventData = MutableLiveData<LiveEvent<Int>>()

    private val messageEventData = MutableLiveData<LiveEvent<Int>>()

    private val teamSubject = PublishSubject.create<Team>()

    /**
     * Nullable wraps the value because Rx streams cannot carry null, so "no activity yet" is an
     * empty wrapper.
     */
    private val activitySubject = PublishSubject.create<Nullable<RemoteTeamActivity>>()

    private val ribbonImageSubject = PublishSubject.create<Nullable<String>>()

    private val noWorkContentSubject = PublishSubject.create<Nullable<CustomContent>>()

    /**
     * Stays null until the first full team is loaded, and its non-null state stops
     * setupOfficialTeam from running twice. It carries one-based week numbers to the activity
     * query.
     */
    private var weekSubject: Subject<Int>? = null

    /**
     * Starts OFF, so userListData shows the member list until a search begins.
     */
    private val searchStateData = MutableLiveData(SearchState.OFF)

    private val searchData = MutableLiveData<List<ListItem>>()

    private val listItemsData = MutableLiveData<List<ListItem>>()

    /**
     * Ids of invites resent during this ViewModel's life; matching rows are rebuilt with their
     * resent flag set.
     */
    private val resentInvitesData = MutableLiveData(setOf<Long>())

    private val teamData = MutableLiveData<TeamData>()

    /**
     * Recomputed whenever either the member rows or the resent set changes, so a resend marks an
     * existing row without rebuilding the list.
     */
    private val combinedListData =
            Transformations.map(listItemsData.combineLatest(resentInvitesData)) { resolveResentInvites(it) }

    private val combinedSearchData =
            Transformations.map(searchData.combineLatest(resentInvitesData)) { resolveResentInvites(it) }

    /**
     * Switches the row source by search mode; only the active source feeds listData.
     */
    private val userListData =
            Transformations.switchMap(searchStateData) { if (it == SearchState.ON) combinedSearchData else combinedListData }

    /**
     * Merged into the query stream after the empty filter and debounce, so the empty query from
     * searchStarted goes through at once.
     */
    private val clearSearchSubject = PublishSubject.create<CharSequence>()

    /**
     * A BehaviorSubject, so a search started after the team loaded still gets the latest
     * e-mail-only invites.
     */
    private val emailInvitesSubject = BehaviorSubject.create<List<TeamInvite>>()
    private var searchDisposable: Disposable? = null

    /**
     * Set by updateListItem and read once by updateSearchData.
     */
    private var listItemJustUpdated = false

    /**
     * Only one side is set at a time, by onSendInviteClick (a user) or onSendEmailInviteClick (an
     * address), and messageAttached reads it.
     */
    private var currentlyResolvedUserInvite: Pair<UserListItem?, CharSequence?> = Pair(null, null)

    private var currentCompetition: Competition? = null

    private var isLeader = false

    /**
     * Stays 0 until the first team emission; the member comparator and the leader check compare
     * against it.
     */
    private var currentUserId: Long = 0L

    val state: LiveData<State>
        get() = stateData

    val teamState: LiveData<TeamState>
        get() = teamStateData

    val weeks: LiveData<List<CompetitionWeek>>
        get() = weeksData

    val selectedWeek: LiveData<Int>
        get() = selectedWeekData

    val teamDeletedEvent: LiveData<LiveEvent<Boolean>>
        get() = teamDeletedEventData

    val errorEvent: LiveData<LiveEvent<Int>>
        get() = errorEventData

    val messageEvent: LiveData<LiveEvent<Int>>
        get() = messageEventData

    /**
     * The getter builds a new LiveData chain on each access, so each read gives observers a
     * separate pipeline. The result is one header row followed by the rows from userListData.
     */
    val listData: LiveData<List<ListItem>>
        get() = Transformations.map(userListData.combineLatest(teamData.combineLatest(searchStateData.distinct()))) {
            val (users, teamComposite) = it
            // Destructures in TeamData's declaration order: team, activity, ribbonImage,
            // noWorkContent.
            val (team, activity, ribbonImage, noWorkContent) = teamComposite.first
            val isSearchOn = teamComposite.second
            return@map mutableListOf<ListItem>().apply {
                // A full team gets the activity header with week data; a pending team gets a
                // header that knows whether search is on.
                if (team.isFull) {
                    add(
                        TeamActivityListItem(
                            team,
                            isLeader,
                            activity,
                            ribbonImage,
                            noWorkContent
                        )
                    )
                } else {
                    add(PendingTeamListItem(team, isLeader, isSearchOn == SearchState.ON))
                }
                addAll(users)
            }
        }

    /**
     * Also builds a new LiveData on each access, repeating only when the mode actually changes.
     */
    val searchState: LiveData<Boolean>
        get() = Transformations.map(searchStateData.distinct()) { it == SearchState.ON }

    /**
     * The order matters: inject fills the repositories that the following calls use, and
     * combineTeamSubjects is what turns the team subjects into teamData.
     */
    init {
        inject()
        subscribeToTeamUpdates()
        listenToTeamRequestNotifications()
        refreshTeam()
        combineTeamSubjects()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Prefers the user target over the e-mail target. If neither is set, no invite is sent.
     */
    override fun messageAttached(message: String) {
        when {
            currentlyResolvedUserInvite.first != null ->
                sendInvite(currentlyResolvedUserInvite.first!!, message)
            currentlyResolvedUserInvite.second != null ->
                sendInvite(currentlyResolvedUserInvite.second!!, message)
        }
    }

    fun teamOfficial(): Boolean = teamData.value?.team?.isFull == true

    /**
     * The index is zero-based and the week subject gets index + 1, so index 0 queries week 1. With
     * no weeks loaded, the ribbon becomes an empty Nullable, while an index past the list's end
     * throws from get.
     */
    fun onWeekSelected(index: Int) {
        selectedWeekData.value = index
        ribbonImageSubject.onNext(Nullable(weeksData.value?.get(index)?.ribbonImageUrl))
        weekSubject?.onNext(index + 1)
    }

    fun onOptionSelected(invite: TeamInvite, option: Option) =
            when (option) {
                Option.RESEND -> resendInvite(invite)
                Option.REMOVE -> removeInvite(invite)
            }

    /**
     * Does nothing when no team has been loaded; success and failure are reported through the
     * delete and error events.
     */
    fun onDeleteTeamClick() {
        teamData.value?.team
                ?.let { team ->
                    teamRepository
                            .deleteTeam(team.id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ onTeamDeleted() }, { onTeamDeleteFailed() })
                            .addTo(disposables)
                }
    }

    /**
     * Sends a copy of the invite with the chosen status. The returned user is turned into a row
     * that replaces the matching search row.
     */
    fun respondToRequest(invite: TeamInvite, accept: Boolean) {
        teamRepository
                .respondToRequest(
                        invite.copy(
                                status = if (accept) {
                                    TeamInvite.Status.ACCEPTED
                                } else {
                                    TeamInvite.Status.DECLINED
                                }
                        )
                )
                .map { UserListItem(it, false) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateListItem(it) }, { logException(it) })
                .addTo(disposables)
    }

    /**
     * Stores the target before raising the dialog, so that messageAttached knows whom to invite.
     */
    fun onSendInviteClick(item: UserListItem) {
        currentlyResolvedUserInvite = Pair(item, null)
        inviteRequestDialogData.value =
                InviteRequestDialogData(InviteRequestType.INVITE, item.user.fullName())
        inviteRequestDialogEvent.newEvent()
    }

    fun onSendEmailInviteClick(email: CharSequence) {
        currentlyResolvedUserInvite = Pair(null, email)
        inviteRequestDialogData.value =
                InviteRequestDialogData(InviteRequestType.INVITE, email.toString())
        inviteRequestDialogEvent.newEvent()
    }

    /**
     * Non-empty text is debounced 350 ms, and the clear signal is merged in afterwards. A previous
     * search subscription is removed from disposables, which also disposes it, so only one search
     * pipeline runs.
     */
    fun setSearchQueryObservable(searchObservable: Observable<CharSequence>) {
        val searchQueryObservable =
                searchObservable
                        .filter { it.isNotEmpty() }
                        .debounce(350, TimeUnit.MILLISECONDS)
                        .mergeWith(clearSearchSubject)

        searchDisposable?.let { disposables.remove(it) }
        // The query stream feeds three branches. switchMapSingle drops an older user search when a
        // newer query arrives, and combineLatest emits only once each branch has produced a value.
        searchDisposable = promotionRepository
                .loadPromotion()
                .flatMapObservable { promotion ->
                    Observables.combineLatest(
                            searchQueryObservable.switchMapSingle { query ->
                                teamRepository.searchUsers(promotion.id, query.toString())
                            },
                            emailInvitesSearchObservable(searchQueryObservable),
                            searchQueryObservable
                    )
                }
                .map { (users, emailInvites, query) ->
                    Triple(users.map { UserListItem(it, false) }, emailInvites.map { TeamInviteListItem(it) }, query)
                }
                .map { (userItems, inviteItems, query) ->
                    mutableListOf<ListItem>().apply {
                        addAll(userItems)
                        addAll(inviteItems)
                        // With no match, a whole e-mail address is offered as an e-mail invite row.
                        if (isEmpty() && query.isValidEmail()) add(EmailInviteListItem(query))
                    }
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateSearchData(it) }, { logException(it) })
                .addTo(disposables)
    }

    // Search results arriving right after a list item update are skipped once
    private fun updateSearchData(newData: List<ListItem>) {
        // The skip covers only the next result; the flag resets either way, so the result after
        // that is posted.
        if (!listItemJustUpdated) {
            searchData.postValue(newData)
        }
        listItemJustUpdated = false
    }

    /**
     * Clears the old rows and pushes an empty query. An empty query matches every invite that has
     * an e-mail, because contains with "" is true, and it also runs a user search with "".
     */
    fun searchStarted() {
        searchStateData.value = SearchState.ON
        searchData.value = emptyList()
        clearSearchSubject.onNext("")
    }

    fun searchCancelled() {
        searchStateData.value = SearchState.OFF
    }

    /**
     * currentWeek is one-based: week 3 selects index 2 and sends 3 to the week subject. Nothing
     * happens before a competition is loaded.
     */
    fun selectCurrentWeek() =
            currentCompetition?.let {
                selectedWeekData.value = it.currentWeek - 1
                ribbonImageSubject.onNext(Nullable(weeksData.value?.get(it.currentWeek - 1)?.ribbonImageUrl))
                weekSubject?.onNext(it.currentWeek)
            }

    /**
     * Clearing the set rebuilds every row without the resent flag.
     */
    fun dropResentInvitesNotifications() {
        resentInvitesData.value = setOf()
    }

    /**
     * Needs a loaded team. On success, the sent message is raised before the returned user
     * replaces the matching search row.
     */
    private fun sendInvite(item: UserListItem, message: String) {
        teamData.value?.team
                ?.let {
                    val teamId = it.id

                    teamRepository
                            .sendInvite(item.user, teamId, message)
                            .map { UserListItem(it, false) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess { messageEventData.newEvent(R.string.notification_invite_send) }
                            .subscribe(
                                    { updateListItem(it) },
                                    { errorEventData.newEvent(R.string.notification_invite_error) }
                            )
                            .addTo(disposables)
                }
    }

    /**
     * Leaves search mode first, so the member list is shown again. No row is updated, since an
     * e-mail invite returns no user.
     */
    private fun sendInvite(item: CharSequence, message: String) {
        searchCancelled()

        teamData.value?.team
                ?.let {
                    val teamId = it.id

                    teamRepository
                            .sendEmailInvite(item, teamId, message)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { messageEventData.newEvent(R.string.notification_invite_send) },
                                    { errorEventData.newEvent(R.string.notification_invite_error) }
                            )
                            .addTo(disposables)
                }
    }

    /**
     * Keeps the invites whose e-mail contains the query, ignoring case; invites without an e-mail
     * never match. It re-emits when either the invite list or the query changes.
     */
    internal fun emailInvitesSearchObservable(queryObservable: Observable<CharSequence>): Observable<List<TeamInvite>> =
            Observables.combineLatest(emailInvitesSubject, queryObservable)
                    .map { (invites, query) ->
                        invites.filter { it.email?.contains(query, true) ?: false }
                    }

    /**
     * Pairs the current user's id with each team emission, so the leader check and member sorting
     * see the right id. Every emission sets IDLE.
     */
    private fun subscribeToTeamUpdates() {
        userRepository
                .loadCurrentUser()
                .flatMapObservable { user ->
                    teamRepository
                            .loadCurrentTeamWithUpdates()
                            .map { Pair(user.id, it) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { stateData.value = State.IDLE }
                .subscribe({ onTeamLoaded(it.first, it.second) }, { logException(it) })
                .addTo(disposables)
    }

    /**
     * A user with no team completes without a refresh. A failure is logged and posts ERROR.
     */
    private fun refreshTeam() {
        userRepository
                .loadCurrentUser()
                .doOnSubscribe { stateData.value = State.LOADING }
                .flatMapCompletable { user -> user.teamId?.let { teamRepository.refreshTeam(it) } ?: Completable.complete() }
                .subscribe({}, {
                    logException(it)
                    stateData.postValue(State.ERROR)
                })
                .addTo(disposables)
    }

    /**
     * Each team request notification reloads the user and refreshes the team. Refresh errors are
     * logged and swallowed, so the notification stream keeps running; a newer notification
     * replaces a refresh still in flight.
     */
    private fun listenToTeamRequestNotifications() {
        notificationRepository
                .teamRequestNotifications()
                .switchMapSingle { userRepository.loadCurrentUser() }
                .switchMapCompletable { user ->
                    (user.teamId?.let { teamRepository.refreshTeam(it) } ?: Completable.complete())
                            .doOnError { logException(it) }
                            .onErrorComplete()
                }
                .subscribe({}, { logException(it) })
                .addTo(disposables)
    }

    /**
     * The leader is the first member flagged as leader. If there is none, the null id never equals
     * currentUserId, so isLeader is false.
     */
    private fun onTeamLoaded(userId: Long, team: Team) {
        currentUserId = userId
        isLeader = team.teamMembers.firstOrNull { it.isLeader }?.userId == currentUserId

        teamSubject.onNext(team)
        teamStateData.value = if (team.isFull) {
            TeamState.FULL
        } else {
            TeamState.PENDING
        }

        // Only the first full team starts the weekly activity stream, and it is bound to that
        // team's id.
        if (weekSubject == null && team.isFull) {
            setupOfficialTeam(team)
        }

        // Invites with a blank user name are treated as e-mail-only invites and offered to search.
        emailInvitesSubject.onNext(team.teamInvites.filter { it.userName.isNullOrBlank() })

        val listItems =
                mutableListOf<ListItem>()
                        .apply {
                            // Reuses the last loaded activity, so contributions stay on the rows
                            // when a team update arrives between activity loads.
                            addAll(
                                    composeTeamMembersList(
                                            team.teamMembers,
                                            teamData.value?.activity?.teamMembers
                                                    ?: emptyList(),
                                            currentCompetition?.scoringType
                                    )
                            )
                        }

        // Unresponded invites are listed only for the leader, after a spacer row.
        team
                .teamInvites
                .filter { it.status == TeamInvite.Status.UNRESPONDED }
                .apply {
                    if (isNotEmpty() && isLeader) {
                        listItems.add(TeamSpacerListItem())
                        listItems.addAll(map { TeamInviteListItem(it) })
                    }
                }

        listItemsData.value = listItems
    }

    /**
     * weekSubject is created before the load, so the activity query can take it. Loading the
     * competition selects the current week on the main thread, and because a BehaviorSubject
     * replays its latest value, the activity query subscribed afterwards on io still receives that
     * week.
     */
    private fun setupOfficialTeam(team: Team) {
        weekSubject = BehaviorSubject.create()

        promotionRepository
                .loadPromotion(Repository.Mode.REFRESH)
                .map { it.competition }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { onCompetitionLoaded(it) }
                .observeOn(Schedulers.io())
                .flatMapObservable { teamRepository.getActivityObservable(team.id, weekSubject!!) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onActivityLoaded(it) }, { logException(it) })
                .addTo(disposables)

        loadNoWorkCustomContent()
    }

    /**
     * A null competition clears currentCompetition but leaves the weeks and the selection
     * unchanged.
     */
    private fun onCompetitionLoaded(competition: Competition?) {
        currentCompetition = competition
        competition?.let {
            weeksData.value = it.weeks
            selectCurrentWeek()
        }
    }

    /**
     * Replaces only the member rows and keeps the spacer and invite rows after them: [m1, m2,
     * spacer, inv] becomes [m1', m2', spacer, inv].
     */
    private fun onActivityLoaded(activity: RemoteTeamActivity) {
        activitySubject.onNext(Nullable(activity))

        listItemsData.value =
                composeTeamMembersList(
                        teamData.value?.team?.teamMembers
                                ?: emptyList(), activity.teamMembers,
                        currentCompetition?.scoringType
                ) + (listItemsData.value?.filterNot { it is TeamMemberListItem } ?: emptyList())
    }

    private fun onTeamDeleted() {
        teamDeletedEventData.value = LiveEvent(true)
    }

    private fun onTeamDeleteFailed() {
        errorEventData.newEvent(R.string.delete_failed)
    }

    /**
     * Each member takes contributed and maxContribution from the activity entry with the same id;
     * members without an entry stay unchanged. A missing scoring type falls back to LIMITED.
     */
    private fun composeTeamMembersList(
        teamMembers: List<TeamMember>,
        activity: List<RemoteTeamMemberActivity>,
        scoringType: Competition.ScoringType?
    ): List<TeamMemberListItem> {
        return teamMembers
                .map { teamMember -> activity.firstOrNull { it.id == teamMember.id }?.let { teamMember.copy(contributed = it.contributed, maxContribution = it.maxContribution) } ?: teamMember }
                .sortedWith(getTeamMemberComparator())
                .map { TeamMemberListItem(it, scoringType ?: Competition.ScoringType.LIMITED) }
    }

    /**
     * The current user sorts first, and the others follow by ascending id.
     */
    private fun getTeamMemberComparator() =
            Comparator<TeamMember> { o1, o2 ->
                when {
                    o1.userId == currentUserId -> -1
                    o2.userId == currentUserId -> 1
                    else -> (o1.id - o2.id).toInt()
                }
            }

    /**
     * Only invite and user rows can change; every other row passes through unchanged.
     */
    private fun resolveResentInvites(data: Pair<List<ListItem>, Set<Long>>) =
            data
                    .first
                    .map {
                        return@map when (it) {
                            is TeamInviteListItem -> resolveResentTeamInviteItem(it, data.second)
                            is UserListItem -> resolveResentUserListItem(it, data.second)
                            else -> it
                        }
                    }

    /**
     * Matches the row by invite id and rebuilds it with the resent flag set.
     */
    private fun resolveResentTeamInviteItem(
        item: TeamInviteListItem,
        resentInvites: Set<Long?>
    ) =
            if (resentInvites.contains(item.invite.id)) {
                TeamInviteListItem(item.invite, true)
            } else {
                item
            }

    /**
     * Matches a user row through the user's invite id; a user without an invite gives null, which
     * is not in the set.
     */
    private fun resolveResentUserListItem(item: UserListItem, resentInvites: Set<Long?>) =
            if (resentInvites.contains(item.user.invite?.id)) {
                UserListItem(item.user, true)
            } else {
                item
            }

    /**
     * Records the returned invite id as resent before filtering. Only an invite that carries a
     * user goes on to update a search row, while an e-mail-only invite is just marked.
     */
    private fun resendInvite(invite: TeamInvite) {
        teamRepository
                .resendInvite(invite)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { remoteInvite ->
                    resentInvitesData.value = mutableSetOf<Long>().apply {
                        resentInvitesData.value?.let { addAll(it) }
                        add(remoteInvite.id)
                    }
                }
                .filter { it.user != null }
                .map { it.user!! }
                .map { UserListItem(it, false) }
                .subscribe({ updateListItem(it) }, { logException(it) })
                .addTo(disposables)
    }

    /**
     * The returned user replaces the matching search row, so the removed invite shows in the
     * results.
     */
    private fun removeInvite(invite: TeamInvite) {
        teamRepository
                .removeInvite(invite)
                .map { UserListItem(it, false) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateListItem(it) }, { logException(it) })
                .addTo(disposables)
    }

    /**
     * Updates only the search rows and then suppresses the next search result, so a stale result
     * does not overwrite the change. The member list is not touched here.
     */
    private fun updateListItem(item: UserListItem) {
        searchData.value =
                searchData.value?.map { if (it.isSameItem(item)) item else it }
        listItemJustUpdated = true
    }

    /**
     * The extra sources start empty, so TeamData emits as soon as the first team arrives and again
     * when each source changes.
     */
    private fun combineTeamSubjects() =
            Observables
                    .combineLatest(
                            teamSubject,
                            activitySubject.startWith(Nullable(null)),
                            noWorkContentSubject.startWith(Nullable(null)),
                            ribbonImageSubject.startWith(Nullable(null))
                    ) { team, activity, noWorkContent, ribbonImage ->
                        TeamData(team, activity.value, ribbonImage.value, noWorkContent.value)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { teamData.postValue(it) }
                    .addTo(disposables)

    /**
     * Fetches the competition "no work" content once. Failures are logged and the header keeps its
     * empty value.
     */
    private fun loadNoWorkCustomContent() {
        contentRepository
                .getCustomContent(CustomContent.CustomContentCategory.COMPETITION, CustomContent.CustomContentKey.NO_WORK)
                .subscribe(
                        { noWorkContentSubject.onNext(Nullable(it)) },
                        { logException(it) }
                )
                .addTo(disposables)
    }

    /**
     * Carries everything the team header needs; listData destructures it in this order.
     */
    data class TeamData(
        val team: Team,
        val activity: RemoteTeamActivity?,
        val ribbonImage: String?,
        val noWorkContent: CustomContent?
    )
}
