/*
 * Backs the daily activity log screen: it loads the running promotion, the chosen week's entries,
 * the user's activity catalogue and the latest work, and exposes them as LiveData for the week
 * strip, the day's list, header points, tutorials and the gift banner. A week index pushed into
 * selectedWeekSubject makes the entries repository emit that week, entryWeekUpdated picks one
 * Entry from it, and entryUpdated stores that Entry in entryData and feeds it to entrySubject.
 * From there subscribeToListUpdates merges it with the filtered catalogue into displayListItems.
 * Activity choice runs through selectedActivitySubject and selectedEntryActivitySubject, which
 * together with loggingEndedSubject set the selected activity, its ActivityState and the bookmark
 * button. Edits save through entriesRepository and then refresh work and user data; fields such as
 * maxActivities, currentDate and user stay unset or zero until loadEntriesData and loadUserData
 * have emitted.
 */
package com.selvovia.woa.presentation.log.recording

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.activities.ActivityRepository
import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.entries.EntriesRepository
import com.selvovia.woa.data.entries.Entry
import com.selvovia.woa.data.entries.EntryActivity
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.promotion.local.LocalFeels
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.data.work.BonusPoints
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.base.recyclerview.listitems.CustomContentEmptyStateListItem
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.log.activities.ActivityListItem
import com.selvovia.woa.presentation.log.recording.binders.ActivityFiltersListItem
import com.selvovia.woa.presentation.log.recording.binders.EntryActivityListItem
import com.selvovia.woa.presentation.log.recording.binders.GiftsListItem
import com.selvovia.woa.presentation.log.recording.binders.NoteListItem
import com.selvovia.woa.presentation.log.recording.binders.QuizPointsListItem
import com.selvovia.woa.util.extensions.combineLatest
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.Nullable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

class RecordingViewModel(application: Application) : BaseViewModel(application) {

    /**
     * LOADING is set when loadEntriesData subscribes and IDLE after it ends, on success or error;
     * ERROR is never assigned in this class.
     */
    enum class State { LOADING, IDLE, ERROR }

    /**
     * Picked by resolveActivityState, which tests the cases in a fixed priority; NONE is also its
     * fallback.
     */
    enum class ActivityState {
        QUIZ,
        LOG,
        EDIT,
        SELECT_WOA,
        MAX_LOGGED,
        NO_EDITING,
        NONE
    }

    /**
     * Selects the catalogue source for the list: ALL reads activitiesSubject, BOOKMARKED reads
     * bookmarkedActivitiesSubject.
     */
    enum class ActivityFilter {
        ALL, BOOKMARKED
    }

    /**
     * shouldShowTop is computed in entryUpdated: true when the day changed or the activity count
     * changed; it becomes the Boolean half of displayListItems.
     */
    data class UpdatableEntry(
        val entry: Entry,
        val shouldShowTop: Boolean
    )

    val errorEvents: LiveData<LiveEvent<Int>>
        get() = errorEventsData

    val quizAnsweredEvent: LiveData<LiveEvent<String>>
        get() = quizAnsweredEventData

    val backToLogEvents: LiveData<LiveEvent<Unit>>
        get() = backToLogEvent

    val loggingNotStarted: LiveData<Boolean>
        get() = loggingNotStartedData

    val loggingNotStartedContent: LiveData<Pair<CustomContent, CustomContent>>
        get() = loggingNotStartedContentData

    val giftReceived: LiveData<Boolean>
        get() = giftReceivedData

    val giftReceivedMessage: LiveData<Pair<String, Int>>
        get() = giftReceivedMessageData

    val giftReceivedHint: LiveData<String>
        get() = giftReceivedHintData

    val howItWorksTutorialVisibility: LiveData<Boolean>
        get() = howItWorksTutorialVisibilityData

    /**
     * Each read of this getter builds a new mapped LiveData over entryData, so an observer should
     * hold one instance rather than call it repeatedly.
     */
    val date: LiveData<LocalDate>
        get() = Transformations.map(entryData) { it.entry.recordedOn }

    val weeksData: LiveData<Pair<Int, Int>>
        get() = weekRangeData

    val pointsLabel: LiveData<String>
        get() = pointsLabelData

    val totalPoints: LiveData<String>
        get() = totalPointsData

    val goalPoints: LiveData<String>
        get() = goalPointsData

    val activitiesLimit: LiveData<String>
        get() = activitiesLimitData

    val selectedWeekNumber: LiveData<Int>
        get() = selectedWeekNumberData

    val selectedWeekData: LiveData<List<DayState>>
        get() = selectedWeekItemsData

    val selectedDayData: LiveData<DayOfWeek>
        get() = selectedDayOfWeekData

    val state: LiveData<State>
        get() = stateData

    val selectedActivity: LiveData<LocalActivity?>
        get() = selectedActivityData

    val selectedEntryActivity: LiveData<EntryActivity?>
        get() = selectedEntryActivityData

    val activityState: LiveData<ActivityState?>
        get() = activityStateData

    val quizPoints: LiveData<Int?>
        get() = quizPointsData

    val activityPoints: LiveData<Int?>
        get() = activityPointsData

    val feels: LiveData<List<LocalFeels>>
        get() = feelsData

    val paintVisibility: LiveData<Boolean>
        get() = paintVisibilityData

    val bookmarkTutorialVisibility: LiveData<Boolean>
        get() = bookmarkTutorialVisibilityData

    val bookmarkVisibility: LiveData<Boolean>
        get() = bookmarkButtonVisibilityData

    val logTutorialVisibility: LiveData<Boolean>
        get() = logTutorialVisibilityData

    val quizTutorialVisibility: LiveData<Boolean>
        get() = quizTutorialVisibilityData

    val saveNoteButtonEnabled: LiveData<Boolean>
        get() = saveNoteButtonEnabledData

    val clearJournalEditEvents: LiveData<LiveEvent<Unit>>
        get() = clearJournalEditEventsData

    /**
     * True whenever the shown entry is locked; it follows entryData.
     */
    val noEditingVisibility: LiveData<Boolean>
        get() = Transformations.map(entryData) { it.entry.locked }

    val maxActivitiesLoggedString: LiveData<String>
        get() = Transformations.map(entryData) {
            // maxActivities is 0 until the promotion loads, so the text shows 0 before then; the
            // date is the shown entry's day, formatted as weekday, month and day.
            String.format(context.getString(R.string.activity_details_max_activities), maxActivities, it.entry.recordedOn.format("EEEE, MMMM d"))
        }

    val transparentOverlayVisibility: LiveData<Boolean>
        get() = Transformations.map(
            logTutorialVisibilityData.combineLatest(bookmarkTutorialVisibilityData).combineLatest(quizTutorialVisibilityData)
        ) {
            // The nested pairs follow the two combineLatest calls: first.first is the log
            // tutorial, first.second the bookmark tutorial and second the quiz tutorial, so the
            // overlay is visible while any of them is.
            it.first.first || it.first.second || it.second
        }

    /**
     * The Boolean is shouldShowTop from UpdatableEntry; cancelNoteEdit republishes the list with
     * it set to false.
     */
    val displayListItems: LiveData<Pair<List<ListItem>, Boolean>>
        get() = displayListItemsData

    /**
     * The subject is read by refreshEntries and loadEntries, so a new index leads to a new week
     * list reaching entryWeekUpdated.
     */
    fun onWeekSelected(weekNumber: Int) {
        selectedWeekNumberData.value = weekNumber
        selectedWeekSubject.onNext(weekNumber)
    }

    /**
     * Needs currentWeek, which only entryWeekUpdated assigns; the lateinit read throws if no week
     * has arrived yet. A day missing from the week only updates the selected-day LiveData.
     */
    fun onDaySelected(dayOfWeek: DayOfWeek) {
        this.selectedDayOfWeekData.value = dayOfWeek
        currentWeek.find { it.recordedOn.dayOfWeek == dayOfWeek }?.let { entry ->
            if (entry.recordedOn != entryData.value?.entry?.recordedOn) {
                entryUpdated(entry)
            }
        }
    }

    /**
     * A catalogue activity with no logged record: the entry-activity id is sent as null so the
     * combined stream yields no EntryActivity and the state can't become EDIT.
     */
    fun onActivitySelected(activity: LocalActivity) {
        selectedActivitySubject.onNext(activity.activityId)
        selectedEntryActivitySubject.onNext(Nullable(null))
    }

    /**
     * An activity already logged on the entry: both the catalogue id and the record id are pushed,
     * so the selection resolves with its EntryActivity.
     */
    fun onActivitySelected(activity: EntryActivity) {
        selectedActivitySubject.onNext(activity.activity.activityId)
        selectedEntryActivitySubject.onNext(Nullable(activity.id))
    }

    /**
     * Runs only when an activity is selected and has an id. The update and a user load run
     * together; the bookmark tutorial shows when the update result is true and the user hasn't
     * seen it, and the seen flag is then stored.
     */
    fun changeBookmarkState(bookmarked: Boolean) {
        selectedActivityData.value?.id?.let {
            Singles.zip(
                activityRepository.updateActivityState(it, bookmarked),
                userRepository.loadCurrentUser()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // it.first is the result of updateActivityState, read as a Boolean; it.second
                    // is the freshly loaded user.
                    bookmarkTutorialVisibilityData.value = it.first && !it.second.flags.hasSeenAddActivitiesTutorial
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    // Copies the user field set by loadUserData, so that stream must have emitted
                    // before this runs.
                    userRepository.updateUserData(user.copy(flags = user.flags.copy(hasSeenAddActivitiesTutorial = true)))
                }
                .subscribe({}, ::logException)
                .addTo(disposables)
        }
    }

    /**
     * Only past days get the message: an entry dated on or after currentDate returns. E.g. with
     * currentDate one day after the entry, the dialog text is posted after a 500 ms delay.
     */
    fun quizAnswered() {
        val entry = entryData.value?.entry ?: return

        if (entry.recordedOn >= currentDate) {
            return
        }

        Single.just(Unit)
            .delay(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // quizPointsData holds promotion.triviaPoints; the date shown is currentDate, not
                // the entry's day.
                val message = String.format(context.getString(R.string.quiz_dialog_message), quizPointsData.value, currentDate.format("EEEE, MMMM d"))
                quizAnsweredEventData.newEvent(message)
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * Hides each tutorial that is showing. The log and quiz flags are written to the user record
     * here; the bookmark flag is only hidden, since changeBookmarkState already stores it.
     */
    fun tutorialSeen() {
        if (logTutorialVisibilityData.value == true) {
            logTutorialSeen()
            logTutorialVisibilityData.value = false
        }
        if (quizTutorialVisibilityData.value == true) {
            quizTutorialSeen()
            quizTutorialVisibilityData.value = false
        }
        if (bookmarkTutorialVisibilityData.value == true) {
            bookmarkTutorialVisibilityData.value = false
        }
    }

    /**
     * Hides the panel first, then stores the seen flag from a copy of the user field.
     */
    fun howItWorksTutorialSeen() {
        howItWorksTutorialVisibilityData.value = false
        userRepository.updateUserData(user.copy(flags = user.flags.copy(hasSeenHowItWorksTutorial = true)))
            .subscribe({}, ::logException)
            .addTo(disposables)
    }

    /**
     * Nothing is removed from the list: the selected record keeps its place with feels set to
     * null, and composeDisplayList drops records without feels from the logged rows.
     */
    fun activityDeleted() {
        entryData.value?.entry?.activities?.map { entryActivity ->
            if (entryActivity.id == selectedEntryActivityData.value?.id) {
                entryActivity.copy(feels = null)
            } else {
                entryActivity
            }
        }?.let { editedActivities ->
            saveChanges(editedActivities, R.string.log_delete_error)
        }
    }

    /**
     * With a logged record selected, every record whose catalogue id matches gets the new feels
     * value; otherwise a new EntryActivity is appended. Both lists go to saveChanges.
     */
    fun activityFeelsSelected(feels: LocalFeels) {
        entryData.value?.entry?.let { entry ->
            selectedActivityData.value?.let { selectedActivity ->
                val editedActivities = if (selectedEntryActivityData.value != null) {
                    entry.activities.map { savedActivity ->
                        if (savedActivity.activity.activityId == selectedActivity.activityId)
                            savedActivity.copy(feels = feels.value)
                        else savedActivity
                    }
                } else {
                    entry.activities.plus(EntryActivity(selectedActivity, feels.value))
                }
                saveChanges(editedActivities, R.string.log_save_error)
            }
        }
    }

    /**
     * On success one back event is sent, plus a second when a dialog is open; on failure the error
     * text is shown and one back event is sent only if a dialog is open. After a successful save
     * the user is reloaded, then works are fetched and the user is refreshed; andThen does not run
     * after a failed save.
     */
    private fun saveChanges(editedActivities: List<EntryActivity>, @StringRes errorMessageRes: Int) {
        val entry = entryData.value?.entry ?: return
        entriesRepository.saveEntryChanges(entry, editedActivities)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                backToLogEvent.newEvent()
                if (dialogOpen) {
                    backToLogEvent.newEvent()
                }
            }
            .doOnError {
                logException(it)
                errorEventsData.newEvent(errorMessageRes)
                if (dialogOpen) {
                    backToLogEvent.newEvent()
                }
            }
            .observeOn(Schedulers.io())
            .andThen(userRepository.loadCurrentUser())
            .flatMap { user ->
                Singles.zip(
                    workRepository.getWorks(user.id),
                    userRepository.loadCurrentUser(Repository.Mode.REFRESH)
                )
            }
            .subscribe({}, ::logException)
            .addTo(disposables)
    }

    /**
     * workBonusId comes from loadEntriesData; null makes this a no-op. After acceptance the
     * selected week index is pushed again so its entries reload, then the banner is hidden and
     * works are refetched.
     */
    fun onAcceptGiftClick() {
        workBonusId?.let {
            workRepository.acceptBonusPoints(it)
                .doOnComplete {
                    selectedWeekNumberData.value?.let { selectedWeek ->
                        selectedWeekSubject.onNext(selectedWeek)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    giftReceivedData.value = false
                }
                .observeOn(Schedulers.io())
                .andThen(userRepository.loadCurrentUser())
                .flatMap { user -> workRepository.getWorks(user.id) }
                .subscribe({}, ::logException)
                .addTo(disposables)
        }
    }

    /**
     * Same as accepting, minus the week reload: decline, hide the banner, refetch works.
     */
    fun onDeclineGiftClick() {
        workBonusId?.let {
            workRepository.declineBonusPoints(it)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    giftReceivedData.value = false
                }
                .observeOn(Schedulers.io())
                .andThen(userRepository.loadCurrentUser())
                .flatMap { user -> workRepository.getWorks(user.id) }
                .subscribe({}, ::logException)
                .addTo(disposables)
        }
    }

    /**
     * data holds a date and its zero-based week index. Inside the selected week the day is picked
     * directly; otherwise the date is kept in userSelectedDate so entryWeekUpdated can pick it
     * once the new week arrives.
     */
    fun setDate(data: Pair<LocalDate, Int>) {
        val week = data.second
        if (week == selectedWeekNumberData.value) {
            onDaySelected(data.first.dayOfWeek)
        } else {
            userSelectedDate = data.first
            selectedWeekNumberData.value = data.second
            selectedWeekSubject.onNext(data.second)
        }
    }

    /**
     * Matches value against the fetched feels list; returns 0 when the list isn't loaded, value is
     * null or nothing matches.
     */
    fun getFeelsResourceId(value: Int?): Int {
        return when (feelsData.value?.firstOrNull { it.value == value }?.key) {
            LocalFeels.Key.HAPPY -> R.drawable.ic_feels_happy
            LocalFeels.Key.NEUTRAL -> R.drawable.ic_feels_neutral
            LocalFeels.Key.SAD -> R.drawable.ic_feels_sad
            else -> 0
        }
    }

    /**
     * Same lookup as getFeelsResourceId, returning the key text, or an empty string when nothing
     * matches.
     */
    fun getFeelsString(value: Int?): String {
        return when (feelsData.value?.firstOrNull { it.value == value }?.key) {
            LocalFeels.Key.HAPPY -> LocalFeels.Key.HAPPY.key
            LocalFeels.Key.NEUTRAL -> LocalFeels.Key.NEUTRAL.key
            LocalFeels.Key.SAD -> LocalFeels.Key.SAD.key
            else -> ""
        }
    }

    /**
     * Read by saveChanges to decide how many back events to send.
     */
    fun dialogOpened() {
        dialogOpen = true
    }

    fun dialogClosed() {
        dialogOpen = false
    }

    /**
     * Keeps the draft for saveNoteEdit. E.g. stored notes "a" and typed "a" disable the button;
     * typing "ab" enables it.
     */
    fun noteTextChanged(note: String) {
        currentNoteContent = note
        saveNoteButtonEnabledData.value = note != entryData.value?.entry?.notes
    }

    /**
     * Sends the journal-clear event and rebuilds each note row from the stored notes (empty when
     * null), discarding the draft shown in the list.
     */
    fun cancelNoteEdit() {
        clearJournalEditEventsData.newEvent()
        displayListItemsData.value?.let { pair ->
            val newList = pair.first.map {
                if (it is NoteListItem) {
                    NoteListItem(entryData.value?.entry?.notes ?: "")
                } else {
                    it
                }
            }
            // Republished with shouldShowTop false, so this refresh is not marked as a day or
            // count change.
            displayListItemsData.value = Pair(newList, false)
        }
    }

    /**
     * Saves the last text passed to noteTextChanged; the null second argument passes no activity
     * list with the note.
     */
    fun saveNoteEdit() {
        val entry = entryData.value?.entry ?: return
        entriesRepository.saveEntryChanges(entry.copy(notes = currentNoteContent), null)
            .subscribe({}, ::logException)
            .addTo(disposables)
    }

    fun hasUnsavedChanges(): Boolean {
        return false
    }

    /**
     * Toggled by dialogOpened and dialogClosed.
     */
    private var dialogOpen = false

    /**
     * Promotion values copied in loadEntriesData; all stay 0 or false until it succeeds, which
     * affects the row limits and resolveActivityState.
     */
    private var entryPoints = 0
    private var bonusPoints = 0
    private var maxActivities = 0
    private var hasPromotionEnded = false

    var currentActivityFeels: String? = null
    /**
     * Set from the latest work in loadEntriesData; selects SELECT_WOA in resolveActivityState and
     * hides the log tutorial.
     */
    var noWorkInProgress = false

    /**
     * One-shot target date from setDate; entryWeekUpdated clears it after consulting it.
     */
    private var userSelectedDate: LocalDate? = null
    /**
     * user is assigned by loadUserData, currentDate by loadEntriesData and currentWeek by
     * entryWeekUpdated; reading any of them earlier throws.
     */
    private lateinit var user: User
    private lateinit var currentDate: LocalDate
    private lateinit var currentWeek: List<Entry>
    /**
     * Id of the pending gift; null means the accept and decline handlers do nothing.
     */
    private var workBonusId: Long? = null

    private val errorEventsData = MutableLiveData<LiveEvent<Int>>()
    private val quizAnsweredEventData = MutableLiveData<LiveEvent<String>>()
    private val backToLogEvent = MutableLiveData<LiveEvent<Unit>>()
    private val loggingNotStartedData = MutableLiveData<Boolean>()
    private val loggingNotStartedContentData = MutableLiveData<Pair<CustomContent, CustomContent>>()
    private val giftReceivedData = MutableLiveData<Boolean>()
    private val giftReceivedMessageData = MutableLiveData<Pair<String, Int>>()
    private val giftReceivedHintData = MutableLiveData<String>()
    private val howItWorksTutorialVisibilityData = MutableLiveData<Boolean>()

    private val weekRangeData = MutableLiveData<Pair<Int, Int>>()
    private val pointsLabelData = MutableLiveData<String>()
    private val totalPointsData = MutableLiveData<String>()
    private val goalPointsData = MutableLiveData<String>()
    private val activitiesLimitData = MutableLiveData<String>()
    private val selectedWeekNumberData = MutableLiveData<Int>()
    private val selectedWeekItemsData = MutableLiveData<List<DayState>>()
    private val selectedDayOfWeekData = MutableLiveData<DayOfWeek>()
    private val stateData = MutableLiveData<State>()
    private val selectedActivityData = MutableLiveData<LocalActivity?>()
    private val selectedEntryActivityData = MutableLiveData<EntryActivity?>()
    private val activityStateData = MutableLiveData<ActivityState?>()
    private val quizPointsData = MutableLiveData<Int?>()
    private val activityPointsData = MutableLiveData<Int?>()
    private val feelsData = MutableLiveData<List<LocalFeels>>()
    /**
     * These start at false so the overlay combination and bookmark checks have a value before any
     * stream emits.
     */
    private val paintVisibilityData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val bookmarkTutorialVisibilityData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val bookmarkButtonVisibilityData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val logTutorialVisibilityData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val quizTutorialVisibilityData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val saveNoteButtonEnabledData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val clearJournalEditEventsData: MutableLiveData<LiveEvent<Unit>> = MutableLiveData()
    private val displayListItemsData: MutableLiveData<Pair<List<ListItem>, Boolean>> = MutableLiveData()
    /**
     * The one source for the shown day; date, locking, notes and activity counts are all read from
     * here.
     */
    private val entryData = MutableLiveData<UpdatableEntry>()

    /**
     * A PublishSubject drops values sent before subscription; init subscribes the list stream
     * before any entry can be pushed.
     */
    private val entrySubject: PublishSubject<UpdatableEntry> = PublishSubject.create()
    /**
     * Starts with ALL through startWith in subscribeToListUpdates, since nothing is replayed here.
     */
    private val filterSubject: PublishSubject<ActivityFilter> = PublishSubject.create()
    /**
     * BehaviorSubjects replay the latest list, so switching filters yields a list at once.
     */
    private val activitiesSubject: BehaviorSubject<List<LocalActivity>> = BehaviorSubject.create()
    private val bookmarkedActivitiesSubject: BehaviorSubject<List<LocalActivity>> = BehaviorSubject.create()
    /**
     * The selection stream is a combineLatest, so no activity state is produced until
     * loadEntriesData sends the first value here.
     */
    private val loggingEndedSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Starts empty and is overwritten by every noteTextChanged call.
     */
    private var currentNoteContent = ""

    /**
     * Also read by composeDisplayList for the filter row and the empty-state check.
     */
    private var currentFilter = ActivityFilter.ALL

    /**
     * Filled by inject(), which init calls before any repository is used.
     */
    @Inject lateinit var workRepository: WorkRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var promotionRepository: PromotionRepository
    @Inject lateinit var entriesRepository: EntriesRepository
    @Inject lateinit var contentRepository: ContentRepository

    /**
     * Holds the zero-based week index (promotion week minus 1) and replays it to late subscribers
     * such as loadEntries.
     */
    private val selectedWeekSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * Shared by the selection stream and loadUserData; each switches to live updates for the
     * newest id.
     */
    private val selectedActivitySubject: PublishSubject<Long> = PublishSubject.create()
    private val selectedEntryActivitySubject: PublishSubject<Nullable<Long>> = PublishSubject.create()

    /**
     * inject must come first; the stream subscriptions are set up before the load calls so that
     * pushed entries, filters and activities have listeners.
     */
    init {
        inject()
        subscribeToEntryUpdates()
        subscribeToActivityUpdates()
        subscribeToLatestWorkUpdates()
        subscribeToListUpdates()
        loadUserData()
        loadFeels()
        loadCustomContent()
        loadEntriesData()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * The repository is handed the week subject itself; the result is ignored and only errors are
     * logged.
     */
    private fun subscribeToEntryUpdates() {
        entriesRepository.refreshEntries(selectedWeekSubject).subscribe({}, ::logException)
            .addTo(disposables)
    }

    /**
     * combineLatest waits for all three sources: an entry, a catalogue list for the current filter
     * and the empty-state content, which emits null at once through startWith.
     */
    private fun subscribeToListUpdates() {
        Observable.combineLatest<UpdatableEntry, List<LocalActivity>, Nullable<CustomContent>, Pair<List<ListItem>, Boolean>>(
            entrySubject,
            filterSubject.startWith(ActivityFilter.ALL).switchMap { filter ->
                if (filter == ActivityFilter.ALL) activitiesSubject else bookmarkedActivitiesSubject
            },
            bookmarksEmptyStateObservable(),
            Function3 { entry, activities, emptyState ->
                composeDisplayList(entry.entry, activities, emptyState.value) to entry.shouldShowTop
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(displayListItemsData::postValue, ::logException)
            .addTo(disposables)
    }

    /**
     * The first subscription keeps both catalogue lists current; the second resolves the selected
     * activity, its logged record and the logging-ended flag into selection state.
     */
    private fun subscribeToActivityUpdates() {
        activityRepository.loadActivitiesWithUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ activities ->
                activitiesSubject.onNext(activities)
                // Bookmarked list derived from the same emission, so both lists always match one
                // catalogue snapshot.
                bookmarkedActivitiesSubject.onNext(activities.filter { it.bookmarked })
            }, ::logException)
            .addTo(disposables)

        // switchMap drops the previous activity's update stream whenever a new id arrives.
        Observables.combineLatest(
            selectedActivitySubject.switchMap { activityRepository.loadActivityWithUpdates(it) },
            selectedEntryActivitySubject.switchMap { id ->
                if (id.value == null) {
                    // A null id emits null right away so combineLatest can still produce a value.
                    Observable.just(Nullable<EntryActivity>(null))
                } else {
                    entriesRepository.loadEntryActivityWithUpdates(id.value).map { Nullable(it) }
                }
            },
            loggingEndedSubject
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                selectedActivityData.value = data.first
                // Reads entryData inside resolveActivityState, so the state reflects whichever
                // entry is shown at emission time.
                selectedEntryActivityData.value = data.second.value
                activityStateData.value = resolveActivityState(data.first, data.second.value)
                // The bookmark button needs an answered quiz and logging not ended;
                // loggingEndedSubject carries promotion.hasLoggingEnded.
                bookmarkButtonVisibilityData.value = data.first.quizAnswered() && !data.third
            })
            .addTo(disposables)
    }

    /**
     * Keeps paint visibility in step with the latest work.
     */
    private fun subscribeToLatestWorkUpdates() {
        workRepository.getLatestWorkWithUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Visible while segments remain hidden, e.g. 3 revealed of 5 available gives true.
                paintVisibilityData.value = it.segmentsRevealed < it.segmentsAvailable
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * Loads the promotion, then the week's entries, then work and user state; a promotion that
     * hasn't started stops the chain after setting loggingNotStarted.
     */
    private fun loadEntriesData() {

        promotionRepository.loadPromotion(Repository.Mode.REFRESH)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Set for both cases before the filter, so the not-started view is shown or hidden
                // either way.
                loggingNotStartedData.value = !it.hasStarted
            }
            .filter { it.hasStarted }
            .doOnSuccess { promotion ->
                entryPoints = promotion.entryPoints
                bonusPoints = promotion.bonusPoints
                maxActivities = promotion.maxActivitiesPerDay
                hasPromotionEnded = promotion.hasEnded()
                currentDate = promotion.currentDate
                quizPointsData.value = promotion.triviaPoints
                activityPointsData.value = promotion.entryPoints
                activitiesLimitData.value = String.format(context.resources.getQuantityString(R.plurals.activity_limit, maxActivities), maxActivities)
                // Pair of total weeks and zero-based current week; e.g. currentWeek 3 yields index
                // 2.
                weekRangeData.value = Pair(promotion.numberOfWeeks, promotion.currentWeek - 1)
                selectedWeekNumberData.value = promotion.currentWeek - 1
                // Pushing the index triggers refreshEntries; loadEntries below subscribes after
                // this and still gets it from the BehaviorSubject replay.
                selectedWeekSubject.onNext(promotion.currentWeek - 1)
                loggingEndedSubject.onNext(promotion.hasLoggingEnded)
                pointsLabelData.value = promotion.pointLabelPlural
                goalPointsData.value = context.getString(R.string.recording_header_goal_label, promotion.defaultGoal)

                // Each emitted week goes to entryWeekUpdated on the main thread.
                entriesRepository.loadEntries(selectedWeekSubject)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this@RecordingViewModel::entryWeekUpdated)
                    .addTo(disposables)
            }
            .observeOn(Schedulers.io())
            .flatMapSingle {
                // Latest work and a refreshed user are fetched together for the gift and tutorial
                // flags.
                Singles.zip(
                    workRepository.getLatestWork(),
                    userRepository.loadCurrentUser(Repository.Mode.REFRESH)
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { stateData.value = State.LOADING }
            .doAfterTerminate { stateData.value = State.IDLE }
            .subscribe({ data ->
                noWorkInProgress = !data.first.isWorkInProgress
                // A gift is shown when a target bonus exists and has not been applied.
                giftReceivedData.value = data.first.targetWorkBonus != null && data.first.targetWorkBonus?.applied == null
                data.first.targetWorkBonus?.let {
                    workBonusId = it.id
                    composeGiftReceivedStrings(it)
                }
                // The how-it-works panel shows until the user's flag says it was seen.
                howItWorksTutorialVisibilityData.value = !data.second.flags.hasSeenHowItWorksTutorial
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * Combines cached user updates with the selected activity, so the log tutorial is re-evaluated
     * when either changes.
     */
    private fun loadUserData() {
        Observables.combineLatest(
            userRepository.loadCurrentUserWithUpdates(Repository.Mode.CACHE)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Stores the user used by changeBookmarkState and howItWorksTutorialSeen.
                    user = it
                    totalPointsData.value = context.getString(R.string.recording_header_points_label, user.totalPoints)
                    quizTutorialVisibilityData.value = !it.flags.hasSeenReadQuizTutorial
                },
            selectedActivitySubject.switchMap { activityRepository.loadActivityWithUpdates(it) }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Shown only when unseen, a work is in progress and the selected activity's quiz
                // is answered; noWorkInProgress is false until loadEntriesData sets it.
                logTutorialVisibilityData.value = !user.flags.hasSeenLoggingTutorial && !noWorkInProgress && it.second.quizAnswered()
            }
            .addTo(disposables)
    }

    /**
     * Loads the current user before writing so the flag is applied to the stored record.
     */
    private fun logTutorialSeen() {
        userRepository.loadCurrentUser()
            .flatMap {
                userRepository.updateUserData(it.copy(flags = it.flags.copy(hasSeenLoggingTutorial = true)))
            }
            .subscribe({}, ::logException)
            .addTo(disposables)
    }

    /**
     * Same pattern as logTutorialSeen, for the quiz tutorial flag.
     */
    private fun quizTutorialSeen() {
        userRepository.loadCurrentUser()
            .flatMap {
                userRepository.updateUserData(it.copy(flags = it.flags.copy(hasSeenReadQuizTutorial = true)))
            }
            .subscribe({}, ::logException)
            .addTo(disposables)
    }

    /**
     * Fills the list that getFeelsResourceId and getFeelsString search.
     */
    private fun loadFeels() {
        promotionRepository.fetchFeels()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                feelsData.value = it
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * The pair holds the unavailable text first and the how-it-works text second.
     */
    private fun loadCustomContent() {
        Singles.zip(
            contentRepository.getCustomContent(CustomContent.CustomContentCategory.LOGGING, CustomContent.CustomContentKey.UNAVAILABLE_HOW_IT_WORKS),
            contentRepository.getCustomContent(CustomContent.CustomContentCategory.LOGGING, CustomContent.CustomContentKey.HOW_IT_WORKS)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(loggingNotStartedContentData::postValue, ::logException)
            .addTo(disposables)
    }

    /**
     * E.g. same day with activities going from 2 to 3 sets shouldShowTop; the first entry always
     * does, since there is no previous date.
     */
    private fun entryUpdated(entry: Entry) {
        val shouldShowTop = (entryData.value?.entry?.recordedOn != entry.recordedOn) ||
            (entryData.value?.entry?.activityCountChanged(entry) == true)
        // A day change clears any open journal edit.
        if (entry.recordedOn != entryData.value?.entry?.recordedOn) {
            clearJournalEditEventsData.newEvent()
        }
        entryData.value = UpdatableEntry(entry, shouldShowTop)
        // Sends the stored value so the list stream and entryData always carry the same object.
        entrySubject.onNext(entryData.value!!)
    }

    /**
     * An empty week is ignored, keeping the previous week and selection.
     */
    private fun entryWeekUpdated(entries: List<Entry>) {
        if (entries.isEmpty()) return

        currentWeek = entries
        selectedWeekItemsData.value = entries.map { DayState(it.recordedOn.dayOfWeek, resolveDayState(it)) }

        // Priority: the day already shown, then the date from setDate, then the last available
        // day, then the last day. userSelectedDate is cleared only when the first lookup fails,
        // because the also block sits in the second branch.
        val selectedEntry: Entry = entries.find { entry ->
            entry.recordedOn == entryData.value?.entry?.recordedOn
        } ?: userSelectedDate
            ?.let { date -> entries.find { it.recordedOn == date } }
            .also { userSelectedDate = null }
            ?: entries.lastOrNull { it.available }
            ?: entries.last()

        entryUpdated(selectedEntry)
        // Reselects the selected activity's record on the new entry, or pushes null when it isn't
        // logged there.
        selectedEntry.activities.find {
            it.activity.activityId == selectedActivityData.value?.activityId
        }?.id.also {
            selectedEntryActivitySubject.onNext(Nullable(it))
        }

        selectedDayOfWeekData.value = selectedEntry.recordedOn.dayOfWeek
    }

    /**
     * Any call resets to ALL unless setBookmarked is true; the value is then pushed to the list
     * stream.
     */
    fun setActivityFilter(setBookmarked: Boolean) {
        currentFilter = ActivityFilter.ALL
        if (setBookmarked) {
            currentFilter = ActivityFilter.BOOKMARKED
        }
        filterSubject.onNext(currentFilter)
    }

    /**
     * Row order: logged activities with feels sorted by id, quiz points, gifts, the note (when the
     * entry has any record), the filter row, unlogged catalogue activities and the bookmarks empty
     * state.
     */
    private fun composeDisplayList(entry: Entry, activities: List<LocalActivity>, emptyStateContent: CustomContent?): List<ListItem> {
        var shownActivities: List<EntryActivity> = entry.activities.filter { it.feels != null }
        shownActivities = shownActivities.sortedBy { it.id }

        val items = ArrayList<ListItem>()
        items.addAll(shownActivities.map { EntryActivityListItem(it, entryPoints) })

        if (entry.triviaPoints > 0) {
            items.add(QuizPointsListItem(entry.triviaPoints))
        }
        if (entry.hasGifts()) {
            items.add(
                GiftsListItem(
                    entry.giftedToUser,
                    entry.giftedFromUser,
                    entry.giftedToSelf,
                    entry.giftedToAnonym,
                    entry.giftedFromAnonym,
                    bonusPoints
                )
            )
        }
        // Counts every record, including ones whose feels were cleared, so the note row can appear
        // with no logged rows above it.
        if (entry.activities.count() > 0) {
            items.add(NoteListItem(entry.notes))
        }

        // Activities available up to this entry's week that are not logged on it yet
        val loggedIds = entry.activities.map { it.activity.activityId }
        // E.g. an activity with week 3 shows for entries with weekNumber 2 or later.
        val shownActivityItems = activities.filter { it.week - 1 <= entry.weekNumber && !loggedIds.contains(it.activityId) }
            .map {
                // Rows are disabled on a locked entry or once the limit is reached; e.g.
                // maxActivities 3 with 3 records disables them all.
                val enabled = !entry.locked && entry.activities.size < maxActivities
                ActivityListItem(it, hasPromotionEnded, enabled)
            }

        items.add(ActivityFiltersListItem(currentFilter))
        items.addAll(shownActivityItems)
        // The empty state needs loaded content, no visible activities and the BOOKMARKED filter.
        if (emptyStateContent != null && shownActivityItems.isEmpty() && currentFilter == ActivityFilter.BOOKMARKED) {
            items.add(CustomContentEmptyStateListItem(emptyStateContent))
        }
        return items
    }

    /**
     * startWith null lets the list be built before the content arrives; the loaded content then
     * replaces it.
     */
    private fun bookmarksEmptyStateObservable(): Observable<Nullable<CustomContent>> {
        return contentRepository.getCustomContent(CustomContent.CustomContentCategory.ACTIVITIES, CustomContent.CustomContentKey.NO_BOOKMARKS_ADDED)
            .map { Nullable(it) }
            .toObservable()
            .startWith(Nullable<CustomContent>(null))
    }

    /**
     * Points are checked first, so a day with points shows LOGGED even when no longer available.
     */
    private fun resolveDayState(entry: Entry): DayState.State {
        return when {
            entry.totalPoints > 0 -> DayState.State.LOGGED
            entry.available -> DayState.State.UNLOGGED
            else -> DayState.State.LOCKED
        }
    }

    /**
     * The cases are tested in order and the first match wins; e.g. a locked entry gives NO_EDITING
     * even if the quiz is unanswered.
     */
    private fun resolveActivityState(
        activity: LocalActivity,
        entryActivity: EntryActivity?
    ): ActivityState {
        val isLocked = entryData.value?.entry?.locked ?: false

        return when {
            isLocked -> ActivityState.NO_EDITING
            !activity.quizAnswered() && !hasPromotionEnded -> ActivityState.QUIZ
            !activity.quizAnswered() && hasPromotionEnded -> ActivityState.NONE
            entryActivity != null -> ActivityState.EDIT
            noWorkInProgress -> ActivityState.SELECT_WOA
            (entryData.value?.entry?.activities?.size ?: 0) >= maxActivities -> ActivityState.MAX_LOGGED
            activity.quizAnswered() -> ActivityState.LOG
            else -> ActivityState.NONE
        }
    }

    /**
     * Anonymous gifts use generic strings; otherwise the hint names the giver's first name and the
     * message shows the full name in bold, paired with bonusPoints set earlier in loadEntriesData.
     */
    private fun composeGiftReceivedStrings(workBonus: BonusPoints) {
        giftReceivedHintData.value = String.format(context.getString(R.string.log_gift_hint),
            if (workBonus.flags.anonymous) {
                context.getString(R.string.studio_gift_points_participant)
            } else {
                workBonus.earnedByFirstName
            })

        giftReceivedMessageData.value = (if (workBonus.flags.anonymous) {
            context.getString(R.string.studio_gift_points_anonym)
        } else {
            String.format("<b>%s</b>", workBonus.earnedByName)
        }) to bonusPoints
    }
}
