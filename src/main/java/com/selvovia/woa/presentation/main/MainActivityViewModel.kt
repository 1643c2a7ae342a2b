/*
 * Holds the screen state of the main activity: bottom navigation, bottom sheets, navigation events
 * and the badge, tutorial and snackbar for new activities. Its repositories are injected at
 * construction, and init then starts subscriptions to the current user, promotion, works and stats
 * relay, all added to disposables. Updates combined from the user, promotion and works streams
 * drive resolveNewActivities. newActivitiesSeen writes cleared flags back through the user
 * repository. The view reads private MutableLiveData fields through read-only LiveData getters and
 * sends intents back through the open and on methods.
 */
package com.selvovia.woa.presentation.main

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.NavigationHelper
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.flags.local.LocalFlagsRepository
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.distinct
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.threeten.bp.LocalDate
import javax.inject.Inject

class MainActivityViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Lateinit fields filled by inject(), which init calls before any other step; every later init
     * step reads them.
     */
    @Inject
    lateinit var contentRepository: ContentRepository
    @Inject
    lateinit var localFlagsRepository: LocalFlagsRepository
    @Inject
    lateinit var navigationHelper: NavigationHelper
    @Inject
    lateinit var notificationRepository: NotificationRepository
    @Inject
    lateinit var promotionRepository: PromotionRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var workRepository: WorkRepository

    // State
    private var showingNewActivitiesSnackbar: Boolean = false
    private var quizAnsweredDialogContent: String? = null
    /**
     * Stays null until openGalleryDetails first runs, then keeps the last id given; it is read
     * back through getPostId.
     */
    private var galleryPostId: Long? = null

    // LiveData
    private val activityRecreatedEvent = MutableLiveData<LiveEvent<Unit>>()
    private val bottomNavigationVisibilityData = MutableLiveData<Boolean>()
    private val bottomNavigationActiveData = MutableLiveData<Boolean>()
    /**
     * Starts as false, so observers get a value before the combined stream first emits.
     */
    private val newActivitiesIndicatorVisibilityData = MutableLiveData(false)
    /**
     * Starts as false for the same reason as the indicator above.
     */
    private val activitiesTutorialVisibilityData = MutableLiveData(false)
    private val activitiesTutorialContentData = MutableLiveData<CustomContent>()
    /**
     * Fields of type LiveEvent carry one-off signals posted through newEvent, unlike the plain
     * Boolean state above.
     */
    private val newActivitiesEvent = MutableLiveData<LiveEvent<Unit>>()
    private val showBottomSheetEvent = MutableLiveData<LiveEvent<BottomSheetFragment>>()
    private val bottomSheetHiddenEvent = MutableLiveData<LiveEvent<Unit>>()
    private val dismissBottomSheetEvent = MutableLiveData<LiveEvent<Unit>>()
    /**
     * Carries the date and week number passed to openLog.
     */
    private val logDateEvent = MutableLiveData<LiveEvent<Pair<LocalDate, Int>>>()
    private val showStatsEvent = MutableLiveData<LiveEvent<Unit>>()
    private val showStudioEvent = MutableLiveData<LiveEvent<Unit>>()
    private val showTeamEvent = MutableLiveData<LiveEvent<Unit>>()
    private val showLogEvent = MutableLiveData<LiveEvent<Unit>>()
    private val paintLatestWorkEvent = MutableLiveData<LiveEvent<Unit>>()
    private val userImageData = MutableLiveData<String>()
    private val quizAnsweredNotificationData = MutableLiveData<LiveEvent<String>>()

    // Getters
    fun getActivityRecreatedEvents(): LiveData<LiveEvent<Unit>> = activityRecreatedEvent
    fun getBottomNavigationVisibility(): LiveData<Boolean> = bottomNavigationVisibilityData
    fun getBottomNavigationActive(): LiveData<Boolean> = bottomNavigationActiveData
    fun getNewActivitiesIndicatorVisibility(): LiveData<Boolean> = newActivitiesIndicatorVisibilityData
    fun getActivitiesTutorialVisibility(): LiveData<Boolean> = activitiesTutorialVisibilityData
    fun getActivitiesTutorialContent(): LiveData<CustomContent> = activitiesTutorialContentData
    fun getNewActivitiesEvents(): LiveData<LiveEvent<Unit>> = newActivitiesEvent
    fun getShowBottomSheetEvents(): LiveData<LiveEvent<BottomSheetFragment>> = showBottomSheetEvent
    fun getBottomSheetHiddenEvents(): LiveData<LiveEvent<Unit>> = bottomSheetHiddenEvent
    fun getDismissBottomSheetEvents(): LiveData<LiveEvent<Unit>> = dismissBottomSheetEvent
    fun getLogDateEvents(): LiveData<LiveEvent<Pair<LocalDate, Int>>> = logDateEvent
    fun getShowStatsEvent(): LiveData<LiveEvent<Unit>> = showStatsEvent
    fun getShowStudioEvent(): LiveData<LiveEvent<Unit>> = showStudioEvent
    fun getShowTeamEvent(): LiveData<LiveEvent<Unit>> = showTeamEvent
    fun getShowLogEvent(): LiveData<LiveEvent<Unit>> = showLogEvent
    fun getPaintLatestWorkEvents(): LiveData<LiveEvent<Unit>> = paintLatestWorkEvent
    fun getUserImage(): LiveData<String> = userImageData.distinct()
    fun getQuizAnsweredNotificationEvent(): LiveData<LiveEvent<String>> = quizAnsweredNotificationData
    fun getQuizAnsweredDialogContent(): String? = quizAnsweredDialogContent
    /**
     * A null message is ignored. A non-null one is posted as a quiz-answered event.
     */
    fun setQuizAnsweredDialogContent(message: String?) {
        if (message != null) quizAnsweredNotificationData.newEvent(message)
    }

    override fun inject() = WoaApplication.appComponent.inject(this)

    /**
     * inject() must come first because each later step reads an injected repository or helper.
     */
    init {
        inject()
        showBottomNavigation()
        listenForStatsEvent()
        listenToUserUpdates()
        refreshUser()
        refreshPromotion()
        loadCustomContent()
    }

    fun activityRecreated() = activityRecreatedEvent.newEvent()

    fun hideBottomNavigation() {
        bottomNavigationVisibilityData.value = false
    }

    fun showBottomNavigation() {
        bottomNavigationVisibilityData.value = true
    }

    fun setBottomNavigationActive(active: Boolean) {
        bottomNavigationActiveData.value = active
    }

    fun openStudio() = showStudioEvent.newEvent()

    /**
     * Sets the studio event and then the paint event, so both are pending for observers.
     */
    fun openStudioAndPaint() {
        openStudio()
        paintLatestWorkEvent.newEvent()
    }

    fun openSummary() = showBottomSheetEvent.newEvent(BottomSheetFragment.SUMMARY)

    /**
     * Before the start, this shows the log screen. Otherwise it shows the how-it-works bottom
     * sheet.
     */
    fun openLogInstructions(isPrestart: Boolean) {
        if (isPrestart) showLogEvent.newEvent()
        else showBottomSheetEvent.newEvent(BottomSheetFragment.HOW_IT_WORKS)
    }

    /**
     * The id is stored before the sheet event is posted, so the gallery sheet can read it through
     * getPostId when it opens.
     */
    fun openGalleryDetails(postId: Long) {
        this.galleryPostId = postId
        showBottomSheetEvent.newEvent(BottomSheetFragment.GALLERY_DETAILS)
    }

    fun getPostId(): Long? = this.galleryPostId

    fun openTeam() = showTeamEvent.newEvent()

    fun dismissBottomSheet() = dismissBottomSheetEvent.newEvent()

    fun openLog(date: LocalDate, weekNumber: Int) = logDateEvent.newEvent(date to weekNumber)

    /**
     * Zips one load of the user with one load of the promotion. The update runs only if the user
     * has new activities and the promotion has started; otherwise filter completes empty. Example:
     * flags hasNewActivities=true and hasSeenActivitiesTutorial=false with a started promotion
     * become false and true. doAfterTerminate clears the snackbar flag on success, empty result or
     * error, so resolveNewActivities can post the snackbar again later.
     */
    fun newActivitiesSeen() {
        Singles
                .zip(userRepository.loadCurrentUser(), promotionRepository.loadPromotion()) { user, promotion -> user to promotion}
                .filter { (user, promotion) -> user.flags.hasNewActivities && promotion.hasStarted }
                .flatMap { userRepository.updateUserData(it.first.copy(flags = it.first.flags.copy(hasNewActivities = false, hasSeenActivitiesTutorial = true))).toMaybe() }
                .doAfterTerminate { showingNewActivitiesSnackbar = false }
                .subscribeBy(onError = ::logException)
                .addTo(disposables)
    }

    fun onQuizAnsweredDialogEvent(message: String) = setQuizAnsweredDialogContent(message)

    fun onBottomSheetHidden() = bottomSheetHiddenEvent.newEvent()

    /**
     * Switches to the main thread before each relay emission posts a stats event.
     */
    private fun listenForStatsEvent() = navigationHelper
            .statsRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showStatsEvent.newEvent() }
            .addTo(disposables)

    /**
     * combineLatest emits only after all three streams have emitted once, then again on any
     * change, as a Triple of user, promotion and works. observeOn is needed because the subscriber
     * sets LiveData .value, which must run on the main thread.
     */
    private fun listenToUserUpdates() = Observables.combineLatest(userRepository.loadCurrentUserWithUpdates(), promotionRepository.loadPromotionWithUpdates(), workRepository.getWorksWithUpdates())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                userImageData.value = it.first.imageUrl()
                resolveNewActivities(it.first, it.second, it.third)
            }
            .addTo(disposables)

    /**
     * Asks for a refreshed user. The emitted value is discarded and only errors are logged.
     */
    private fun refreshUser() = userRepository.loadCurrentUser(Repository.Mode.REFRESH)
            .subscribeBy(onError = ::logException)
            .addTo(disposables)

    private fun refreshPromotion() = promotionRepository.loadPromotion(Repository.Mode.REFRESH)
            .subscribeBy(onError = ::logException)
            .addTo(disposables)

    /**
     * Nothing here moves to the main thread, so postValue is used instead of setting .value.
     */
    private fun loadCustomContent() = contentRepository
            .getCustomContent(CustomContent.CustomContentCategory.POPUP_TOOLTIPS, CustomContent.CustomContentKey.NEW_ACTIVITIES)
            .subscribe({ activitiesTutorialContentData.postValue(it) }, { logException(it) })
            .addTo(disposables)

    /**
     * Example: a started promotion, hasNewActivities=true, hasSeenActivitiesTutorial=true, two
     * works and the flag false. The indicator shows, the tutorial stays hidden, one snackbar event
     * is posted and the flag is set. Later combined emissions post no new event until
     * newActivitiesSeen clears the flag.
     */
    private fun resolveNewActivities(user: User, promotion: Promotion, works: List<Work>) {
        newActivitiesIndicatorVisibilityData.value = user.flags.hasNewActivities && promotion.hasStarted
        activitiesTutorialVisibilityData.value = promotion.hasStarted && works.isNotEmpty() && !user.flags.hasSeenActivitiesTutorial
        if (promotion.hasStarted && user.flags.hasNewActivities && user.flags.hasSeenActivitiesTutorial && !showingNewActivitiesSnackbar) {
            newActivitiesEvent.newEvent()
            showingNewActivitiesSnackbar = true
        }
    }

    /**
     * Tells the view which bottom sheet to show. GALLERY_DETAILS relies on galleryPostId being set
     * first.
     */
    enum class BottomSheetFragment {
        SUMMARY,
        HOW_IT_WORKS,
        GALLERY_DETAILS
    }
}
