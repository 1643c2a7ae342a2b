/*
 * Declares the Dagger component that connects AppModule's providers to the app's view models and
 * to BottomNavigationView, so each of them can have its @Inject members filled after it is
 * created. Callers build one component with an AppModule holding the Application, then pass each
 * target to the matching inject overload. The needed values are resolved from the module's
 * provider methods. Because the component is @Singleton, each @Singleton provider hands the same
 * object to every target injected through one component instance, which is how repositories and
 * the navigation helper are shared across screens.
 */
package com.selvovia.woa.di

import com.selvovia.woa.presentation.debug.accounts.DebugViewModel
import com.selvovia.woa.presentation.eop.EOPViewModel
import com.selvovia.woa.presentation.eop.evaluation.EvaluationViewModel
import com.selvovia.woa.presentation.eop.result.PromotionResultViewModel
import com.selvovia.woa.presentation.gallery.GalleryViewModel
import com.selvovia.woa.presentation.image.ImageViewerViewModel
import com.selvovia.woa.presentation.learn.resources.ResourcesViewModel
import com.selvovia.woa.presentation.learn.why_woa.WhyWoaViewModel
import com.selvovia.woa.presentation.log.activities.SimpleDialogViewModel
import com.selvovia.woa.presentation.log.quiz.QuizDialogViewModel
import com.selvovia.woa.presentation.log.recording.HowItWorksViewModel
import com.selvovia.woa.presentation.log.recording.RecordingViewModel
import com.selvovia.woa.presentation.login.LoginViewModel
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.presentation.main.NewContentIndicatorViewModel
import com.selvovia.woa.presentation.menu.MenuViewModel
import com.selvovia.woa.presentation.notifications.NotificationsViewModel
import com.selvovia.woa.presentation.options.OptionsViewModel
import com.selvovia.woa.presentation.options.contact.ContactViewModel
import com.selvovia.woa.presentation.options.feedback.FeedbackViewModel
import com.selvovia.woa.presentation.options.info.AppInfoViewModel
import com.selvovia.woa.presentation.options.privacy.LegalityViewModel
import com.selvovia.woa.presentation.preferences.EmailPreferencesViewModel
import com.selvovia.woa.presentation.preferences.PersonalPreferencesViewModel
import com.selvovia.woa.presentation.prestart.PrestartViewModel
import com.selvovia.woa.presentation.prestart.welcome.EndPrestartViewModel
import com.selvovia.woa.presentation.prestart.welcome.WelcomeViewModel
import com.selvovia.woa.presentation.profile.activity.AllActivityViewModel
import com.selvovia.woa.presentation.profile.badges.BadgesViewModel
import com.selvovia.woa.presentation.profile.friends.FriendsViewModel
import com.selvovia.woa.presentation.profile.friends.OutgoingRequestOptionsViewModel
import com.selvovia.woa.presentation.profile.stats.StatsViewModel
import com.selvovia.woa.presentation.resources.CommentsViewModel
import com.selvovia.woa.presentation.resources.recipes.RecipeDetailsViewModel
import com.selvovia.woa.presentation.resources.recipes.RecipesListViewModel
import com.selvovia.woa.presentation.resources.sharing.ShareToEmailDialogViewModel
import com.selvovia.woa.presentation.resources.sharing.ShareToWallDialogViewModel
import com.selvovia.woa.presentation.resources.tips.TipDetailsViewModel
import com.selvovia.woa.presentation.resources.tips.TipsListViewModel
import com.selvovia.woa.presentation.selector.ImageSelectorViewModel
import com.selvovia.woa.presentation.studio.CompletedWorkViewModel
import com.selvovia.woa.presentation.studio.CurrentWorkViewModel
import com.selvovia.woa.presentation.studio.FinalizeWorkViewModel
import com.selvovia.woa.presentation.studio.FreeRevealWorkViewModel
import com.selvovia.woa.presentation.studio.PostedWorkViewModel
import com.selvovia.woa.presentation.studio.StudioViewModel
import com.selvovia.woa.presentation.studio.gift.GiftPointsSelectorViewModel
import com.selvovia.woa.presentation.studio.gift.GiftPointsViewModel
import com.selvovia.woa.presentation.studio.post.PostWorkViewModel
import com.selvovia.woa.presentation.survey.SurveyViewModel
import com.selvovia.woa.presentation.team.TeamHubViewModel
import com.selvovia.woa.presentation.team.award_winners.AwardWinnersViewModel
import com.selvovia.woa.presentation.team.create_team.CreateTeamViewModel
import com.selvovia.woa.presentation.team.join_team.JoinTeamViewModel
import com.selvovia.woa.presentation.team.team_details.EditTeamViewModel
import com.selvovia.woa.presentation.team.team_details.EmailTeamViewModel
import com.selvovia.woa.presentation.team.team_details.TeamViewModel
import com.selvovia.woa.presentation.team.team_prestart.TeamPrestartViewModel
import com.selvovia.woa.presentation.usermodal.UserDialogViewModel
import com.selvovia.woa.presentation.views.BottomNavigationView
import com.selvovia.woa.presentation.wall.WallViewModel
import com.selvovia.woa.presentation.wall.all.WallPostListViewModel
import com.selvovia.woa.presentation.wall.compose.ComposePostViewModel
import com.selvovia.woa.presentation.wall.detail.WallPostViewModel

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun inject(target: DebugViewModel)

    fun inject(target: EOPViewModel)
    fun inject(target: EvaluationViewModel)
    fun inject(target: PromotionResultViewModel)

    fun inject(target: GalleryViewModel)
    fun inject(target: ImageViewerViewModel)

    fun inject(target: ResourcesViewModel)
    fun inject(target: WhyWoaViewModel)

    fun inject(target: SimpleDialogViewModel)
    fun inject(target: QuizDialogViewModel)
    fun inject(target: HowItWorksViewModel)
    fun inject(target: RecordingViewModel)

    fun inject(target: LoginViewModel)
    fun inject(target: MainActivityViewModel)
    fun inject(target: NewContentIndicatorViewModel)

    fun inject(target: MenuViewModel)
    fun inject(target: NotificationsViewModel)
    fun inject(target: OptionsViewModel)
    fun inject(target: ContactViewModel)
    fun inject(target: FeedbackViewModel)
    fun inject(target: AppInfoViewModel)
    fun inject(target: LegalityViewModel)
    fun inject(target: EmailPreferencesViewModel)
    fun inject(target: PersonalPreferencesViewModel)

    fun inject(target: PrestartViewModel)
    fun inject(target: EndPrestartViewModel)
    fun inject(target: WelcomeViewModel)

    fun inject(target: AllActivityViewModel)
    fun inject(target: BadgesViewModel)
    fun inject(target: FriendsViewModel)
    fun inject(target: OutgoingRequestOptionsViewModel)
    fun inject(target: StatsViewModel)

    /**
     * Any of these targets that injects PostsRepository gets its own fresh instance, because that
     * provider in AppModule is unscoped.
     */
    fun inject(target: CommentsViewModel)
    fun inject(target: RecipeDetailsViewModel)
    fun inject(target: RecipesListViewModel)
    fun inject(target: ShareToEmailDialogViewModel)
    fun inject(target: ShareToWallDialogViewModel)
    fun inject(target: TipDetailsViewModel)
    fun inject(target: TipsListViewModel)

    fun inject(target: ImageSelectorViewModel)

    fun inject(target: CompletedWorkViewModel)
    fun inject(target: CurrentWorkViewModel)
    fun inject(target: FinalizeWorkViewModel)
    fun inject(target: FreeRevealWorkViewModel)
    fun inject(target: PostedWorkViewModel)
    fun inject(target: StudioViewModel)
    fun inject(target: GiftPointsSelectorViewModel)
    fun inject(target: GiftPointsViewModel)
    fun inject(target: PostWorkViewModel)

    fun inject(target: SurveyViewModel)

    fun inject(target: TeamHubViewModel)
    fun inject(target: AwardWinnersViewModel)
    fun inject(target: CreateTeamViewModel)
    fun inject(target: JoinTeamViewModel)
    fun inject(target: EditTeamViewModel)
    fun inject(target: EmailTeamViewModel)
    fun inject(target: TeamViewModel)
    fun inject(target: TeamPrestartViewModel)

    fun inject(target: UserDialogViewModel)

    // Views
    fun inject(target: BottomNavigationView)

    fun inject(target: WallViewModel)
    fun inject(target: WallPostListViewModel)
    fun inject(target: ComposePostViewModel)
    fun inject(target: WallPostViewModel)
}
