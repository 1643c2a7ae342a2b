/*
 * Drives the studio screen by loading the current user's works, turning them into a page list and
 * a screen state, and exposing team-banner, survey, evaluation, tutorial and error signals to the
 * UI as LiveData. Rx chains built on the injected repositories switch to the main thread before
 * they write any LiveData. The init block injects first, because every later step reads the
 * repositories, then starts the works load, subscribes to user and promotion updates, and forces a
 * refresh of both. loggingEndedSubject carries the promotion's logging-ended flag into the works
 * load, so pages are rebuilt when it changes. Every subscription is added to disposables.
 */
package com.selvovia.woa.presentation.studio

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.file.ImageRepository
import com.selvovia.woa.data.flags.local.LocalFlags
import com.selvovia.woa.data.flags.local.LocalFlagsRepository
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository.Mode.FIRST_AVAILABLE
import com.selvovia.woa.data.repository.Repository.Mode.REFRESH
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.teams.remote.RemoteTeamInvite
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.data.work.CreateWorkPayload
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.distinct
import com.selvovia.woa.util.extensions.getExtension
import com.selvovia.woa.util.extensions.ifLet
import com.selvovia.woa.util.extensions.isAnimated
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.extensions.pathEndsWith
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.Nullable
import com.selvovia.woa.util.platform.SharedPreferences
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * The repositories are filled by inject() from WoaApplication.appComponent rather than through the
 * constructor, so no lateinit field may be read before init has called inject().
 */
class StudioViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var imageRepository: ImageRepository
    @Inject
    lateinit var localFlagsRepository: LocalFlagsRepository
    @Inject
    lateinit var notificationRepository: NotificationRepository
    @Inject
    lateinit var promotionRepository: PromotionRepository
    @Inject
    lateinit var teamRepository: TeamRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var workRepository: WorkRepository

    private val stateData = MutableLiveData<State>()
    private val pagesData = MutableLiveData<List<StudioPage>>()
    /**
     * Starts false and is set to true only by showTutorialIfNecessary.
     */
    private val tutorialVisibilityData = MutableLiveData<Boolean>().apply { value = false }
    /**
     * first is whether the user's survey is available, second is the locally stored seen-prompt
     * flag, both written by resolveSurveyPromptEvent.
     */
    private val surveyVisibilityData = MutableLiveData<Pair<Boolean, Boolean>>()
    private val _surveyPromptEvent = MutableLiveData<LiveEvent<Unit>>()
    private val evalVisibilityData = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Starts hidden with no text until the team chains in subscribeToDataUpdates decide otherwise.
     */
    private val teamBannerVisibilityData = MutableLiveData<TeamBannerData>().apply { value = TeamBannerData(false, null) }
    private val _deviceImageUriEvents = MutableLiveData<LiveEvent<Uri>>()
    private val _errorEvents = MutableLiveData<LiveEvent<Int>>()
    private val _workCompletedEvents = MutableLiveData<LiveEvent<Long>>()
    private val _workCreatedEvents = MutableLiveData<LiveEvent<Boolean>>()
    private val _giftSentEvents = MutableLiveData<LiveEvent<String>>()
    private val paintLatestWorkEvent = MutableLiveData<LiveEvent<Unit>>()
    private val prepareToRefreshEvent = MutableLiveData<LiveEvent<Unit>>()
    private val prestartStateData = MutableLiveData<Boolean>()
    private val showEndPrestartDialogData = MutableLiveData<Boolean>()
    /**
     * Holds the last works list and logging-ended flag passed to onWorksLoaded; it starts empty
     * and false, and onWorksLoaded compares against it to skip rebuilding pages.
     */
    private var currentWorks = listOf<Work>() to false
    private val allowedExtensions = listOf("gif", "jpg", "jpeg", "png", "svg")
    /**
     * Starts false so the combineLatest in loadWorks can emit as soon as works arrive, without
     * waiting for the first promotion.
     */
    private val loggingEndedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Stays 0 until the first user emission, and the team chains pass it to the team repository.
     */
    private var userId = 0L
    /**
     * Set only when refreshData's promotion refresh succeeds, so getGiftPointsAmount returns 0
     * before that.
     */
    private var bonusPoints = 0
    /**
     * Set from the negated allCropSizes of each promotion update.
     */
    var forceSquare: Boolean = false

    init {
        inject()
        // Runs before subscribeToDataUpdates, so the first works load sees the subject's default
        // false rather than a promotion value.
        loadWorks()
        subscribeToDataUpdates()
        refreshData()
    }

    val state: LiveData<State> get() = stateData.distinct()
    val pages: LiveData<List<StudioPage>> get() = pagesData
    val tutorialVisibility: LiveData<Boolean> get() = tutorialVisibilityData
    val surveyVisibility: LiveData<Pair<Boolean, Boolean>> get() = surveyVisibilityData
    val surveyPromptEvent: LiveData<LiveEvent<Unit>> get() = _surveyPromptEvent
    val evalVisibility: LiveData<Boolean> get() = evalVisibilityData
    val teamBannerVisibility: LiveData<TeamBannerData> get() = teamBannerVisibilityData
    val deviceImageUriEvents: LiveData<LiveEvent<Uri>> get() = _deviceImageUriEvents
    val errorEvents: LiveData<LiveEvent<Int>> get() = _errorEvents
    val workCompletedEvents: LiveData<LiveEvent<Long>> get() = _workCompletedEvents
    val workCreatedEvents: LiveData<LiveEvent<Boolean>> get() = _workCreatedEvents
    val giftSentEvents: LiveData<LiveEvent<String>> get() = _giftSentEvents
    val paintLatestWorkEvents: LiveData<LiveEvent<Unit>> get() = paintLatestWorkEvent
    val prepareToRefreshEvents: LiveData<LiveEvent<Unit>> get() = prepareToRefreshEvent
    /**
     * A new mapped LiveData is built on every read, and it emits nothing until setPrestartState
     * has been called once.
     */
    val selectWorkString: LiveData<String> get() = Transformations.map(prestartStateData) {
        if (it) context.getString(R.string.home_select_first_work) else context.getString(R.string.home_select_work)
    }

    fun shouldShowEndPresartDialog(): LiveData<Boolean> {
        return showEndPrestartDialogData.distinct()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun setPrestartState(isPrestart: Boolean) {
        prestartStateData.value = isPrestart
    }

    fun tutorialSeen() {
        tutorialVisibilityData.value = false
    }

    /**
     * Uses REFRESH mode and sets Loading, so the finalized work's new status is fetched instead of
     * a cached copy.
     */
    fun onFinalizeComplete() {
        loadWorks(refresh = true)
    }

    fun returnToStudio() {
        stateData.value = State.Idle
    }

    fun goToGiftPoints(workId: Long) {
        stateData.value = State.NeedsBonusChoice(workId)
    }

    fun onWorkCompleted(workId: Long) {
        _workCompletedEvents.newEvent(workId)
    }

    fun onWorkPosted(){
        loadWorks(refresh = true)
    }

    /**
     * A null name sends no gift event.
     */
    fun giftSent(userName: String?) {
        userName?.let {
            _giftSentEvents.newEvent(it)
        }
    }

    fun getGiftPointsAmount() = bonusPoints

    fun paintLatestWork() {
        paintLatestWorkEvent.newEvent()
    }

    fun prepareToRefresh() {
        prepareToRefreshEvent.newEvent()
    }

    /**
     * Unlike onFinalizeComplete and onWorkPosted, this uses FIRST_AVAILABLE, so cached works may
     * be returned.
     */
    fun refreshWorks() {
        loadWorks()
    }

    fun onNewWorkImageSelected(uri: Uri, styleId: Long, aspect: Work.Aspect) {
        // Kept so that the page list can be restored if the upload or the create call fails.
        val previousPages = pagesData.value
        // The SELECT page becomes a CURRENT placeholder with an aspect but no work id, so the
        // chosen slot shows as in progress while the upload runs; a null list stays null.
        pagesData.value = pagesData.value?.map {
            if (it.type == PageType.SELECT) StudioPage(PageType.CURRENT, aspect = aspect) else it
        }

        // The uploaded image result is wrapped in a payload with the style and aspect, then sent
        // to createWork; success goes to onWorkCreated.
        imageRepository.upload(uri)
            .map { CreateWorkPayload.create(it, styleId, aspect) }
            .flatMap(workRepository::createWork)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onWorkCreated) { e ->
                pagesData.value = previousPages
                onWorkCreateError(e)
            }
            .addTo(disposables)
    }

    fun shouldShowSurveyPrompt() {
        // The prompt event fires only after the flags write succeeds; a failure is only logged.
        localFlagsRepository.updateLocalFlags(LocalFlags(true))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _surveyPromptEvent.newEvent() }, ::logException)
            .addTo(disposables)
    }

    fun deviceImageSelected(uri: Uri) {

        // The file is rejected only when both the resolved extension and the path suffix miss the
        // list, so a Uri with no extension in its path still passes if its resolved extension is
        // "png".
        val hasWrongExtension = run {
            !allowedExtensions.contains(uri.getExtension(context)) && !uri.pathEndsWith(allowedExtensions)
        }

        // This is a local function rather than a value, so the animation check only runs for a
        // file that passed the extension check, because when tests its branches in order.
        fun isAnimated(): Boolean {
            return uri.isAnimated(context)
        }

        when {
            hasWrongExtension -> _errorEvents.newEvent(R.string.home_select_work_wrong_extension_error)
            !isAnimated() -> _deviceImageUriEvents.newEvent(uri)
            else -> _errorEvents.newEvent(R.string.home_select_work_animated_gif_error)
        }

    }

    private fun subscribeToDataUpdates() {

        // These side effects run once for every promotion emission, before combineLatest sees it.
        val promoUpdates = promotionRepository.loadPromotionWithUpdates()
            .doOnNext {
                forceSquare = !it.allCropSizes
                loggingEndedSubject.onNext(it.hasLoggingEnded)
            }

        val userUpdates = userChangesObservable()

        // Emits only once both a promotion and a user have arrived, then again on every later
        // emission from either one.
        Observable.combineLatest(promoUpdates, userUpdates, BiFunction { promotion: Promotion, user: User ->
            val duringEnrollment = promotion.competition?.duringEnrollment ?: false
            duringEnrollment to user.teamId
        }).observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The banner is hidden on each emission before the checks run, so outside
                // enrollment, where filter drops the pair, it stays hidden.
                teamBannerVisibilityData.value = TeamBannerData(false, null)
            }
            .observeOn(Schedulers.io())
            .filter { it.first }
            .map { Nullable(it.second) }
            .flatMap { val teamId = it.value
                // Members of a team get the pending-team check, while users without a team get the
                // invite checks.
                when {
                    teamId != null -> isLeaderOfPendingTeamObservable(teamId)
                    else -> hasTeamInvitesObservable()
                }
            }
            .subscribe({}, ::logException)
            .addTo(disposables)
    }

    private fun userChangesObservable(): Observable<User> {
        return userRepository.loadCurrentUserWithUpdates()
            .doOnNext { userId = it.id }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showEndPrestartDialogData.value = !it.flags.hasBeenHome }
            .doOnNext { resolveSurveyPromptEvent(it.surveyStatus.surveyAvailable) }
            .doOnNext {
                // An available survey hides the evaluation, so only one of the two prompts is
                // offered at a time.
                evalVisibilityData.value = !it.surveyStatus.surveyAvailable && it.hasPendingEval()
            }
            .observeOn(Schedulers.io())
    }

    /**
     * The banner shows when the team is not full and the current user is its leader; the trailing
     * map turns the result into Unit so it fits the flatMap in subscribeToDataUpdates.
     */
    private fun isLeaderOfPendingTeamObservable(teamId: Long): Observable<Unit> {
        return teamRepository.fetchTeamRemote(teamId)
            .map { !it.isFull && it.isLeader(userId) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess{
                teamBannerVisibilityData.value = TeamBannerData(it, R.string.team_pending_notification)
            }.map { }.toObservable()
    }

    /**
     * When hasTeamInvites is true, the invite banner is shown and filter ends that path; when it
     * is false, the invites for userId are fetched and passed to resolveTeamInvitesBanner.
     */
    private fun hasTeamInvitesObservable(): Observable<Unit> {
         return notificationRepository.hasTeamInvites()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it) teamBannerVisibilityData.value = TeamBannerData(true, R.string.team_invite_notification)
            }
            .observeOn(Schedulers.io())
            .filter { !it }
            .flatMapSingle { teamRepository.fetchInvites(userId) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::resolveTeamInvitesBanner)
            .map {  }
    }

    /**
     * With no pending invites it shows a reminder, and with any pending invite marked isInvite it
     * shows the invite text. If invites are pending but none is marked isInvite, the banner stays
     * hidden.
     */
    private fun resolveTeamInvitesBanner(invites: List<RemoteTeamInvite>) {
        val pendingInvites = invites.filter { it.isPending }
        val bannerData = when {
            pendingInvites.isEmpty() -> TeamBannerData(true, R.string.team_reminder_notification)
            pendingInvites.any { it.isInvite } -> TeamBannerData(true, R.string.team_invite_notification)
            else -> TeamBannerData(false, null)
        }
        teamBannerVisibilityData.value = bannerData
    }

    private fun refreshData() {
        // The result is ignored here; the refresh only forces fresh data from the repository.
        userRepository.loadCurrentUser(REFRESH)
            .subscribe({}, ::logException)
            .addTo(disposables)

        promotionRepository.loadPromotion(REFRESH)
            .doOnSuccess { bonusPoints = it.bonusPoints }
            .subscribe({}, ::logException)
            .addTo(disposables)
    }

    /**
     * Local flags are read again for each user emission, so the pair also picks up a prompt marked
     * seen by shouldShowSurveyPrompt.
     */
    private fun resolveSurveyPromptEvent(surveyAvailable: Boolean) {
        localFlagsRepository.getLocalFlags()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                surveyVisibilityData.value = surveyAvailable to it.seenSurveyPrompt
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * preparing leaves the current state alone rather than showing Loading; onWorkCreated uses it
     * after a work is created.
     */
    private fun loadWorks(refresh: Boolean = false, preparing: Boolean = false) {
        if (!preparing) {
            stateData.value = State.Loading
        }

        val mode = if (refresh) REFRESH else FIRST_AVAILABLE

        userRepository.loadCurrentUser(mode)
            .flatMapObservable { user ->
                val workObservable = workRepository.getWorks(user.id, mode)
                    .toObservable()
                // distinctUntilChanged stops repeated promotion updates from re-emitting the same
                // works, so only a real change of the flag rebuilds pages.
                val loggingEndedObservable = loggingEndedSubject.distinctUntilChanged()
                Observables.combineLatest(workObservable, loggingEndedObservable)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onWorksLoaded, ::onWorksLoadError)
            .addTo(disposables)
    }

    private fun onWorksLoaded(works: Pair<List<Work>, Boolean>) {

        // Pages are rebuilt unless the new work list and logging-ended flag equal the cached ones
        // and the list is non-empty; an empty result always rebuilds, so the select page can
        // appear even when nothing changed, and the end of logging turns works into free reveals.
        val pagesNeedUpdate = !(currentWorks == works && works.first.isNotEmpty())
        currentWorks = works

        // Only the first work that needs finalizing is checked, and the gallery choice must be
        // made before the bonus choice.
        ifLet(works.first.firstOrNull(Work::needsFinalized), { work ->
            when {
                !work.madeFinalGalleryChoice -> {
                    stateData.value = State.NeedsGalleryChoice(work.id, work.aspect)
                }
                !work.madeFinalBonusChoice -> {
                    stateData.value = State.NeedsBonusChoice(work.id)
                }
                pagesNeedUpdate ->
                    resolvePageTypes(works.first, works.second)
                else ->
                    stateData.value = State.Idle
            }
        }, {
            if (pagesNeedUpdate) {
                resolvePageTypes(works.first, works.second)
            } else {
                stateData.value = State.Idle
            }
        })
    }

    private fun onWorksLoadError(e: Throwable) {
        e.log()
        stateData.value = State.Error
    }

    private fun resolvePageTypes(works: List<Work>, hasLoggingEnded: Boolean) {
        // An empty list counts as all finalized, so with no works and logging still running the
        // only page is SELECT.
        val showSelect = works.all { it.finalized() } && !hasLoggingEnded

        val pages = works.map {
            val type = when {
                // For example, a revealed work in the public gallery becomes FINALIZED_IN_GALLERY,
                // while an unrevealed one becomes FREE_REVEAL once logging has ended.
                it.completedAndRevealed() -> when {
                    it.publicGallery -> PageType.FINALIZED_IN_GALLERY
                    else -> PageType.FINALIZED_NOT_IN_GALLERY
                }
                hasLoggingEnded -> PageType.FREE_REVEAL
                else -> PageType.CURRENT
            }
            StudioPage(type, it.id, it.aspect)
        }.toMutableList()

        // SELECT is always placed first.
        if (showSelect) pages.add(0, StudioPage(PageType.SELECT))

        pagesData.value = pages
        stateData.value = State.Idle
        showTutorialIfNecessary()
    }

    private fun onWorkCreated(work: Work) {
        // In prestart the created-work event is sent and no reload happens; otherwise works are
        // refreshed without the Loading state.
        if (prestartStateData.value == true) {
            _workCreatedEvents.newEvent(true)
        } else {
            loadWorks(refresh = true, preparing = true)
        }
    }

    private fun onWorkCreateError(e: Throwable) {
        e.log()
        stateData.value = State.Error
    }

    private fun showTutorialIfNecessary() {
        val preferences = SharedPreferences(context)
        pagesData.value?.let { pages ->
            if (pages.size == 2 && !preferences.isStudioTutorialSeen()) {
                tutorialVisibilityData.value = true
                preferences.studioTutorialSeen()
            }
        }
    }

    /**
     * Gallery and bonus choices carry the work id, so the UI can take the user to the step that is
     * still missing for that work.
     */
    sealed class State {
        object Loading : State()
        object Idle : State()
        object Error : State()
        data class NeedsGalleryChoice(val workId: Long, val aspect: Work.Aspect) : State()
        data class NeedsBonusChoice(val workId: Long) : State()
    }

    enum class PageType {
        SELECT, CURRENT, FINALIZED_NOT_IN_GALLERY, FINALIZED_IN_GALLERY, FREE_REVEAL
    }

    /**
     * SELECT pages have neither a work id nor an aspect, and the placeholder from
     * onNewWorkImageSelected has only an aspect.
     */
    data class StudioPage(val type: PageType, val workId: Long? = null, val aspect: Work.Aspect? = null)
    /**
     * resourceId is null whenever the banner is hidden.
     */
    data class TeamBannerData(val visible: Boolean, val resourceId: Int?)
}
