/*
 * Runs a short pre-start flow of a survey page and a team introduction that leads into team setup,
 * then signals the screen to close. On creation it loads the current user and the promotion
 * together, builds a queue of pages from them and shows the first. Each moveToNextPage shows the
 * next queued page, or, once the queue is empty, marks the team tutorial as seen and closes. The
 * screen observes the page, the button texts and states, and a finish event through LiveData. Once
 * the tutorial flag write succeeds, a later skip closes at once without writing again.
 */
package com.selvovia.woa.presentation.prestart

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.survey.SurveyParentViewModel
import com.selvovia.woa.presentation.team.TeamHubViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class PrestartViewModel(application: Application) : BaseViewModel(application), SurveyParentViewModel {

    @Inject
    lateinit var promotionRepository: PromotionRepository
    @Inject
    lateinit var teamRepository: TeamRepository
    @Inject
    lateinit var userRepository: UserRepository

    private val pageData = MutableLiveData<PrestartPage>()
    val page: LiveData<PrestartPage> get() = pageData

    private val skipButtonData = MutableLiveData<CharSequence>(context.getText(R.string.skip_underlined))
    val skipButtonString: LiveData<CharSequence> get() = skipButtonData

    private val continueButtonAvailabilityData = MutableLiveData(false)
    val continueButtonAvailability: LiveData<Boolean> get() = continueButtonAvailabilityData

    private val finishPrestartEventsData = MutableLiveData<LiveEvent<Unit>>()
    val finishPrestartEvents: LiveData<LiveEvent<Unit>> get() = finishPrestartEventsData

    /**
     * The survey counts as page 1 and both team pages as page 2. For example, pageCount 2 on TEAM
     * formats (2, 2), while SURVEY with pageCount 1 shows an empty string. pageCount is read when
     * pageData changes.
     */
    val pageCountData: LiveData<String> = Transformations.map(pageData) {
        when(it) {
            PrestartPage.SURVEY -> if (pageCount == 1) "" else context.getString(R.string.prestart_page_count).format(1, pageCount)
            PrestartPage.TEAM_INTRO -> context.getString(R.string.prestart_page_count).format(2, pageCount)
            PrestartPage.TEAM -> context.getString(R.string.prestart_page_count).format(2, pageCount)
        }
    }

    /**
     * The skip button is hidden only while the survey is showing.
     */
    val skipButtonVisibility: LiveData<Boolean> = Transformations.map(pageData) {
        when(it) {
            PrestartPage.SURVEY -> false
            else                -> true
        }
    }

    /**
     * Holds the pages still to show; resolvePrestartPages fills it and moveToNextPage takes from
     * the front.
     */
    private var pages: List<PrestartPage> = listOf()
    /**
     * Holds 2 until the loaded data replaces it.
     */
    private var pageCount: Int = 2

    /**
     * Tells the TEAM page which tab to open; moveToTeamSetup sets it before posting TEAM.
     */
    var teamInitialTab: TeamHubViewModel.InitialTab = TeamHubViewModel.InitialTab.CREATE_TEAM

    init
    {
        // Injection must come first, because loadData reads the lateinit repositories.
        inject()
        loadData()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    override fun finishedSurvey() {
        moveToNextPage()
    }

    fun skipScreen() {
        // Once the flag write has succeeded, skip only closes; otherwise it writes the flag and
        // closes after the write completes.
        if (tutorialFlagUpdated) {
            closePrestart()
        }
        else {
            userFinishedTutorial(true)
        }
    }

    fun moveToNextPage() {
        if (pages.isEmpty()) {
            userFinishedTutorial(true)
            return
        }

        pageData.value = pages.first()
        pages = pages.drop(1)
    }

    fun moveToTeamIntro() {
        pageData.value = PrestartPage.TEAM_INTRO
    }

    fun moveToTeamSetup(type: Int) {
        // The result of fromInt is forced non-null, so an int with no matching tab throws before
        // the page changes.
        teamInitialTab = TeamHubViewModel.InitialTab.fromInt(type)!!
        pageData.value = PrestartPage.TEAM
    }

    fun finishedTeamSetup() {
        moveToNextPage()
    }

    fun continueTeamSetup() {
        // Relabels skip as continue and writes the tutorial flag without closing, so the next
        // skipScreen closes directly.
        skipButtonData.value = context.getText(R.string.continue_underlined)
        continueButtonAvailabilityData.value = true
        userFinishedTutorial(false)
    }

    fun restartTeamSetup() {
        // Reverts the button changes but leaves tutorialFlagUpdated as it is.
        continueButtonAvailabilityData.value = false
        skipButtonData.value = context.getText(R.string.skip_underlined)
    }

    private fun loadData() {
        // zip emits only when both loads succeed; if either fails, the error is logged and no page
        // is posted.
        Singles.zip(userRepository.loadCurrentUser(),
                    promotionRepository.loadPromotion()
        ).observeOn(AndroidSchedulers.mainThread())
         .subscribe(::resolvePrestartPages, ::logException)
         .addTo(disposables)
    }

    private fun resolvePrestartPages(data: Pair<User, Promotion>) {
        val newPages: MutableList<PrestartPage> = mutableListOf()

        if (data.first.surveyStatus.surveyAvailable) {
            newPages.add(PrestartPage.SURVEY)
        }

        // A null competition counts as not enrolling.
        if (data.second.teamsEnabled
          && data.second.competition?.duringEnrollment == true
          && data.first.teamId == null
          && !data.first.flags.hasSeenTeamTutorial) {

            newPages.add(PrestartPage.TEAM_INTRO)
        }


        pages = newPages
        // Unlike the intro condition, this ignores hasSeenTeamTutorial. With a survey available,
        // teams enrolling and no team, but the tutorial already seen, pages is [SURVEY] and
        // pageCount is 2, so the counter formats (1, 2).
        pageCount = if (data.second.teamsEnabled
                     && data.second.competition?.duringEnrollment == true
                     && data.first.teamId == null) 2 else 1
        // The list is empty when no survey is available and the team intro does not qualify, and
        // the screen then closes. The page is shown and then
        // removed from the queue, so the next moveToNextPage continues from the following entry.
        if (pages.isEmpty()) {
            closePrestart()
            return
        }
        pageData.value = pages.first()
        pages = pages.drop(1)
    }

    private var tutorialFlagUpdated = false
    private fun userFinishedTutorial(shouldClose: Boolean) {
        // Starts from the cached user and copies only the flags with hasSeenTeamTutorial set to
        // true.
        val user = userRepository.loadCurrentUser(Repository.Mode.CACHE)
                                 .map {
                                     val flags = it.flags.copy(hasSeenTeamTutorial = true)
                                     it.copy(flags = flags)
                                 }

        // The flag is set in doOnSuccess, before observeOn, so it changes only after the update
        // succeeds.
        user.flatMap {
                userRepository.updateUserData(it)
            }
            .doOnSuccess { tutorialFlagUpdated = true }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // With shouldClose false, the user stays on the current page.
                if (shouldClose)
                    closePrestart()
            }, ::logException)
            .addTo(disposables)
    }

    private fun closePrestart() {
        finishPrestartEventsData.newEvent()
    }

    /**
     * The declared order matches the flow: SURVEY, then TEAM_INTRO, then TEAM.
     */
    enum class PrestartPage {
        SURVEY,
        TEAM_INTRO,
        TEAM
    }
}
