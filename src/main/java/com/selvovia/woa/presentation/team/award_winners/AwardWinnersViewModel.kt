/*
 * Loads a promotion's competition weeks and shows the award-winning teams for whichever week is
 * chosen, plus a detail list for a tapped team. On creation the repositories are injected, then
 * the promotion is fetched; its weeks and competition are stored and the last active week is
 * selected. Each selected week goes into weekSubject as a 1-based number, which drives the team
 * repository's winners stream into team items and the list state. The UI keeps 0-based indexes, so
 * every push to the subject adds one. currentCompetition is shared state: the week selection and
 * the scoring type on detail rows both read it.
 */
package com.selvovia.woa.presentation.team.award_winners

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.Competition
import com.selvovia.woa.data.promotion.CompetitionWeek
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.teams.TeamMember
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.teams.remote.RemoteTeam
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.base.recyclerview.listitems.CustomContentEmptyStateListItem
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.team.join_team.TeamListItem
import com.selvovia.woa.presentation.team.team_details.binders.TeamMemberListItem
import com.selvovia.woa.util.extensions.distinct
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class AwardWinnersViewModel(application: Application) : BaseViewModel(application) {

      enum class ListState {
            FILLED,
            EMPTY
      }

      @Inject
      lateinit var teamRepository: TeamRepository

      @Inject
      lateinit var promotionRepository: PromotionRepository

      @Inject
      lateinit var contentRepository: ContentRepository

      private val weeksData = MutableLiveData<List<CompetitionWeek>>()
      val weeks: LiveData<List<CompetitionWeek>> = weeksData

      private val selectedWeekData = MutableLiveData<Int>()
      val selectedWeek: LiveData<Int> = selectedWeekData

      private val listStateData = MutableLiveData(ListState.FILLED)
      val listState: LiveData<ListState>
            get() = listStateData.distinct()

      private val teamsData = MutableLiveData<List<TeamListItem>>()
      val teams: LiveData<List<TeamListItem>> = teamsData

      private val selectedTeamListItemsData = MutableLiveData<List<ListItem>>()
      val selectedTeamListItems: LiveData<List<ListItem>> = selectedTeamListItemsData

      private val detailsDialogEventData = MutableLiveData<LiveEvent<Boolean>>()
      val detailsDialogEvent: LiveData<LiveEvent<Boolean>>
            get() = detailsDialogEventData

      private val noWinnersContentData = MutableLiveData<ListItem>()
      val noWinnersContent: LiveData<ListItem> = noWinnersContentData

      val content: LiveData<CompetitionWeek?>
            get() = Transformations.map(selectedWeekData) { weeksData.value?.get(it) }

      // Emits 1-based week numbers for loading the award winners
      private val weekSubject = BehaviorSubject.create<Int>()

      /**
       * Null until the promotion load succeeds; after that, week selection and member rows read
       * it.
       */
      var currentCompetition: Competition? = null

      init {
            // Must run before the loads, since they use the lateinit repositories that this call
            // fills.
            inject()
            loadData()
            loadContent()
      }

      override fun inject() {
            WoaApplication.appComponent.inject(this)
      }

      fun onWeekSelected(index: Int) {
            selectedWeekData.value = index
            // For example, index 0 in the UI requests week 1 from the repository.
            weekSubject.onNext(index + 1)
      }

      fun onSelectTeamClick(team: RemoteTeam) {
            // The items are set before the event fires, so the dialog finds the new team's rows
            // when it opens.
            selectedTeamListItemsData.value = composeAwardWinnerDetailsListItems(team)
            detailsDialogEventData.newEvent(true)
      }

      private fun loadData() {
            promotionRepository
                .loadPromotion(Repository.Mode.REFRESH)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                      // This runs on the main thread because assigning LiveData.value from another
                      // thread throws.
                      weeksData.value = it.competition?.weeks
                      currentCompetition = it.competition
                      // Runs after currentCompetition is assigned because selectCurrentWeek reads
                      // it.
                      selectCurrentWeek()
                }
                .observeOn(Schedulers.io())
                .flatMapObservable {
                      // The week number is pushed before this stream subscribes. BehaviorSubject
                      // replays its latest value, so that first week still reaches the repository,
                      // and each later selection fetches again.
                      teamRepository.getAwardWinnersObservable(weekSubject)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                          teamsData.value = it.map {
                                TeamListItem(it)
                          }
                          // An empty winners list switches the screen to the empty state, and the
                          // distinct wrapper on listState suppresses repeated values.
                          listStateData.value = if (it.isEmpty()) ListState.EMPTY else ListState.FILLED
                    },
                    ::logException
                )
                .addTo(disposables)
      }

      private fun loadContent() {
            contentRepository
                .getCustomContent(CustomContent.CustomContentCategory.COMPETITION, CustomContent.CustomContentKey.NO_WINNERS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { noWinnersContentData.value = CustomContentEmptyStateListItem(it) },
                    ::logException
                )
                .addTo(disposables)
      }

      private fun composeAwardWinnerDetailsListItems(team: RemoteTeam): MutableList<ListItem> {
            val details = mutableListOf<ListItem>()
            // The team's own row heads the list, and its members follow.
            details.add(TeamListItem(team))
            details.addAll(
                team.teamMembers
                    .sortedByDescending { it.isLeader }
                    .map { TeamMember(it) }
                    .map {
                          // If no competition has loaded, rows fall back to the LIMITED scoring
                          // type.
                          TeamMemberListItem(it, currentCompetition?.scoringType
                              ?: Competition.ScoringType.LIMITED)
                    }
            )
            return details
      }

      fun selectCurrentWeek() {
            currentCompetition?.let {
                  // If no week is active, nothing is selected and the winners load waits until
                  // a week is picked.
                  it.weeks.lastOrNull { week -> week.active }?.let { week ->
                        val weekIndex = week.weekNumber - 1
                        // When several weeks are active, the last one in list order wins. For
                        // example, weekNumber 3 gives index 2 in the UI and sends 3 to the
                        // subject.
                        selectedWeekData.value = weekIndex
                        weekSubject.onNext(weekIndex + 1)
                  }
            }
      }
}
