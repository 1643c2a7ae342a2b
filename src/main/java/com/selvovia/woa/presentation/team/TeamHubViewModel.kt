/*
 * Drives the team hub screen by choosing one of three hub variants and publishing, through
 * LiveData, the tab names, the tab to select first, a title string id and one-shot dialog or
 * navigation events. In prestart mode the variant follows directly from the requested tab;
 * otherwise loadData refreshes the promotion and the current user, fetches the team when the user
 * has one, and only then chooses. The team callbacks call setInitialTab again with the stored
 * isPrestart flag, so the tabs follow the new membership.
 */
package com.selvovia.woa.presentation.team

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.teams.Team
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class TeamHubViewModel(application: Application) : BaseViewModel(application) {

    enum class State {
        LOADING,
        IDLE,
        ERROR
    }

    enum class HubType {
        JOINED_TEAM,
        NO_TEAM,
        ENROLLMENT_END
    }

    data class PrestartDialogData(
        val title: String,
        val content: String,
        val stayBtnString: String,
        val leaveBtnString: String? = null,
        val switchButtonOrder: Boolean = false
    )

    enum class InitialTab(val value: Int) {
        JOIN_TEAM(0),
        CREATE_TEAM(1),
        AWARD_WINNERS(2),
        MY_TEAM(3),
        ENROLLMENT_END(4);

        companion object {
            /**
             * Keyed by the tab value, so fromInt returns null for any integer outside 0–4, for
             * example fromInt(7).
             */
            private val map = values().associateBy(InitialTab::value)
            fun fromInt(value: Int) = map[value]
        }
    }

    @Inject
    lateinit var teamRepository: TeamRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Read by getTabNames and resolveTitle. It must be set before getTabNames runs; resolveTitle
     * sets no title while it is unset (a load that failed first).
     */
    lateinit var type: HubType
        private set

    /**
     * Kept after setInitialTab so the later team callbacks and getTabNames use the same mode.
     */
    var isPrestart = false
        private set

    private val stateData = MutableLiveData<State>()
    val state: LiveData<State>
        get() = stateData

    private val titleData = MutableLiveData<Int>()
    val title: LiveData<Int>
        get() = titleData

    private val initialTabSelectionEvent = MutableLiveData<LiveEvent<Int>>()
    val initialSelection: LiveData<LiveEvent<Int>>
        get() = initialTabSelectionEvent

    private val tabNamesEvent = MutableLiveData<LiveEvent<List<String>>>()
    val tabs: LiveData<LiveEvent<List<String>>>
        get() = tabNamesEvent

    private val _prestartDialogEvent = MutableLiveData<LiveEvent<PrestartDialogData>>()
    val prestartDialogEvent: LiveData<LiveEvent<PrestartDialogData>>
        get() = _prestartDialogEvent

    private val _teamCreatedEvent = MutableLiveData<LiveEvent<Unit>>()
    val teamCreatedEvent: LiveData<LiveEvent<Unit>>
        get() = _teamCreatedEvent

    private val _teamDeletedEvent = MutableLiveData<LiveEvent<Unit>>()
    val teamDeletedEvent: LiveData<LiveEvent<Unit>>
        get() = _teamDeletedEvent

    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * The flag is stored before branching because getTabNames reads it; outside prestart the tab
     * argument is ignored and the selection comes from loaded data.
     */
    fun setInitialTab(tab: InitialTab? = null, isPrestart: Boolean = false) {
        this.isPrestart = isPrestart
        if (isPrestart) setupForInitialTab(tab) else loadData()
    }

    /**
     * In prestart the dialog gets a leave button and switched button order; otherwise only the
     * created event fires; either way the tabs are rebuilt for MY_TEAM.
     */
    fun onTeamCreated() {
        if (isPrestart) {
            _prestartDialogEvent.newEvent(
                PrestartDialogData(
                    context.getString(R.string.team_pending),
                    context.getString(R.string.team_created_content),
                    context.getString(R.string.team_created_continue),
                    context.getString(R.string.team_created_stay),
                    true
                )
            )
        } else {
            _teamCreatedEvent.newEvent()
        }
        setInitialTab(InitialTab.MY_TEAM, isPrestart)
    }

    fun onTeamJoined(teamName: String) {
        if (isPrestart) {
            _prestartDialogEvent.value = LiveEvent(
                PrestartDialogData(
                    context.getString(R.string.invite_accepted_title),
                    String.format(context.getString(R.string.invite_accepted_content), teamName),
                    context.getString(R.string.stay)
                )
            )
        }
        setInitialTab(InitialTab.MY_TEAM, isPrestart)
    }

    fun onTeamDeleted() {
        // Tabs are rebuilt for CREATE_TEAM before observers receive the deletion event.
        setInitialTab(InitialTab.CREATE_TEAM, isPrestart)
        _teamDeletedEvent.newEvent()
    }

    /**
     * Outside prestart this does nothing, and the tabs never change here.
     */
    fun onRequestSent(teamName: String) {
        if (isPrestart) {
            _prestartDialogEvent.value = LiveEvent(
                PrestartDialogData(
                    context.getString(R.string.request_sent_title),
                    String.format(context.getString(R.string.request_sent_content), teamName),
                    context.getString(R.string.stay)
                )
            )
        }
    }

    /**
     * For example, NO_TEAM outside prestart gives join, create and award winners; JOINED_TEAM in
     * prestart gives only my team; ENROLLMENT_END gives only award winners outside prestart.
     */
    private fun getTabNames(): List<String> {
        val tabNames = mutableListOf<String>()
        val resources = context.resources

        when (type) {
            HubType.JOINED_TEAM -> resources.getString(R.string.tab_my_team).run(tabNames::add)
            HubType.NO_TEAM -> {
                resources.getString(R.string.tab_join_team).run(tabNames::add)
                resources.getString(R.string.tab_create_team).run(tabNames::add)
            }
            else -> Unit
        }

        if (!isPrestart) {
            resources.getString(R.string.tab_award_winners).run(tabNames::add)
        }
        return tabNames
    }

    private fun setupForInitialTab(tab: InitialTab?) {
        // Any tab other than MY_TEAM, null included, yields NO_TEAM.
        type = if (tab == InitialTab.MY_TEAM) HubType.JOINED_TEAM else HubType.NO_TEAM
        tabNamesEvent.value = LiveEvent(getTabNames())
        // The enum value doubles as the tab index for NO_TEAM (JOIN_TEAM 0, CREATE_TEAM 1); a null
        // tab posts null instead of an event.
        initialTabSelectionEvent.value = when {
            type == HubType.JOINED_TEAM -> LiveEvent(0)
            tab != null -> LiveEvent(tab.value)
            else -> null
        }
    }

    /**
     * Both loads are zipped into (duringEnrollment, teamId); team-less users are handled on the
     * main thread, then a null teamId makes the chain complete empty, and otherwise the team is
     * fetched on io. Whether it succeeds, completes empty or fails, the state returns to IDLE and
     * the title is resolved; errors are only logged.
     */
    private fun loadData() {
        Singles.zip(
            promotionRepository.loadPromotion(Repository.Mode.REFRESH),
            userRepository.loadCurrentUser(Repository.Mode.REFRESH),
            ::onDataLoaded
        )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { stateData.value = State.LOADING }
                .doOnSuccess(::checkIfTeamMember)
                .observeOn(Schedulers.io())
                .filter { it.second != null }
                .flatMapSingle {
                    // The preceding filter guarantees the team id is non-null here.
                    teamRepository.fetchTeamRemote(it.second!!)
                            .map { team -> Pair(it.first, team) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(::checkIfTeamValid)
                .doAfterTerminate { stateData.value = State.IDLE }
                .doAfterTerminate(::resolveTitle)
                .subscribeBy(onError = { logException(it) })
                .addTo(disposables)
    }

    /**
     * A promotion without a competition counts as outside enrollment.
     */
    private fun onDataLoaded(promotion: Promotion, user: User): Pair<Boolean, Long?> =
        Pair(promotion.competition?.duringEnrollment ?: false, user.teamId)

    private fun checkIfTeamMember(data: Pair<Boolean, Long?>) {
        val (isDuringEnrollment, teamId) = data

        if (teamId == null) {
            // Without a team, enrollment decides the variant: during it the user may join or
            // create, after it only award winners remain.
            type = if (isDuringEnrollment) HubType.NO_TEAM else HubType.ENROLLMENT_END
            tabNamesEvent.value = LiveEvent(getTabNames())
            initialTabSelectionEvent.value = LiveEvent(0)
        }
    }

    private fun checkIfTeamValid(data: Pair<Boolean, Team>) {
        val (duringEnrollment, team) = data
        // For example, enrollment over and team not full gives ENROLLMENT_END; enrollment over
        // with a full team, or any team during enrollment, gives JOINED_TEAM.
        type = if (!duringEnrollment && !team.isFull) HubType.ENROLLMENT_END else HubType.JOINED_TEAM
        tabNamesEvent.value = LiveEvent(getTabNames())
        initialTabSelectionEvent.value = LiveEvent(0)
    }

    private fun resolveTitle() {
        if (!::type.isInitialized) return
        titleData.value = when(type) {
            // The ENROLLMENT_END variant reuses the award winners string as its screen title.
            HubType.ENROLLMENT_END -> R.string.tab_award_winners
            else -> R.string.title_team
        }
    }
}
