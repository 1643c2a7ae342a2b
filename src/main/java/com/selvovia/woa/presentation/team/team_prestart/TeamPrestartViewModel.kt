/*
 * Drives the team prestart screen. Once setDataState is called, it refreshes the current user and,
 * for users without a team, the promotion, then fetches team invites to build the join-team label.
 * Separately, it loads HTML instructions chosen by the prestart flag. Navigation goes out as
 * one-shot LiveEvent values: progressEvent jumps to the My Team or Enrollment End tab, and
 * progressAnimatedEvent carries a clicked tab plus the prestart flag. LiveData writes inside the
 * Rx chains are moved to the main thread first.
 */
package com.selvovia.woa.presentation.team.team_prestart

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.teams.TeamInvite
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.teams.remote.RemoteTeamInvite
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.team.TeamHubViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TeamPrestartViewModel(application: Application) : BaseViewModel(application) {

    enum class State {

        LOADING,
        IDLE,
        ERROR
    }

    private val stateData = MutableLiveData<State>()
    private val contentData = MutableLiveData<String>()
    private val joinTeamData = MutableLiveData<String>()
    private val progressEvent = MutableLiveData<LiveEvent<Int>>()
    private val progressAnimatedEvent = MutableLiveData<LiveEvent<Pair<Int, Boolean>>>()
    private val prestartSkipEvent = MutableLiveData<LiveEvent<Boolean>>()

    /**
     * Stays false until setDataState runs. It is read by loadCustomContent and by both click
     * handlers.
     */
    private var isPrestart: Boolean = false

    val state: LiveData<State> = stateData

    val content: LiveData<String> = contentData

    val joinTeamString: LiveData<String> = joinTeamData

    fun getProgressEvent(): LiveData<LiveEvent<Int>> = progressEvent

    fun getProgressAnimatedEvent(): LiveData<LiveEvent<Pair<Int, Boolean>>> = progressAnimatedEvent

    fun getPrestartSkipEvent(): LiveData<LiveEvent<Boolean>> = prestartSkipEvent

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var teamRepository: TeamRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    /**
     * Injection runs on construction, so the lateinit repositories are set before any load can
     * start.
     */
    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * The flag is stored before loading starts because loadCustomContent reads it to pick the
     * content category and key.
     */
    fun setDataState(isPrestart: Boolean) {
        this.isPrestart = isPrestart

        loadData()
        loadCustomContent()
    }

    fun onCreateTeamClick() {
        progressAnimatedEvent.value = LiveEvent(Pair(TeamHubViewModel.InitialTab.CREATE_TEAM.value, isPrestart))
    }

    fun onJoinTeamClick() {
        progressAnimatedEvent.value = LiveEvent(Pair(TeamHubViewModel.InitialTab.JOIN_TEAM.value, isPrestart))
    }

    /**
     * The chain ends early when the user already has a team, after onUserUpdated has signalled My
     * Team, or when checkForEnrollmentPeriod emits nothing. In either case no invites are fetched
     * and the join label is left unset. doAfterTerminate sets IDLE after success, empty completion
     * or error, and errors are only logged.
     */
    private fun loadData() {
        userRepository.loadCurrentUser(Repository.Mode.REFRESH)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { stateData.value = State.LOADING }
            .doOnSuccess(::onUserUpdated)
            .filter { !it.hasTeam() }
            .observeOn(Schedulers.io())
            .flatMap { user -> checkForEnrollmentPeriod(user) }
            .flatMapSingle { teamRepository.fetchInvites(it.id) }
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { stateData.value = State.IDLE }
            .subscribe(::resolveJoinTeamString, ::logException).addTo(disposables)
    }

    /**
     * Refreshes the promotion and passes the user through only when duringEnrollment is true. A
     * false value first signals Enrollment End through onPromotionUpdated, while a missing
     * competition or null flag ends the chain with neither event.
     */
    private fun checkForEnrollmentPeriod(user: User): Maybe<User> {
        return promotionRepository.loadPromotion(Repository.Mode.REFRESH)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(::onPromotionUpdated)
            .observeOn(Schedulers.io())
            // Emits the user only while the competition is in its enrollment period
            .filter { it.competition?.duringEnrollment == true }
            .flatMap { Maybe.just(user) }
    }

    private fun loadCustomContent() {
        contentRepository.getCustomContent(
            if (isPrestart) CustomContent.CustomContentCategory.PRESTART else CustomContent.CustomContentCategory.COMPETITION,
            if (isPrestart) CustomContent.CustomContentKey.TEAM else CustomContent.CustomContentKey.TEAM_INSTRUCTIONS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ customContent ->
                contentData.value = customContent.contentHtml
            }, ::logException).addTo(disposables)
    }

    private fun onUserUpdated(user: User) {
        if (user.hasTeam())
            progressEvent.newEvent(TeamHubViewModel.InitialTab.MY_TEAM.value)
    }

    private fun onPromotionUpdated(promotion: Promotion) {
        if (promotion.competition?.duringEnrollment == false)
            progressEvent.value = LiveEvent(TeamHubViewModel.InitialTab.ENROLLMENT_END.value)
    }

    /**
     * Counts only INVITE entries still UNRESPONDED. For example, three INVITE entries with one
     * already answered give 2, so the plural string is formatted with 2. A count of 0 falls back
     * to the plain tab label.
     */
    private fun resolveJoinTeamString(invites: List<RemoteTeamInvite>) {
        val invitesCount = invites
            .count { it.inviteType == TeamInvite.Type.INVITE && it.status == TeamInvite.Status.UNRESPONDED }

        joinTeamData.value = if (invitesCount == 0)
            context.getString(R.string.tab_join_team)
        else
            String.format(context.resources.getQuantityString(R.plurals.invites, invitesCount), invitesCount)
    }
}
