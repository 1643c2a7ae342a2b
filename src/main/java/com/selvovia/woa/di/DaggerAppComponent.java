/*
 * Supplies the app's repositories and NavigationHelper to view models. Each type has its own
 * public inject overload, which writes the dependencies into the object through that type's
 * members injector. A Builder takes a non-null AppModule and constructs the component. The
 * constructor then runs initialize, which wires ten cached providers that all read from one shared
 * cached Context provider. A cached provider hands out one instance for the component's whole
 * life. Seven other repository types are built anew on every request, so those instances are never
 * shared between view models. Injection can only happen after build(), and every dependency is
 * fetched synchronously inside the inject call.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.application.NavigationHelper;
import com.selvovia.woa.data.accounts.AccountsRepository;
import com.selvovia.woa.data.activities.ActivityRepository;
import com.selvovia.woa.data.activitysummary.ActivitySummaryRepository;
import com.selvovia.woa.data.badges.BadgesRepository;
import com.selvovia.woa.data.entries.EntriesRepository;
import com.selvovia.woa.data.file.ImageRepository;
import com.selvovia.woa.data.flags.local.LocalFlagsRepository;
import com.selvovia.woa.data.friends.FriendshipRepository;
import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.selector.ImageSelectorRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;
import com.selvovia.woa.presentation.alert.PostAttachedUsersDialogControllerViewModel_MembersInjector;
import com.selvovia.woa.presentation.debug.accounts.DebugViewModel;
import com.selvovia.woa.presentation.debug.accounts.DebugViewModel_MembersInjector;
import com.selvovia.woa.presentation.eop.EOPViewModel;
import com.selvovia.woa.presentation.eop.EOPViewModel_MembersInjector;
import com.selvovia.woa.presentation.eop.evaluation.EvaluationViewModel;
import com.selvovia.woa.presentation.eop.evaluation.EvaluationViewModel_MembersInjector;
import com.selvovia.woa.presentation.eop.result.PromotionResultViewModel;
import com.selvovia.woa.presentation.eop.result.PromotionResultViewModel_MembersInjector;
import com.selvovia.woa.presentation.gallery.GalleryViewModel;
import com.selvovia.woa.presentation.gallery.GalleryViewModel_MembersInjector;
import com.selvovia.woa.presentation.image.ImageViewerViewModel;
import com.selvovia.woa.presentation.learn.resources.ResourcesViewModel;
import com.selvovia.woa.presentation.learn.resources.ResourcesViewModel_MembersInjector;
import com.selvovia.woa.presentation.learn.why_woa.WhyWoaViewModel;
import com.selvovia.woa.presentation.learn.why_woa.WhyWoaViewModel_MembersInjector;
import com.selvovia.woa.presentation.log.activities.SimpleDialogViewModel;
import com.selvovia.woa.presentation.log.activities.SimpleDialogViewModel_MembersInjector;
import com.selvovia.woa.presentation.log.quiz.QuizDialogViewModel;
import com.selvovia.woa.presentation.log.quiz.QuizDialogViewModel_MembersInjector;
import com.selvovia.woa.presentation.log.recording.HowItWorksViewModel;
import com.selvovia.woa.presentation.log.recording.HowItWorksViewModel_MembersInjector;
import com.selvovia.woa.presentation.log.recording.RecordingViewModel;
import com.selvovia.woa.presentation.log.recording.RecordingViewModel_MembersInjector;
import com.selvovia.woa.presentation.login.LoginViewModel;
import com.selvovia.woa.presentation.login.LoginViewModel_MembersInjector;
import com.selvovia.woa.presentation.main.MainActivityViewModel;
import com.selvovia.woa.presentation.main.MainActivityViewModel_MembersInjector;
import com.selvovia.woa.presentation.main.NewContentIndicatorViewModel;
import com.selvovia.woa.presentation.main.NewContentIndicatorViewModel_MembersInjector;
import com.selvovia.woa.presentation.menu.MenuViewModel;
import com.selvovia.woa.presentation.menu.MenuViewModel_MembersInjector;
import com.selvovia.woa.presentation.notifications.NotificationsViewModel;
import com.selvovia.woa.presentation.notifications.NotificationsViewModel_MembersInjector;
import com.selvovia.woa.presentation.options.OptionsViewModel;
import com.selvovia.woa.presentation.options.OptionsViewModel_MembersInjector;
import com.selvovia.woa.presentation.options.contact.ContactViewModel;
import com.selvovia.woa.presentation.options.contact.ContactViewModel_MembersInjector;
import com.selvovia.woa.presentation.options.feedback.FeedbackViewModel;
import com.selvovia.woa.presentation.options.feedback.FeedbackViewModel_MembersInjector;
import com.selvovia.woa.presentation.options.info.AppInfoViewModel;
import com.selvovia.woa.presentation.options.info.AppInfoViewModel_MembersInjector;
import com.selvovia.woa.presentation.options.privacy.LegalityViewModel;
import com.selvovia.woa.presentation.options.privacy.LegalityViewModel_MembersInjector;
import com.selvovia.woa.presentation.preferences.EmailPreferencesViewModel;
import com.selvovia.woa.presentation.preferences.EmailPreferencesViewModel_MembersInjector;
import com.selvovia.woa.presentation.preferences.PersonalPreferencesViewModel;
import com.selvovia.woa.presentation.preferences.PersonalPreferencesViewModel_MembersInjector;
import com.selvovia.woa.presentation.prestart.PrestartViewModel;
import com.selvovia.woa.presentation.prestart.PrestartViewModel_MembersInjector;
import com.selvovia.woa.presentation.prestart.welcome.EndPrestartViewModel;
import com.selvovia.woa.presentation.prestart.welcome.EndPrestartViewModel_MembersInjector;
import com.selvovia.woa.presentation.prestart.welcome.WelcomeViewModel;
import com.selvovia.woa.presentation.prestart.welcome.WelcomeViewModel_MembersInjector;
import com.selvovia.woa.presentation.profile.activity.AllActivityViewModel;
import com.selvovia.woa.presentation.profile.activity.AllActivityViewModel_MembersInjector;
import com.selvovia.woa.presentation.profile.badges.BadgesViewModel;
import com.selvovia.woa.presentation.profile.badges.BadgesViewModel_MembersInjector;
import com.selvovia.woa.presentation.profile.friends.FriendsViewModel;
import com.selvovia.woa.presentation.profile.friends.FriendsViewModel_MembersInjector;
import com.selvovia.woa.presentation.profile.friends.OutgoingRequestOptionsViewModel;
import com.selvovia.woa.presentation.profile.friends.OutgoingRequestOptionsViewModel_MembersInjector;
import com.selvovia.woa.presentation.profile.stats.StatsViewModel;
import com.selvovia.woa.presentation.profile.stats.StatsViewModel_MembersInjector;
import com.selvovia.woa.presentation.resources.CommentsViewModel;
import com.selvovia.woa.presentation.resources.CommentsViewModel_MembersInjector;
import com.selvovia.woa.presentation.resources.recipes.RecipeDetailsViewModel;
import com.selvovia.woa.presentation.resources.recipes.RecipeDetailsViewModel_MembersInjector;
import com.selvovia.woa.presentation.resources.recipes.RecipesListViewModel;
import com.selvovia.woa.presentation.resources.recipes.RecipesListViewModel_MembersInjector;
import com.selvovia.woa.presentation.resources.sharing.ShareToEmailDialogViewModel;
import com.selvovia.woa.presentation.resources.sharing.ShareToEmailDialogViewModel_MembersInjector;
import com.selvovia.woa.presentation.resources.sharing.ShareToWallDialogViewModel;
import com.selvovia.woa.presentation.resources.sharing.ShareToWallDialogViewModel_MembersInjector;
import com.selvovia.woa.presentation.resources.tips.TipDetailsViewModel;
import com.selvovia.woa.presentation.resources.tips.TipDetailsViewModel_MembersInjector;
import com.selvovia.woa.presentation.resources.tips.TipsListViewModel;
import com.selvovia.woa.presentation.resources.tips.TipsListViewModel_MembersInjector;
import com.selvovia.woa.presentation.selector.ImageSelectorViewModel;
import com.selvovia.woa.presentation.selector.ImageSelectorViewModel_MembersInjector;
import com.selvovia.woa.presentation.studio.CompletedWorkViewModel;
import com.selvovia.woa.presentation.studio.CompletedWorkViewModel_MembersInjector;
import com.selvovia.woa.presentation.studio.CurrentWorkViewModel;
import com.selvovia.woa.presentation.studio.CurrentWorkViewModel_MembersInjector;
import com.selvovia.woa.presentation.studio.FinalizeWorkViewModel;
import com.selvovia.woa.presentation.studio.FinalizeWorkViewModel_MembersInjector;
import com.selvovia.woa.presentation.studio.FreeRevealWorkViewModel;
import com.selvovia.woa.presentation.studio.FreeRevealWorkViewModel_MembersInjector;
import com.selvovia.woa.presentation.studio.PostedWorkViewModel;
import com.selvovia.woa.presentation.studio.PostedWorkViewModel_MembersInjector;
import com.selvovia.woa.presentation.studio.StudioViewModel;
import com.selvovia.woa.presentation.studio.StudioViewModel_MembersInjector;
import com.selvovia.woa.presentation.studio.gift.GiftPointsSelectorViewModel;
import com.selvovia.woa.presentation.studio.gift.GiftPointsSelectorViewModel_MembersInjector;
import com.selvovia.woa.presentation.studio.gift.GiftPointsViewModel;
import com.selvovia.woa.presentation.studio.gift.GiftPointsViewModel_MembersInjector;
import com.selvovia.woa.presentation.studio.post.PostWorkViewModel;
import com.selvovia.woa.presentation.studio.post.PostWorkViewModel_MembersInjector;
import com.selvovia.woa.presentation.survey.SurveyViewModel;
import com.selvovia.woa.presentation.survey.SurveyViewModel_MembersInjector;
import com.selvovia.woa.presentation.team.TeamHubViewModel;
import com.selvovia.woa.presentation.team.TeamHubViewModel_MembersInjector;
import com.selvovia.woa.presentation.team.award_winners.AwardWinnersViewModel;
import com.selvovia.woa.presentation.team.award_winners.AwardWinnersViewModel_MembersInjector;
import com.selvovia.woa.presentation.team.create_team.CreateTeamViewModel;
import com.selvovia.woa.presentation.team.create_team.CreateTeamViewModel_MembersInjector;
import com.selvovia.woa.presentation.team.join_team.JoinTeamViewModel;
import com.selvovia.woa.presentation.team.join_team.JoinTeamViewModel_MembersInjector;
import com.selvovia.woa.presentation.team.team_details.EditTeamViewModel;
import com.selvovia.woa.presentation.team.team_details.EditTeamViewModel_MembersInjector;
import com.selvovia.woa.presentation.team.team_details.EmailTeamViewModel;
import com.selvovia.woa.presentation.team.team_details.EmailTeamViewModel_MembersInjector;
import com.selvovia.woa.presentation.team.team_details.TeamViewModel;
import com.selvovia.woa.presentation.team.team_details.TeamViewModel_MembersInjector;
import com.selvovia.woa.presentation.team.team_prestart.TeamPrestartViewModel;
import com.selvovia.woa.presentation.team.team_prestart.TeamPrestartViewModel_MembersInjector;
import com.selvovia.woa.presentation.usermodal.UserDialogViewModel;
import com.selvovia.woa.presentation.usermodal.UserDialogViewModel_MembersInjector;
import com.selvovia.woa.presentation.views.BottomNavigationView;
import com.selvovia.woa.presentation.wall.WallViewModel;
import com.selvovia.woa.presentation.wall.WallViewModel_MembersInjector;
import com.selvovia.woa.presentation.wall.all.WallPostListViewModel;
import com.selvovia.woa.presentation.wall.all.WallPostListViewModel_MembersInjector;
import com.selvovia.woa.presentation.wall.compose.ComposePostViewModel;
import com.selvovia.woa.presentation.wall.compose.ComposePostViewModel_MembersInjector;
import com.selvovia.woa.presentation.wall.detail.WallPostViewModel;
import com.selvovia.woa.presentation.wall.detail.WallPostViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements AppComponent by holding the module, the cached providers and one private inject
 * helper per view model type. Each public inject overload forwards to the matching helper, which
 * calls the static setters of that type's members injector one by one. Shared objects come from
 * DoubleCheck providers. Per-call objects come from the private get methods, which construct them
 * directly or through the module's posts factory.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept after construction because getPostsRepository passes it to the module's posts factory on
   * every call. The other factories only see it once, in initialize.
   */
  private final AppModule appModule;

  /**
   * Root of the graph: every cached provider below and every repository built by the get methods
   * reads its Context from here. DoubleCheck makes the module's context factory run at most once,
   * so all of them share one Context object. This field is assigned inside the first statement of
   * initialize, because the remaining statements read it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Read only by the MainActivityViewModel and EvaluationViewModel injections, so both receive the
   * same NavigationHelper object for the lifetime of this component.
   */
  private Provider<NavigationHelper> provideNavigationHelperProvider;

  /**
   * Cached, so every view model injected by this component shares one UserRepository. Many
   * injections read it, including the four that set it through
   * PostAttachedUsersDialogControllerViewModel_MembersInjector.
   */
  private Provider<UserRepository> provideUserRepositoryProvider;

  /**
   * Shared by nine injections: MainActivity, Studio, Menu, Friends, CreateTeam, JoinTeam, Team,
   * Notifications and NewContentIndicator view models. State held in the repository is therefore
   * visible to all of them.
   */
  private Provider<NotificationRepository> provideNotificationRepositoryProvider;

  /**
   * Cached PromotionRepository that is read by a large share of the injections. All of them
   * receive the same instance, so any state it holds is common to those screens.
   */
  private Provider<PromotionRepository> providePromotionRepositoryProvider;

  /**
   * Cached ContentRepository shared by every injection that asks for content. The list screens,
   * detail screens and dialogs therefore read through one object.
   */
  private Provider<ContentRepository> provideContentRepositoryProvider;

  /**
   * Despite the field name, this yields an ImageRepository. The Studio, ImageSelector,
   * PersonalPreferences and ComposePost injections read it, so those four share one instance.
   */
  private Provider<ImageRepository> provideFileRepositoryProvider;

  /**
   * Shared by eight injections: GiftPoints, GiftPointsSelector, UserDialog, Friends,
   * OutgoingRequestOptions, Gallery, ComposePost and NewContentIndicator view models.
   */
  private Provider<FriendshipRepository> provideFriendshipRepositoryProvider;

  /**
   * Read only by the AllActivityViewModel injection, where it is passed to the setter named
   * injectActivityRepository.
   */
  private Provider<ActivitySummaryRepository> provideActivitySummaryRepositoryProvider;

  /**
   * Read by the Recording and Quiz dialog injections, so both share one EntriesRepository.
   */
  private Provider<EntriesRepository> provideEntriesRepositoryProvider;

  /**
   * Holds the ActivityRepository type. It is read by the Recording and Quiz dialog injections,
   * which get the same object.
   */
  private Provider<ActivityRepository> provideActivitiesRepositoryProvider;

  /**
   * Private, so the only way in is Builder.build, which has already rejected a missing module.
   * initialize runs here, so every provider field is set before any inject method can run.
   */
  private DaggerAppComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam);
  }

  /**
   * Starting point for creating a component: the caller must set a module through the returned
   * Builder and then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new LocalFlagsRepository on every call, with no caching. MainActivityViewModel and
   * LoginViewModel each get their own instance. It depends on initialize having set the context
   * provider.
   */
  private LocalFlagsRepository getLocalFlagsRepository() {
    return new LocalFlagsRepository(provideContextProvider.get());
  }

  /**
   * Builds a new WorkRepository per call. Fourteen injections use it, from MainActivity through
   * Gallery, and each view model holds a separate object. Any state shared between them must live
   * behind the context or elsewhere, not in the repository instance.
   */
  private WorkRepository getWorkRepository() {
    return new WorkRepository(provideContextProvider.get());
  }

  /**
   * New TeamRepository per call, used by twelve injections including Studio, Gallery and every
   * team screen. Two team screens therefore never hold the same TeamRepository object.
   */
  private TeamRepository getTeamRepository() {
    return new TeamRepository(provideContextProvider.get());
  }

  /**
   * New instance per call; only the ImageSelectorViewModel injection uses it.
   */
  private ImageSelectorRepository getImageSelectorRepository() {
    return new ImageSelectorRepository(provideContextProvider.get());
  }

  /**
   * New instance per call; only the BadgesViewModel injection uses it.
   */
  private BadgesRepository getBadgesRepository() {
    return new BadgesRepository(provideContextProvider.get());
  }

  /**
   * Goes through the module's factory method instead of a constructor, and the result is not
   * cached. The module is asked again for each of the eight injections that need posts:
   * RecipeDetails, TipDetails, Comments, Gallery, Wall, WallPostList, ComposePost and WallPost.
   */
  private PostsRepository getPostsRepository() {
    return AppModule_ProvidePostsRepositoryFactory.providePostsRepository(appModule, provideContextProvider.get());
  }

  /**
   * New instance per call; only the DebugViewModel injection uses it.
   */
  private AccountsRepository getAccountsRepository() {
    return new AccountsRepository(provideContextProvider.get());
  }

  /**
   * Wires the cached providers once, in the constructor. DoubleCheck defers each module factory
   * until the first get(), then returns that same object on later calls, with locking so
   * concurrent first calls still see one instance. Nothing is built here. For example, if the
   * first injection is OptionsViewModel, only the Context and the UserRepository are created at
   * that moment.
   */
  private void initialize(final AppModule appModuleParam) {
    // The context provider is assigned inside the argument of the NavigationHelper factory, and
    // Java evaluates that assignment before create runs. As a result the field is non-null when
    // the next nine statements read it. If any of them were moved above this line, it would
    // capture a null provider, and that provider would fail on its first get().
    this.provideNavigationHelperProvider = DoubleCheck.provider(AppModule_ProvideNavigationHelperFactory.create(appModuleParam, (this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam)))));
    // This statement and every one after it reuse the same cached context provider, so each module
    // factory sees one shared Context.
    this.provideUserRepositoryProvider = DoubleCheck.provider(AppModule_ProvideUserRepositoryFactory.create(appModuleParam, this.provideContextProvider));
    this.provideNotificationRepositoryProvider = DoubleCheck.provider(AppModule_ProvideNotificationRepositoryFactory.create(appModuleParam, this.provideContextProvider));
    this.providePromotionRepositoryProvider = DoubleCheck.provider(AppModule_ProvidePromotionRepositoryFactory.create(appModuleParam, this.provideContextProvider));
    this.provideContentRepositoryProvider = DoubleCheck.provider(AppModule_ProvideContentRepositoryFactory.create(appModuleParam, this.provideContextProvider));
    this.provideFileRepositoryProvider = DoubleCheck.provider(AppModule_ProvideFileRepositoryFactory.create(appModuleParam, this.provideContextProvider));
    this.provideFriendshipRepositoryProvider = DoubleCheck.provider(AppModule_ProvideFriendshipRepositoryFactory.create(appModuleParam, this.provideContextProvider));
    this.provideActivitySummaryRepositoryProvider = DoubleCheck.provider(AppModule_ProvideActivitySummaryRepositoryFactory.create(appModuleParam, this.provideContextProvider));
    this.provideEntriesRepositoryProvider = DoubleCheck.provider(AppModule_ProvideEntriesRepositoryFactory.create(appModuleParam, this.provideContextProvider));
    this.provideActivitiesRepositoryProvider = DoubleCheck.provider(AppModule_ProvideActivitiesRepositoryFactory.create(appModuleParam, this.provideContextProvider));
  }

  /**
   * Overloads are chosen at compile time from the argument's declared type. A view model held in a
   * variable of another listed type gets that type's injection instead of its own.
   */
  @Override
  public void inject(MainActivityViewModel viewModel) {
    injectMainActivityViewModel(viewModel);
  }

  @Override
  public void inject(LoginViewModel viewModel) {
    injectLoginViewModel(viewModel);
  }

  @Override
  public void inject(StudioViewModel viewModel) {
    injectStudioViewModel(viewModel);
  }

  @Override
  public void inject(CurrentWorkViewModel viewModel) {
    injectCurrentWorkViewModel(viewModel);
  }

  @Override
  public void inject(CompletedWorkViewModel viewModel) {
    injectCompletedWorkViewModel(viewModel);
  }

  @Override
  public void inject(PostedWorkViewModel viewModel) {
    injectPostedWorkViewModel(viewModel);
  }

  @Override
  public void inject(FinalizeWorkViewModel viewModel) {
    injectFinalizeWorkViewModel(viewModel);
  }

  @Override
  public void inject(FreeRevealWorkViewModel viewModel) {
    injectFreeRevealWorkViewModel(viewModel);
  }

  @Override
  public void inject(GiftPointsViewModel viewModel) {
    injectGiftPointsViewModel(viewModel);
  }

  @Override
  public void inject(GiftPointsSelectorViewModel viewModel) {
    injectGiftPointsSelectorViewModel(viewModel);
  }

  @Override
  public void inject(ImageSelectorViewModel viewModel) {
    injectImageSelectorViewModel(viewModel);
  }

  @Override
  public void inject(PostWorkViewModel viewModel) {
    injectPostWorkViewModel(viewModel);
  }

  @Override
  public void inject(OptionsViewModel viewModel) {
    injectOptionsViewModel(viewModel);
  }

  @Override
  public void inject(PersonalPreferencesViewModel viewModel) {
    injectPersonalPreferencesViewModel(viewModel);
  }

  @Override
  public void inject(EmailPreferencesViewModel viewModel) {
    injectEmailPreferencesViewModel(viewModel);
  }

  @Override
  public void inject(AppInfoViewModel viewModel) {
    injectAppInfoViewModel(viewModel);
  }

  @Override
  public void inject(LegalityViewModel viewModel) {
    injectLegalityViewModel(viewModel);
  }

  @Override
  public void inject(ContactViewModel viewModel) {
    injectContactViewModel(viewModel);
  }

  @Override
  public void inject(FeedbackViewModel viewModel) {
    injectFeedbackViewModel(viewModel);
  }

  @Override
  public void inject(MenuViewModel viewModel) {
    injectMenuViewModel(viewModel);
  }

  @Override
  public void inject(UserDialogViewModel viewModel) {
    injectUserDialogViewModel(viewModel);
  }

  @Override
  public void inject(FriendsViewModel viewModel) {
    injectFriendsViewModel(viewModel);
  }

  @Override
  public void inject(BadgesViewModel viewModel) {
    injectBadgesViewModel(viewModel);
  }

  @Override
  public void inject(AllActivityViewModel viewModel) {
    injectAllActivityViewModel(viewModel);
  }

  @Override
  public void inject(OutgoingRequestOptionsViewModel viewModel) {
    injectOutgoingRequestOptionsViewModel(viewModel);
  }

  @Override
  public void inject(RecordingViewModel viewModel) {
    injectRecordingViewModel(viewModel);
  }

  @Override
  public void inject(RecipesListViewModel viewModel) {
    injectRecipesListViewModel(viewModel);
  }

  @Override
  public void inject(RecipeDetailsViewModel viewModel) {
    injectRecipeDetailsViewModel(viewModel);
  }

  @Override
  public void inject(TipsListViewModel viewModel) {
    injectTipsListViewModel(viewModel);
  }

  @Override
  public void inject(TipDetailsViewModel viewModel) {
    injectTipDetailsViewModel(viewModel);
  }

  @Override
  public void inject(CommentsViewModel viewModel) {
    injectCommentsViewModel(viewModel);
  }

  @Override
  public void inject(ShareToWallDialogViewModel viewModel) {
    injectShareToWallDialogViewModel(viewModel);
  }

  @Override
  public void inject(ShareToEmailDialogViewModel viewModel) {
    injectShareToEmailDialogViewModel(viewModel);
  }

  @Override
  public void inject(QuizDialogViewModel viewModel) {
    injectQuizDialogViewModel(viewModel);
  }

  @Override
  public void inject(SimpleDialogViewModel viewModel) {
    injectSimpleDialogViewModel(viewModel);
  }

  @Override
  public void inject(TeamHubViewModel viewModel) {
    injectTeamHubViewModel(viewModel);
  }

  @Override
  public void inject(GalleryViewModel viewModel) {
    injectGalleryViewModel(viewModel);
  }

  @Override
  public void inject(WallViewModel viewModel) {
    injectWallViewModel(viewModel);
  }

  @Override
  public void inject(WallPostListViewModel viewModel) {
    injectWallPostListViewModel(viewModel);
  }

  @Override
  public void inject(ComposePostViewModel viewModel) {
    injectComposePostViewModel(viewModel);
  }

  @Override
  public void inject(PrestartViewModel viewModel) {
    injectPrestartViewModel(viewModel);
  }

  @Override
  public void inject(WelcomeViewModel viewModel) {
    injectWelcomeViewModel(viewModel);
  }

  @Override
  public void inject(SurveyViewModel viewModel) {
    injectSurveyViewModel(viewModel);
  }

  @Override
  public void inject(TeamPrestartViewModel viewModel) {
    injectTeamPrestartViewModel(viewModel);
  }

  @Override
  public void inject(EndPrestartViewModel viewModel) {
    injectEndPrestartViewModel(viewModel);
  }

  @Override
  public void inject(CreateTeamViewModel viewModel) {
    injectCreateTeamViewModel(viewModel);
  }

  @Override
  public void inject(JoinTeamViewModel viewModel) {
    injectJoinTeamViewModel(viewModel);
  }

  @Override
  public void inject(AwardWinnersViewModel viewModel) {
    injectAwardWinnersViewModel(viewModel);
  }

  @Override
  public void inject(TeamViewModel viewModel) {
    injectTeamViewModel(viewModel);
  }

  @Override
  public void inject(EditTeamViewModel viewModel) {
    injectEditTeamViewModel(viewModel);
  }

  @Override
  public void inject(EmailTeamViewModel viewModel) {
    injectEmailTeamViewModel(viewModel);
  }

  @Override
  public void inject(NotificationsViewModel viewModel) {
    injectNotificationsViewModel(viewModel);
  }

  @Override
  public void inject(WhyWoaViewModel viewModel) {
    injectWhyWoaViewModel(viewModel);
  }

  @Override
  public void inject(ResourcesViewModel viewModel) {
    injectResourcesViewModel(viewModel);
  }

  @Override
  public void inject(DebugViewModel viewModel) {
    injectDebugViewModel(viewModel);
  }

  @Override
  public void inject(EOPViewModel viewModel) {
    injectEOPViewModel(viewModel);
  }

  @Override
  public void inject(PromotionResultViewModel viewModel) {
    injectPromotionResultViewModel(viewModel);
  }

  @Override
  public void inject(EvaluationViewModel viewModel) {
    injectEvaluationViewModel(viewModel);
  }

  @Override
  public void inject(StatsViewModel viewModel) {
    injectStatsViewModel(viewModel);
  }

  @Override
  public void inject(WallPostViewModel viewModel) {
    injectWallPostViewModel(viewModel);
  }

  @Override
  public void inject(NewContentIndicatorViewModel viewModel) {
    injectNewContentIndicatorViewModel(viewModel);
  }

  @Override
  public void inject(HowItWorksViewModel viewModel) {
    injectHowItWorksViewModel(viewModel);
  }

  /**
   * Sets seven members: five come from cached providers, and the LocalFlagsRepository and
   * WorkRepository are new objects made during this call. The NavigationHelper it receives is the
   * same object that EvaluationViewModel gets.
   */
  private MainActivityViewModel injectMainActivityViewModel(MainActivityViewModel instance) {
    MainActivityViewModel_MembersInjector.injectNavigationHelper(instance, provideNavigationHelperProvider.get());
    MainActivityViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    MainActivityViewModel_MembersInjector.injectNotificationRepository(instance, provideNotificationRepositoryProvider.get());
    MainActivityViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    MainActivityViewModel_MembersInjector.injectLocalFlagsRepository(instance, getLocalFlagsRepository());
    MainActivityViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    MainActivityViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    return instance;
  }

  /**
   * Five members. User, promotion and content repositories are the shared instances, while
   * WorkRepository and LocalFlagsRepository are constructed anew for this login view model.
   */
  private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
    LoginViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    LoginViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    LoginViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    LoginViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    LoginViewModel_MembersInjector.injectLocalFlagsRepository(instance, getLocalFlagsRepository());
    return instance;
  }

  /**
   * Seven members. Four are shared, namely user, image, promotion and notification. Work, local
   * flags and team repositories are built just for this studio view model.
   */
  private StudioViewModel injectStudioViewModel(StudioViewModel instance) {
    StudioViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    StudioViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    StudioViewModel_MembersInjector.injectImageRepository(instance, provideFileRepositoryProvider.get());
    StudioViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    StudioViewModel_MembersInjector.injectLocalFlagsRepository(instance, getLocalFlagsRepository());
    StudioViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    StudioViewModel_MembersInjector.injectNotificationRepository(instance, provideNotificationRepositoryProvider.get());
    return instance;
  }

  /**
   * Four members. Only the WorkRepository is new; the user, promotion and content repositories are
   * the same ones other screens hold.
   */
  private CurrentWorkViewModel injectCurrentWorkViewModel(CurrentWorkViewModel instance) {
    CurrentWorkViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    CurrentWorkViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    CurrentWorkViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    CurrentWorkViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Receives only a newly built WorkRepository. Two CompletedWorkViewModel objects never share
   * one.
   */
  private CompletedWorkViewModel injectCompletedWorkViewModel(CompletedWorkViewModel instance) {
    CompletedWorkViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    return instance;
  }

  /**
   * Receives only a newly built WorkRepository, separate from the one any other work screen holds.
   */
  private PostedWorkViewModel injectPostedWorkViewModel(PostedWorkViewModel instance) {
    PostedWorkViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    return instance;
  }

  /**
   * Three members. A new WorkRepository, plus the shared promotion and user repositories.
   */
  private FinalizeWorkViewModel injectFinalizeWorkViewModel(FinalizeWorkViewModel instance) {
    FinalizeWorkViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    FinalizeWorkViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    FinalizeWorkViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Two members. A new WorkRepository and the shared PromotionRepository.
   */
  private FreeRevealWorkViewModel injectFreeRevealWorkViewModel(FreeRevealWorkViewModel instance) {
    FreeRevealWorkViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    FreeRevealWorkViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Two members. A new WorkRepository and the FriendshipRepository shared with the friends and
   * wall screens.
   */
  private GiftPointsViewModel injectGiftPointsViewModel(GiftPointsViewModel instance) {
    GiftPointsViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    GiftPointsViewModel_MembersInjector.injectFriendshipRepository(instance, provideFriendshipRepositoryProvider.get());
    return instance;
  }

  /**
   * Five members. Content, user, promotion and friendship repositories are shared, and the
   * WorkRepository is new for this selector.
   */
  private GiftPointsSelectorViewModel injectGiftPointsSelectorViewModel(
      GiftPointsSelectorViewModel instance) {
    GiftPointsSelectorViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    GiftPointsSelectorViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    GiftPointsSelectorViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    GiftPointsSelectorViewModel_MembersInjector.injectFriendshipRepository(instance, provideFriendshipRepositoryProvider.get());
    GiftPointsSelectorViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    return instance;
  }

  /**
   * Three members. The ImageSelectorRepository is built anew, while the PromotionRepository and
   * the ImageRepository from the file provider are shared.
   */
  private ImageSelectorViewModel injectImageSelectorViewModel(ImageSelectorViewModel instance) {
    ImageSelectorViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    ImageSelectorViewModel_MembersInjector.injectImageSelectorRepository(instance, getImageSelectorRepository());
    ImageSelectorViewModel_MembersInjector.injectImageRepository(instance, provideFileRepositoryProvider.get());
    return instance;
  }

  /**
   * Two members. A new WorkRepository and the shared PromotionRepository.
   */
  private PostWorkViewModel injectPostWorkViewModel(PostWorkViewModel instance) {
    PostWorkViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    PostWorkViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared UserRepository, the same object every other user-aware screen holds.
   */
  private OptionsViewModel injectOptionsViewModel(OptionsViewModel instance) {
    OptionsViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Three shared members: user, promotion and the ImageRepository from the file provider.
   */
  private PersonalPreferencesViewModel injectPersonalPreferencesViewModel(
      PersonalPreferencesViewModel instance) {
    PersonalPreferencesViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    PersonalPreferencesViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    PersonalPreferencesViewModel_MembersInjector.injectImageRepository(instance, provideFileRepositoryProvider.get());
    return instance;
  }

  /**
   * Two shared members: user and promotion repositories.
   */
  private EmailPreferencesViewModel injectEmailPreferencesViewModel(
      EmailPreferencesViewModel instance) {
    EmailPreferencesViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    EmailPreferencesViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared ContentRepository.
   */
  private AppInfoViewModel injectAppInfoViewModel(AppInfoViewModel instance) {
    AppInfoViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared ContentRepository, the same one the app info screen receives.
   */
  private LegalityViewModel injectLegalityViewModel(LegalityViewModel instance) {
    LegalityViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Two shared members: user and promotion repositories.
   */
  private ContactViewModel injectContactViewModel(ContactViewModel instance) {
    ContactViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    ContactViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Two shared members, the same user and promotion repositories that the contact screen gets.
   */
  private FeedbackViewModel injectFeedbackViewModel(FeedbackViewModel instance) {
    FeedbackViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    FeedbackViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Three shared members: user, promotion and notification repositories.
   */
  private MenuViewModel injectMenuViewModel(MenuViewModel instance) {
    MenuViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    MenuViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    MenuViewModel_MembersInjector.injectNotificationRepository(instance, provideNotificationRepositoryProvider.get());
    return instance;
  }

  /**
   * Two shared members: user and friendship repositories.
   */
  private UserDialogViewModel injectUserDialogViewModel(UserDialogViewModel instance) {
    UserDialogViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    UserDialogViewModel_MembersInjector.injectFriendshipRepository(instance, provideFriendshipRepositoryProvider.get());
    return instance;
  }

  /**
   * Five members, all from cached providers, so nothing new is constructed for this view model
   * beyond what the providers already hold.
   */
  private FriendsViewModel injectFriendsViewModel(FriendsViewModel instance) {
    FriendsViewModel_MembersInjector.injectFriendshipRepository(instance, provideFriendshipRepositoryProvider.get());
    FriendsViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    FriendsViewModel_MembersInjector.injectNotificationRepository(instance, provideNotificationRepositoryProvider.get());
    FriendsViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    FriendsViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Two members. The shared PromotionRepository and a newly built BadgesRepository.
   */
  private BadgesViewModel injectBadgesViewModel(BadgesViewModel instance) {
    BadgesViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    BadgesViewModel_MembersInjector.injectBadgesRepository(instance, getBadgesRepository());
    return instance;
  }

  /**
   * Three shared members. The setter named injectActivityRepository receives the
   * ActivitySummaryRepository; the ActivityRepository provider is not read here.
   */
  private AllActivityViewModel injectAllActivityViewModel(AllActivityViewModel instance) {
    AllActivityViewModel_MembersInjector.injectActivityRepository(instance, provideActivitySummaryRepositoryProvider.get());
    AllActivityViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    AllActivityViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared FriendshipRepository.
   */
  private OutgoingRequestOptionsViewModel injectOutgoingRequestOptionsViewModel(
      OutgoingRequestOptionsViewModel instance) {
    OutgoingRequestOptionsViewModel_MembersInjector.injectFriendshipRepository(instance, provideFriendshipRepositoryProvider.get());
    return instance;
  }

  /**
   * Six members. Entries, activity, promotion, user and content repositories are shared, and only
   * the WorkRepository is new. The quiz dialog gets the same entries and activity objects.
   */
  private RecordingViewModel injectRecordingViewModel(RecordingViewModel instance) {
    RecordingViewModel_MembersInjector.injectEntriesRepository(instance, provideEntriesRepositoryProvider.get());
    RecordingViewModel_MembersInjector.injectActivityRepository(instance, provideActivitiesRepositoryProvider.get());
    RecordingViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    RecordingViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    RecordingViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    RecordingViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared ContentRepository.
   */
  private RecipesListViewModel injectRecipesListViewModel(RecipesListViewModel instance) {
    RecipesListViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Two members. The shared ContentRepository and a PostsRepository obtained from the module's
   * factory during this call.
   */
  private RecipeDetailsViewModel injectRecipeDetailsViewModel(RecipeDetailsViewModel instance) {
    RecipeDetailsViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    RecipeDetailsViewModel_MembersInjector.injectPostsRepository(instance, getPostsRepository());
    return instance;
  }

  /**
   * Only the shared ContentRepository.
   */
  private TipsListViewModel injectTipsListViewModel(TipsListViewModel instance) {
    TipsListViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Three members. Shared content and promotion repositories, plus a PostsRepository requested
   * from the module during this call.
   */
  private TipDetailsViewModel injectTipDetailsViewModel(TipDetailsViewModel instance) {
    TipDetailsViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    TipDetailsViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    TipDetailsViewModel_MembersInjector.injectPostsRepository(instance, getPostsRepository());
    return instance;
  }

  /**
   * The user repository goes through PostAttachedUsersDialogControllerViewModel_MembersInjector,
   * which compiles only because CommentsViewModel is accepted as that injector's parameter type.
   * It is set before the class's own PostsRepository member.
   */
  private CommentsViewModel injectCommentsViewModel(CommentsViewModel instance) {
    PostAttachedUsersDialogControllerViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    CommentsViewModel_MembersInjector.injectPostsRepository(instance, getPostsRepository());
    return instance;
  }

  /**
   * Only the shared ContentRepository.
   */
  private ShareToWallDialogViewModel injectShareToWallDialogViewModel(
      ShareToWallDialogViewModel instance) {
    ShareToWallDialogViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared ContentRepository, the same one used by the share-to-wall dialog.
   */
  private ShareToEmailDialogViewModel injectShareToEmailDialogViewModel(
      ShareToEmailDialogViewModel instance) {
    ShareToEmailDialogViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Five members. Activity, user, promotion and entries repositories are shared, and the
   * WorkRepository is new for this dialog.
   */
  private QuizDialogViewModel injectQuizDialogViewModel(QuizDialogViewModel instance) {
    QuizDialogViewModel_MembersInjector.injectActivitiesRepository(instance, provideActivitiesRepositoryProvider.get());
    QuizDialogViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    QuizDialogViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    QuizDialogViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    QuizDialogViewModel_MembersInjector.injectEntriesRepository(instance, provideEntriesRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared ContentRepository.
   */
  private SimpleDialogViewModel injectSimpleDialogViewModel(SimpleDialogViewModel instance) {
    SimpleDialogViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Three members. Shared promotion and user repositories and a newly built TeamRepository.
   */
  private TeamHubViewModel injectTeamHubViewModel(TeamHubViewModel instance) {
    TeamHubViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    TeamHubViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    TeamHubViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    return instance;
  }

  /**
   * Seven members, set in order. First comes the user repository through the
   * PostAttachedUsersDialogControllerViewModel_MembersInjector setter. Then the gallery's own
   * setters run. Posts, work and team repositories are new objects for this call; promotion,
   * content and friendship repositories are shared.
   */
  private GalleryViewModel injectGalleryViewModel(GalleryViewModel instance) {
    PostAttachedUsersDialogControllerViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    GalleryViewModel_MembersInjector.injectPostsRepository(instance, getPostsRepository());
    GalleryViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    GalleryViewModel_MembersInjector.injectWorkRepository(instance, getWorkRepository());
    GalleryViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    GalleryViewModel_MembersInjector.injectFriendshipRepository(instance, provideFriendshipRepositoryProvider.get());
    GalleryViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    return instance;
  }

  /**
   * The user repository goes through the
   * PostAttachedUsersDialogControllerViewModel_MembersInjector setter first. Then the wall's own
   * setters add a PostsRepository from the module and the shared PromotionRepository.
   */
  private WallViewModel injectWallViewModel(WallViewModel instance) {
    PostAttachedUsersDialogControllerViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    WallViewModel_MembersInjector.injectPostsRepository(instance, getPostsRepository());
    WallViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Four members. Unlike the wall and gallery screens, the user repository is set through this
   * type's own injector. The PostsRepository comes from the module during this call; the other
   * three are shared.
   */
  private WallPostListViewModel injectWallPostListViewModel(WallPostListViewModel instance) {
    WallPostListViewModel_MembersInjector.injectPostsRepository(instance, getPostsRepository());
    WallPostListViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    WallPostListViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    WallPostListViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Five members. User, promotion, image and friendship repositories are shared, the last through
   * the setter named injectFriendshipsRepository. The PostsRepository is requested from the module
   * here.
   */
  private ComposePostViewModel injectComposePostViewModel(ComposePostViewModel instance) {
    ComposePostViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    ComposePostViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    ComposePostViewModel_MembersInjector.injectImageRepository(instance, provideFileRepositoryProvider.get());
    ComposePostViewModel_MembersInjector.injectFriendshipsRepository(instance, provideFriendshipRepositoryProvider.get());
    ComposePostViewModel_MembersInjector.injectPostsRepository(instance, getPostsRepository());
    return instance;
  }

  /**
   * Three members. Shared user and promotion repositories and a newly built TeamRepository.
   */
  private PrestartViewModel injectPrestartViewModel(PrestartViewModel instance) {
    PrestartViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    PrestartViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    PrestartViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    return instance;
  }

  /**
   * Two shared members: user and content repositories.
   */
  private WelcomeViewModel injectWelcomeViewModel(WelcomeViewModel instance) {
    WelcomeViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    WelcomeViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Two shared members, the same user and content repositories the welcome screen holds.
   */
  private SurveyViewModel injectSurveyViewModel(SurveyViewModel instance) {
    SurveyViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    SurveyViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Four members. Only the TeamRepository is new; user, promotion and content repositories are
   * shared.
   */
  private TeamPrestartViewModel injectTeamPrestartViewModel(TeamPrestartViewModel instance) {
    TeamPrestartViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    TeamPrestartViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    TeamPrestartViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    TeamPrestartViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Three shared members: content, promotion and user repositories.
   */
  private EndPrestartViewModel injectEndPrestartViewModel(EndPrestartViewModel instance) {
    EndPrestartViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    EndPrestartViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    EndPrestartViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Three members. Shared user and notification repositories and a newly built TeamRepository.
   */
  private CreateTeamViewModel injectCreateTeamViewModel(CreateTeamViewModel instance) {
    CreateTeamViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    CreateTeamViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    CreateTeamViewModel_MembersInjector.injectNotificationRepository(instance, provideNotificationRepositoryProvider.get());
    return instance;
  }

  /**
   * Five members. The TeamRepository is new, while promotion, user, content and notification
   * repositories are shared.
   */
  private JoinTeamViewModel injectJoinTeamViewModel(JoinTeamViewModel instance) {
    JoinTeamViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    JoinTeamViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    JoinTeamViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    JoinTeamViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    JoinTeamViewModel_MembersInjector.injectNotificationRepository(instance, provideNotificationRepositoryProvider.get());
    return instance;
  }

  /**
   * Three members. Shared promotion and content repositories and a newly built TeamRepository.
   */
  private AwardWinnersViewModel injectAwardWinnersViewModel(AwardWinnersViewModel instance) {
    AwardWinnersViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    AwardWinnersViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    AwardWinnersViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Five members, the same mix as the join screen. It gets its own TeamRepository and shares the
   * other four.
   */
  private TeamViewModel injectTeamViewModel(TeamViewModel instance) {
    TeamViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    TeamViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    TeamViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    TeamViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    TeamViewModel_MembersInjector.injectNotificationRepository(instance, provideNotificationRepositoryProvider.get());
    return instance;
  }

  /**
   * Two members. The shared UserRepository and a newly built TeamRepository, separate from the
   * team details screen's.
   */
  private EditTeamViewModel injectEditTeamViewModel(EditTeamViewModel instance) {
    EditTeamViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    EditTeamViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    return instance;
  }

  /**
   * Two members. The shared UserRepository and its own newly built TeamRepository.
   */
  private EmailTeamViewModel injectEmailTeamViewModel(EmailTeamViewModel instance) {
    EmailTeamViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    EmailTeamViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    return instance;
  }

  /**
   * Two shared members: notification and content repositories.
   */
  private NotificationsViewModel injectNotificationsViewModel(NotificationsViewModel instance) {
    NotificationsViewModel_MembersInjector.injectNotificationRepository(instance, provideNotificationRepositoryProvider.get());
    NotificationsViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Two shared members: content and promotion repositories.
   */
  private WhyWoaViewModel injectWhyWoaViewModel(WhyWoaViewModel instance) {
    WhyWoaViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    WhyWoaViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared ContentRepository.
   */
  private ResourcesViewModel injectResourcesViewModel(ResourcesViewModel instance) {
    ResourcesViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Two members. A newly built AccountsRepository and the shared UserRepository, so account
   * changes made through it reach other screens only through state those repositories share.
   */
  private DebugViewModel injectDebugViewModel(DebugViewModel instance) {
    DebugViewModel_MembersInjector.injectAccountsRepository(instance, getAccountsRepository());
    DebugViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared UserRepository.
   */
  private EOPViewModel injectEOPViewModel(EOPViewModel instance) {
    EOPViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Two shared members: user and content repositories.
   */
  private PromotionResultViewModel injectPromotionResultViewModel(PromotionResultViewModel instance) {
    PromotionResultViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    PromotionResultViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Two shared members. The NavigationHelper here is the same object MainActivityViewModel
   * receives, because both read the one cached provider.
   */
  private EvaluationViewModel injectEvaluationViewModel(EvaluationViewModel instance) {
    EvaluationViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    EvaluationViewModel_MembersInjector.injectNavigationHelper(instance, provideNavigationHelperProvider.get());
    return instance;
  }

  /**
   * Two shared members: user and promotion repositories.
   */
  private StatsViewModel injectStatsViewModel(StatsViewModel instance) {
    StatsViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    StatsViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * The user repository goes through the
   * PostAttachedUsersDialogControllerViewModel_MembersInjector setter before this type's own
   * setters. Those add a PostsRepository from the module and the shared PromotionRepository.
   */
  private WallPostViewModel injectWallPostViewModel(WallPostViewModel instance) {
    PostAttachedUsersDialogControllerViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    WallPostViewModel_MembersInjector.injectPostsRepository(instance, getPostsRepository());
    WallPostViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Five members. Notification, user, friendship and promotion repositories are shared, and the
   * TeamRepository is new for this indicator.
   */
  private NewContentIndicatorViewModel injectNewContentIndicatorViewModel(
      NewContentIndicatorViewModel instance) {
    NewContentIndicatorViewModel_MembersInjector.injectNotificationRepository(instance, provideNotificationRepositoryProvider.get());
    NewContentIndicatorViewModel_MembersInjector.injectUserRepository(instance, provideUserRepositoryProvider.get());
    NewContentIndicatorViewModel_MembersInjector.injectFriendshipRepository(instance, provideFriendshipRepositoryProvider.get());
    NewContentIndicatorViewModel_MembersInjector.injectTeamRepository(instance, getTeamRepository());
    NewContentIndicatorViewModel_MembersInjector.injectPromotionRepository(instance, providePromotionRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the shared ContentRepository.
   */
  private HowItWorksViewModel injectHowItWorksViewModel(HowItWorksViewModel instance) {
    HowItWorksViewModel_MembersInjector.injectContentRepository(instance, provideContentRepositoryProvider.get());
    return instance;
  }

  @Override
  public void inject(ImageViewerViewModel viewModel) {
  }

  @Override
  public void inject(BottomNavigationView view) {
  }

  /**
   * Collects the one required module before a component can be created. The builder can be reused:
   * each build() makes a new component whose cached providers are separate from those of earlier
   * components.
   */
  public static final class Builder {
    /**
     * Stays null until appModule is called; build checks it.
     */
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException rather than failing later in build. A second
     * call replaces the stored module. Returns this so calls can be chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws IllegalStateException if appModule was never called. Otherwise it constructs a
     * component whose constructor wires every provider before returning.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
