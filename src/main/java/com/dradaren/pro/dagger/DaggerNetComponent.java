/*
 * Builds the app's dependency graph with Dagger and pushes the resulting objects into Android
 * screens, services and workers. The Builder collects four modules, and the private constructor
 * hands them to initialize. initialize links scoped providers in dependency order: Application,
 * Gson, HTTP cache, OkHttp client, Retrofit, SharedPreferences, GlassyDatabase, then ten
 * repositories. Nothing is built at that point; the first get() on any provider constructs that
 * object and whatever it depends on, and later calls return the cached object. Each public inject
 * overload copies the needed objects into an existing target through that type's MembersInjector
 * helpers. GlassyZoneRepository is the one dependency rebuilt on every request instead of being
 * cached.
 */
package com.dradaren.pro.dagger;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.FCMIntentService;
import com.dradaren.pro.FCMIntentService_MembersInjector;
import com.dradaren.pro.FCMRegisterIntentService;
import com.dradaren.pro.FCMRegisterIntentService_MembersInjector;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.MyApplication_MembersInjector;
import com.dradaren.pro.alerts.NotificationDetails;
import com.dradaren.pro.alerts.NotificationDetails_MembersInjector;
import com.dradaren.pro.alerts.Notifications;
import com.dradaren.pro.alerts.Notifications_MembersInjector;
import com.dradaren.pro.alerts.calendar.NotificationsCalendarActivity;
import com.dradaren.pro.alerts.calendar.NotificationsCalendarActivity_MembersInjector;
import com.dradaren.pro.checkins.CheckinDetailsActivity;
import com.dradaren.pro.checkins.CheckinDetailsActivity_MembersInjector;
import com.dradaren.pro.checkins.CheckinNearSpotsActivity;
import com.dradaren.pro.checkins.CheckinNearSpotsActivity_MembersInjector;
import com.dradaren.pro.checkins.CheckinsFragment;
import com.dradaren.pro.checkins.CheckinsFragment_MembersInjector;
import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.CheckinRepository;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.GlassyZoneRepository_Factory;
import com.dradaren.pro.clean.GlassyZoneRepository_MembersInjector;
import com.dradaren.pro.clean.MixedRepository;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.util.GenerateFullSpotsDatabase;
import com.dradaren.pro.clean.util.GenerateFullSpotsDatabase_MembersInjector;
import com.dradaren.pro.clean.util.ImportSpotsToDatabase;
import com.dradaren.pro.clean.util.ImportSpotsToDatabase_MembersInjector;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.dashboard.DashboardPage2;
import com.dradaren.pro.dashboard.DashboardPage2_MembersInjector;
import com.dradaren.pro.dashboard.Dashboard_MembersInjector;
import com.dradaren.pro.dashboard.ForecastDashboardFragment;
import com.dradaren.pro.dashboard.ForecastDashboardFragment_MembersInjector;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.friends.FriendsFragment;
import com.dradaren.pro.friends.FriendsFragment_MembersInjector;
import com.dradaren.pro.friends.FriendsSessions;
import com.dradaren.pro.friends.FriendsSessions_MembersInjector;
import com.dradaren.pro.friends.ImportFriendsFragment;
import com.dradaren.pro.friends.ImportFriendsFragment_MembersInjector;
import com.dradaren.pro.friends.pymk.PeopleYouMayKnowFragment;
import com.dradaren.pro.friends.pymk.PeopleYouMayKnowFragment_MembersInjector;
import com.dradaren.pro.glassyzone.steps.Steps;
import com.dradaren.pro.glassyzone.steps.StepsDetailPageFragment;
import com.dradaren.pro.glassyzone.steps.StepsDetailPageFragment_MembersInjector;
import com.dradaren.pro.glassyzone.steps.Steps_MembersInjector;
import com.dradaren.pro.glassyzone.surf.Surf;
import com.dradaren.pro.glassyzone.surf.SurfDetail;
import com.dradaren.pro.glassyzone.surf.SurfDetailPageFragment;
import com.dradaren.pro.glassyzone.surf.SurfDetailPageFragment_MembersInjector;
import com.dradaren.pro.glassyzone.surf.SurfDetail_MembersInjector;
import com.dradaren.pro.glassyzone.surf.Surf_MembersInjector;
import com.dradaren.pro.glassyzone.sync.BandSettings;
import com.dradaren.pro.glassyzone.sync.BandSettings_MembersInjector;
import com.dradaren.pro.glassyzone.sync.DownloadSurfIntentService;
import com.dradaren.pro.glassyzone.sync.DownloadSurfIntentService_MembersInjector;
import com.dradaren.pro.glassyzone.sync.PairBand;
import com.dradaren.pro.glassyzone.sync.PairBand_MembersInjector;
import com.dradaren.pro.glassyzone.sync.SyncActivity;
import com.dradaren.pro.glassyzone.sync.SyncActivity_MembersInjector;
import com.dradaren.pro.glassyzone.sync.UploadSurfIntentService;
import com.dradaren.pro.glassyzone.sync.UploadSurfIntentService_MembersInjector;
import com.dradaren.pro.glassyzone.uv.Sunlight;
import com.dradaren.pro.glassyzone.uv.SunlightDetailPageFragment;
import com.dradaren.pro.glassyzone.uv.SunlightDetailPageFragment_MembersInjector;
import com.dradaren.pro.glassyzone.uv.Sunlight_MembersInjector;
import com.dradaren.pro.inbox.InboxFragment;
import com.dradaren.pro.inbox.InboxFragment_MembersInjector;
import com.dradaren.pro.intro.CompleteInfo;
import com.dradaren.pro.intro.CompleteInfo_MembersInjector;
import com.dradaren.pro.intro.EmailLoginFragment;
import com.dradaren.pro.intro.EmailLoginFragment_MembersInjector;
import com.dradaren.pro.intro.EmailRegisterFragment;
import com.dradaren.pro.intro.EmailRegisterFragment_MembersInjector;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.intro.IntroActivity_MembersInjector;
import com.dradaren.pro.intro.PresentLoginFragment;
import com.dradaren.pro.intro.PresentLoginFragment_MembersInjector;
import com.dradaren.pro.intro.ReloginActivity;
import com.dradaren.pro.intro.ResetPasswordActivity;
import com.dradaren.pro.intro.ResetPasswordActivity_MembersInjector;
import com.dradaren.pro.push.actions.PushAction;
import com.dradaren.pro.push.actions.PushAction_MembersInjector;
import com.dradaren.pro.intro.ReloginActivity_MembersInjector;
import com.dradaren.pro.intro.RememberPasswordFragment;
import com.dradaren.pro.intro.RememberPasswordFragment_MembersInjector;
import com.dradaren.pro.jobs.AddFavoriteWorker;
import com.dradaren.pro.jobs.AddFavoriteWorker_MembersInjector;
import com.dradaren.pro.jobs.AddSessionWorker;
import com.dradaren.pro.jobs.AddSessionWorker_MembersInjector;
import com.dradaren.pro.jobs.ChangeLocalSpotWorker;
import com.dradaren.pro.jobs.JobIntentService;
import com.dradaren.pro.jobs.JobIntentService_MembersInjector;
import com.dradaren.pro.jobs.RemoveSessionWorker;
import com.dradaren.pro.jobs.RemoveSessionWorker_MembersInjector;
import com.dradaren.pro.jobs.UpdateProfilerWorker;
import com.dradaren.pro.jobs.UpdateProfilerWorker_MembersInjector;
import com.dradaren.pro.jobs.UpdateSessionWorker;
import com.dradaren.pro.jobs.UpdateSessionWorker_MembersInjector;
import com.dradaren.pro.jobs.managers.BaseJobManager;
import com.dradaren.pro.jobs.managers.BaseJobManager_MembersInjector;
import com.dradaren.pro.leaderboards.LeaderboardSettings;
import com.dradaren.pro.leaderboards.LeaderboardSettings_MembersInjector;
import com.dradaren.pro.leaderboards.LeaderboardsFragment;
import com.dradaren.pro.leaderboards.LeaderboardsFragment_MembersInjector;
import com.dradaren.pro.profile.CountrySelector;
import com.dradaren.pro.profile.CountrySelector_MembersInjector;
import com.dradaren.pro.profile.ProfileActivity;
import com.dradaren.pro.profile.ProfileActivity_MembersInjector;
import com.dradaren.pro.profile.ProfileEdit;
import com.dradaren.pro.profile.ProfileEdit_MembersInjector;
import com.dradaren.pro.profile.ProfilePhotos;
import com.dradaren.pro.profile.ProfilePhotosFull;
import com.dradaren.pro.profile.ProfilePhotosFull_MembersInjector;
import com.dradaren.pro.profile.ProfilePhotos_MembersInjector;
import com.dradaren.pro.quiver.QuiverAddFieldFragment;
import com.dradaren.pro.quiver.QuiverAddFieldFragment_MembersInjector;
import com.dradaren.pro.quiver.QuiverDetailsActivity;
import com.dradaren.pro.quiver.QuiverDetailsActivity_MembersInjector;
import com.dradaren.pro.quiver.QuiverDetailsFragment;
import com.dradaren.pro.quiver.QuiverDetailsFragment_MembersInjector;
import com.dradaren.pro.quiver.QuiverFieldSearchFragment;
import com.dradaren.pro.quiver.QuiverFieldSearchFragment_MembersInjector;
import com.dradaren.pro.quiver.QuiverFormFragment;
import com.dradaren.pro.quiver.QuiverFormFragment_MembersInjector;
import com.dradaren.pro.quiver.QuiverFragment;
import com.dradaren.pro.quiver.QuiverFragment_MembersInjector;
import com.dradaren.pro.quiver.QuiverRecommendedSizeActivity;
import com.dradaren.pro.quiver.QuiverRecommendedSizeActivity_MembersInjector;
import com.dradaren.pro.sessions.SessionDetails;
import com.dradaren.pro.sessions.SessionDetails_MembersInjector;
import com.dradaren.pro.sessions.SessionLandscapeFragment;
import com.dradaren.pro.sessions.SessionLandscapeFragment_MembersInjector;
import com.dradaren.pro.sessions.SessionNew;
import com.dradaren.pro.sessions.SessionNewFragment;
import com.dradaren.pro.sessions.SessionNewFragment_MembersInjector;
import com.dradaren.pro.sessions.SessionNew_MembersInjector;
import com.dradaren.pro.sessions.Sessions;
import com.dradaren.pro.sessions.Sessions_MembersInjector;
import com.dradaren.pro.settings.AndroidWearSettings;
import com.dradaren.pro.settings.AndroidWearSettings_MembersInjector;
import com.dradaren.pro.settings.Settings;
import com.dradaren.pro.settings.SettingsChangeEmailActivity;
import com.dradaren.pro.settings.SettingsChangeEmailActivity_MembersInjector;
import com.dradaren.pro.settings.SettingsChangePasswordActivity;
import com.dradaren.pro.settings.SettingsChangePasswordActivity_MembersInjector;
import com.dradaren.pro.settings.SettingsDeleteAccount;
import com.dradaren.pro.settings.SettingsDeleteAccount_MembersInjector;
import com.dradaren.pro.settings.SettingsEmailNotifications;
import com.dradaren.pro.settings.SettingsEmailNotifications_MembersInjector;
import com.dradaren.pro.settings.SettingsFByTwitter;
import com.dradaren.pro.settings.SettingsFeedback;
import com.dradaren.pro.settings.SettingsFeedback_MembersInjector;
import com.dradaren.pro.settings.SettingsGlassyZone;
import com.dradaren.pro.settings.SettingsGlassyZone_MembersInjector;
import com.dradaren.pro.settings.SettingsPrivacyActivity;
import com.dradaren.pro.settings.SettingsPrivacyActivity_MembersInjector;
import com.dradaren.pro.settings.SettingsUnits;
import com.dradaren.pro.settings.SettingsUnits_MembersInjector;
import com.dradaren.pro.settings.Settings_MembersInjector;
import com.dradaren.pro.social.InviteFriendsActivity;
import com.dradaren.pro.social.InviteFriendsActivity_MembersInjector;
import com.dradaren.pro.social.timeline.PostPhotoActivity;
import com.dradaren.pro.social.timeline.PostPhotoActivity_MembersInjector;
import com.dradaren.pro.social.timeline.Timeline;
import com.dradaren.pro.social.timeline.TimelineActivityActivity;
import com.dradaren.pro.social.timeline.TimelineActivityActivity_MembersInjector;
import com.dradaren.pro.social.timeline.TimelineCommentsFragment;
import com.dradaren.pro.social.timeline.TimelineCommentsFragment_MembersInjector;
import com.dradaren.pro.social.timeline.TimelineFragment;
import com.dradaren.pro.social.timeline.TimelineFragment_MembersInjector;
import com.dradaren.pro.social.timeline.Timeline_MembersInjector;
import com.dradaren.pro.social.timeline.ViewHolderPeopleYouMayKnow;
import com.dradaren.pro.social.timeline.ViewHolderPeopleYouMayKnow_MembersInjector;
import com.dradaren.pro.spots.FavoritesFragment;
import com.dradaren.pro.spots.FavoritesFragment_MembersInjector;
import com.dradaren.pro.spots.ForecastAll;
import com.dradaren.pro.spots.ForecastFragmentAll;
import com.dradaren.pro.spots.ForecastFragmentAll_MembersInjector;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.spots.Map_MembersInjector;
import com.dradaren.pro.spots.SpotsSearch;
import com.dradaren.pro.spots.SpotsSearch_MembersInjector;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.spots.addSpot.AddSpotActivity_MembersInjector;
import com.dradaren.pro.spots.addSpot.AddSpotLocationSelectorFragment;
import com.dradaren.pro.spots.addSpot.AddSpotLocationSelectorFragment_MembersInjector;
import com.dradaren.pro.spots.addSpot.AddSpotNearSpotsFragment;
import com.dradaren.pro.spots.addSpot.AddSpotNearSpotsFragment_MembersInjector;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity_MembersInjector;
import com.dradaren.pro.spots.spotDetails.SpotDetailsBasicInfoFragment;
import com.dradaren.pro.spots.spotDetails.SpotDetailsPhotos;
import com.dradaren.pro.spots.spotDetails.SpotDetailsPhotos_MembersInjector;
import com.dradaren.pro.spots.spotDetails.SpotsDetailsCompositeFragment;
import com.dradaren.pro.spots.spotDetails.SpotsDetailsCompositeFragment_MembersInjector;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.util.facebook.GLFacebookLogin_MembersInjector;
import com.dradaren.pro.widget.ForecastJobIntentService;
import com.dradaren.pro.widget.ForecastJobIntentService_MembersInjector;
import com.dradaren.pro.widget.ForecastWidgetConfigurationActivity;
import com.dradaren.pro.widget.ForecastWidgetConfigurationActivity_MembersInjector;
import com.dradaren.pro.widget.ForecastWidgetProvider;
import com.dradaren.pro.widget.ForecastWidgetProvider_MembersInjector;
import com.dradaren.pro.widget.ForecastWidgetSettings;
import com.dradaren.pro.widget.ForecastWidgetSettings_MembersInjector;
import com.dradaren.pro.widget.WidgetService;
import com.dradaren.pro.widget.WidgetService_MembersInjector;
import com.google.gson.Gson;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements NetComponent, so each inject overload declared there must exist here. One instance
 * owns one set of cached objects, so two components built separately would each create their own
 * HTTP client, database and repositories.
 */
public final class DaggerNetComponent implements NetComponent {
  /**
   * Root of the graph: the OkHttp cache, SharedPreferences, the database and nine of the ten
   * repositories are created from this Application, as is each GlassyZoneRepository.
   */
  private Provider<Application> providesApplicationProvider;

  /**
   * Gson reaches no inject target directly; its only consumer here is the Retrofit provider.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * The HTTP cache is consumed only by the OkHttp client provider, which in turn only feeds
   * Retrofit.
   */
  private Provider<Cache> provideOkHttpCacheProvider;

  private Provider<OkHttpClient> provideOkHttpClientWithCacheProvider;

  /**
   * One Retrofit instance is shared by nine repositories and each GlassyZoneRepository.
   * AndroidWearSettings also receives it directly, bypassing the repositories.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * SharedPreferences is also an input to the database provider, so the first database access
   * creates the preferences object as well. The same object is injected into many screens.
   */
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  /**
   * The GlassyDatabase is shared by every repository provider below and by each
   * GlassyZoneRepository. JobIntentService and BaseJobManager also receive it directly, so they
   * see the same database instance the repositories write to.
   */
  private Provider<GlassyDatabase> provideDatabaseProvider;

  private Provider<UserRepository> providesUserRepositoryProvider;

  /**
   * Besides the screens that take it directly, SpotRepository is field-injected into each
   * GlassyZoneRepository built by getGlassyZoneRepository, so every GlassyZoneRepository shares
   * this one SpotRepository.
   */
  private Provider<SpotRepository> providesSpotRepositoryProvider;

  /**
   * NotificationRepository is injected into Dashboard, ProfileActivity, TimelineFragment, Map,
   * InboxFragment and Timeline.
   */
  private Provider<NotificationRepository> providesNotificationRepositoryProvider;

  /**
   * MixedRepository is built from the database alone, with no network or preferences input.
   * Dashboard is its only inject target in this component.
   */
  private Provider<MixedRepository> providesMixedRepositoryProvider;

  /**
   * SessionRepository is shared between screens such as Sessions and SessionDetails and the
   * background AddSessionWorker, RemoveSessionWorker and UpdateSessionWorker, as well as
   * BaseJobManager.
   */
  private Provider<SessionRepository> providesSessionRepositoryProvider;

  /**
   * FriendsRepository is used by the friends screens, PushAction, ProfileActivity,
   * InviteFriendsActivity and GLFacebookLogin.
   */
  private Provider<FriendsRepository> providesFriendsRepositoryProvider;

  /**
   * CheckinRepository is consumed only by ProfileActivity, CheckinDetailsActivity and
   * CheckinsFragment.
   */
  private Provider<CheckinRepository> providesCheckinRepositoryProvider;

  /**
   * EquipmentRepository is consumed by the quiver screens, ProfileActivity and SessionNewFragment.
   */
  private Provider<EquipmentRepository> providesEquipmentRepositoryProvider;

  /**
   * TimelineRepository goes to the timeline screens, Settings and SettingsDeleteAccount.
   */
  private Provider<TimelineRepository> providesTimelineRepositoryProvider;

  /**
   * AlertsRepository goes to Notifications, NotificationDetails, SpotDetailsActivity,
   * NotificationsCalendarActivity and BaseJobManager.
   */
  private Provider<AlertsRepository> providesAlertsRepositoryProvider;

  /**
   * The constructor is private, so Builder.build is the only way in. The module objects are not
   * kept as fields; they live on only inside the factories that initialize creates.
   */
  private DaggerNetComponent(AppModule appModuleParam,
      NetModule netModuleParam,
      DatabaseModule databaseModuleParam,
      RepositoryModule repositoryModuleParam) {

    // All wiring happens inside initialize before the constructor returns. Any inject call on a
    // finished component therefore finds every provider field non-null.
    initialize(appModuleParam, netModuleParam, databaseModuleParam, repositoryModuleParam);
  }

  /**
   * Each call returns a fresh Builder with no modules set. AppModule and NetModule must be
   * supplied before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * This binding is not wrapped in DoubleCheck, so each call constructs a new
   * GlassyZoneRepository. The four constructor arguments are the shared cached objects; the
   * SpotRepository is then set as a field. For example, injecting MyApplication and then Dashboard
   * yields two different GlassyZoneRepository objects that share one Retrofit and one database.
   * The get() calls in the argument list may themselves trigger first-time construction of those
   * objects.
   */
  private GlassyZoneRepository getGlassyZoneRepository() {
    return injectGlassyZoneRepository(GlassyZoneRepository_Factory.newInstance(providesApplicationProvider.get(), provideRetrofitProvider.get(), providesSharedPreferencesProvider.get(), provideDatabaseProvider.get()));
  }

  /**
   * Both maps passed are empty, so the resulting injector has no activity factories registered. A
   * new injector is created on each call; injectMyApplication is its only caller.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * Order matters here: each factory receives provider fields that must already be assigned,
   * because Java passes the field's current value. Moving the cache line below the client line,
   * for instance, would hand a null provider to the client factory. DoubleCheck makes each binding
   * lazy and single per component, with locking so concurrent first calls still produce one
   * object.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam,
      final NetModule netModuleParam,
      final DatabaseModule databaseModuleParam,
      final RepositoryModule repositoryModuleParam) {

    // Assigned first because the cache, SharedPreferences, database and repository factories all
    // read this field.
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));

    // Gson has no dependencies. It only has to be assigned before the Retrofit line that passes it
    // on.
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModuleParam));

    // The cache depends on the Application provider assigned above.
    this.provideOkHttpCacheProvider = DoubleCheck.provider(NetModule_ProvideOkHttpCacheFactory.create(netModuleParam, providesApplicationProvider));

    // The client is built from the cache provider, so the first client request also creates the
    // cache and the Application.
    this.provideOkHttpClientWithCacheProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientWithCacheFactory.create(netModuleParam, provideOkHttpCacheProvider));
    // Retrofit joins the Gson and client chains. Its first get() constructs Application, the
    // cache, the client and Gson as needed, then reuses them for every later caller.
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam, provideGsonProvider, provideOkHttpClientWithCacheProvider));
    // SharedPreferences is supplied by NetModule and built from the Application. It must be
    // assigned before the database line, which takes this provider.
    this.providesSharedPreferencesProvider = DoubleCheck.provider(NetModule_ProvidesSharedPreferencesFactory.create(netModuleParam, providesApplicationProvider));

    // The database factory receives both the Application and the SharedPreferences providers. The
    // DatabaseModule here may be the default instance the Builder creates when none was set.
    this.provideDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseFactory.create(databaseModuleParam, providesApplicationProvider, providesSharedPreferencesProvider));
    // The first get() on this provider resolves its four inputs first. On a fresh component that
    // means Application, Gson, cache, client, Retrofit, preferences and database are all built,
    // then the UserRepository. Later repositories reuse those cached inputs.
    this.providesUserRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesUserRepositoryFactory.create(repositoryModuleParam, providesApplicationProvider, provideRetrofitProvider, providesSharedPreferencesProvider, provideDatabaseProvider));

    // SpotRepository and the repository providers after it (except MixedRepository) take the same
    // four inputs. They differ only in the RepositoryModule factory used.
    this.providesSpotRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesSpotRepositoryFactory.create(repositoryModuleParam, providesApplicationProvider, provideRetrofitProvider, providesSharedPreferencesProvider, provideDatabaseProvider));
    this.providesNotificationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesNotificationRepositoryFactory.create(repositoryModuleParam, providesApplicationProvider, provideRetrofitProvider, providesSharedPreferencesProvider, provideDatabaseProvider));
    // Only the database provider is passed, so the first MixedRepository request constructs the
    // Application, preferences and database, but not the network stack.
    this.providesMixedRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesMixedRepositoryFactory.create(repositoryModuleParam, provideDatabaseProvider));
    this.providesSessionRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesSessionRepositoryFactory.create(repositoryModuleParam, providesApplicationProvider, provideRetrofitProvider, providesSharedPreferencesProvider, provideDatabaseProvider));
    this.providesFriendsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFriendsRepositoryFactory.create(repositoryModuleParam, providesApplicationProvider, provideRetrofitProvider, providesSharedPreferencesProvider, provideDatabaseProvider));
    this.providesCheckinRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesCheckinRepositoryFactory.create(repositoryModuleParam, providesApplicationProvider, provideRetrofitProvider, providesSharedPreferencesProvider, provideDatabaseProvider));
    this.providesEquipmentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesEquipmentRepositoryFactory.create(repositoryModuleParam, providesApplicationProvider, provideRetrofitProvider, providesSharedPreferencesProvider, provideDatabaseProvider));
    this.providesTimelineRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesTimelineRepositoryFactory.create(repositoryModuleParam, providesApplicationProvider, provideRetrofitProvider, providesSharedPreferencesProvider, provideDatabaseProvider));
    this.providesAlertsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesAlertsRepositoryFactory.create(repositoryModuleParam, providesApplicationProvider, provideRetrofitProvider, providesSharedPreferencesProvider, provideDatabaseProvider));
  }

  /**
   * Public overloads return void. The helper's returned instance is discarded, and the effect is
   * solely the fields set on the target.
   */
  @Override
  public void inject(MyApplication target) {
    injectMyApplication(target);
  }

  @Override
  public void inject(EmailLoginFragment fragment) {
    injectEmailLoginFragment(fragment);
  }

  @Override
  public void inject(EmailRegisterFragment fragment) {
    injectEmailRegisterFragment(fragment);
  }

  @Override
  public void inject(ReloginActivity activity) {
    injectReloginActivity(activity);
  }

  /**
   * Uses one MembersInjector call inline instead of a private helper. It is the only field this
   * component sets on ResetPasswordActivity.
   */
  @Override
  public void inject(ResetPasswordActivity activity) {
    ResetPasswordActivity_MembersInjector.injectUserRepository(activity, providesUserRepositoryProvider.get());
  }

  /**
   * Sets two fields inline. The UserRepository is resolved before the FriendsRepository, so on a
   * fresh component the shared network stack is built during the first call.
   */
  @Override
  public void inject(PushAction pushAction) {
    PushAction_MembersInjector.injectUserRepository(pushAction, providesUserRepositoryProvider.get());
    PushAction_MembersInjector.injectFriendsRepository(pushAction, providesFriendsRepositoryProvider.get());
  }

  /**
   * Dashboard receives six dependencies, including its own new GlassyZoneRepository; see
   * injectDashboard.
   */
  @Override
  public void inject(Dashboard activity) {
    injectDashboard(activity);
  }

  @Override
  public void inject(IntroActivity activity) {
    injectIntroActivity(activity);
  }

  @Override
  public void inject(ProfileActivity activity) {
    injectProfileActivity(activity);
  }

  @Override
  public void inject(LeaderboardsFragment activity) {
    injectLeaderboardsFragment(activity);
  }

  @Override
  public void inject(TimelineFragment activity) {
    injectTimelineFragment(activity);
  }

  /**
   * ImportSpotsToDatabase is injected like a screen although it is not one; the component only
   * needs a target with a matching MembersInjector.
   */
  @Override
  public void inject(ImportSpotsToDatabase db) {
    injectImportSpotsToDatabase(db);
  }

  @Override
  public void inject(Map map) {
    injectMap(map);
  }

  @Override
  public void inject(InboxFragment fragment) {
    injectInboxFragment(fragment);
  }

  @Override
  public void inject(Notifications fragment) {
    injectNotifications(fragment);
  }

  @Override
  public void inject(NotificationDetails activity) {
    injectNotificationDetails(activity);
  }

  @Override
  public void inject(SessionNew sessionNew) {
    injectSessionNew(sessionNew);
  }

  @Override
  public void inject(CheckinDetailsActivity activity) {
    injectCheckinDetailsActivity(activity);
  }

  @Override
  public void inject(CheckinNearSpotsActivity activity) {
    injectCheckinNearSpotsActivity(activity);
  }

  /**
   * FCMRegisterIntentService receives only the UserRepository, the same cached object the UI
   * screens use.
   */
  @Override
  public void inject(FCMRegisterIntentService service) {
    injectFCMRegisterIntentService(service);
  }

  @Override
  public void inject(PresentLoginFragment fragment) {
    injectPresentLoginFragment(fragment);
  }

  @Override
  public void inject(RememberPasswordFragment fragment) {
    injectRememberPasswordFragment(fragment);
  }

  @Override
  public void inject(SessionDetails sessionDetails) {
    injectSessionDetails(sessionDetails);
  }

  @Override
  public void inject(SpotDetailsActivity activity) {
    injectSpotDetailsActivity(activity);
  }

  @Override
  public void inject(ForecastDashboardFragment fragment) {
    injectForecastDashboardFragment(fragment);
  }

  @Override
  public void inject(SpotsDetailsCompositeFragment activity) {
    injectSpotsDetailsCompositeFragment(activity);
  }

  /**
   * PairBand gets a newly built GlassyZoneRepository each time it is injected.
   */
  @Override
  public void inject(PairBand activity) {
    injectPairBand(activity);
  }

  @Override
  public void inject(Settings settings) {
    injectSettings(settings);
  }

  @Override
  public void inject(SettingsGlassyZone settings) {
    injectSettingsGlassyZone(settings);
  }

  @Override
  public void inject(SurfDetailPageFragment surfDetailPageFragment) {
    injectSurfDetailPageFragment(surfDetailPageFragment);
  }

  @Override
  public void inject(CompleteInfo activity) {
    injectCompleteInfo(activity);
  }

  @Override
  public void inject(TimelineCommentsFragment activity) {
    injectTimelineCommentsFragment(activity);
  }

  @Override
  public void inject(Sessions sessions) {
    injectSessions(sessions);
  }

  @Override
  public void inject(FavoritesFragment fragment) {
    injectFavoritesFragment(fragment);
  }

  @Override
  public void inject(CheckinsFragment fragment) {
    injectCheckinsFragment(fragment);
  }

  @Override
  public void inject(QuiverFragment fragment) {
    injectQuiverFragment(fragment);
  }

  @Override
  public void inject(QuiverDetailsActivity activity) {
    injectQuiverDetailsActivity(activity);
  }

  @Override
  public void inject(Steps steps) {
    injectSteps(steps);
  }

  @Override
  public void inject(StepsDetailPageFragment stepsDetailPageFragment) {
    injectStepsDetailPageFragment(stepsDetailPageFragment);
  }

  @Override
  public void inject(Sunlight sunlight) {
    injectSunlight(sunlight);
  }

  @Override
  public void inject(SunlightDetailPageFragment sunlightDetailPageFragment) {
    injectSunlightDetailPageFragment(sunlightDetailPageFragment);
  }

  @Override
  public void inject(ForecastWidgetConfigurationActivity activity) {
    injectForecastWidgetConfigurationActivity(activity);
  }

  @Override
  public void inject(FriendsFragment fragment) {
    injectFriendsFragment(fragment);
  }

  @Override
  public void inject(ViewHolderPeopleYouMayKnow viewHolderPeopleYouMayKnow) {
    injectViewHolderPeopleYouMayKnow(viewHolderPeopleYouMayKnow);
  }

  @Override
  public void inject(SpotsSearch activity) {
    injectSpotsSearch(activity);
  }

  @Override
  public void inject(QuiverFieldSearchFragment fragment) {
    injectQuiverFieldSearchFragment(fragment);
  }

  @Override
  public void inject(QuiverAddFieldFragment fragment) {
    injectQuiverAddFieldFragment(fragment);
  }

  @Override
  public void inject(QuiverFormFragment activity) {
    injectQuiverFormFragment(activity);
  }

  @Override
  public void inject(QuiverRecommendedSizeActivity activity) {
    injectQuiverRecommendedSizeActivity(activity);
  }

  @Override
  public void inject(LeaderboardSettings activity) {
    injectLeaderboardSettings(activity);
  }

  @Override
  public void inject(ProfileEdit profileEdit) {
    injectProfileEdit(profileEdit);
  }

  @Override
  public void inject(CountrySelector activity) {
    injectCountrySelector(activity);
  }

  @Override
  public void inject(SettingsFeedback activity) {
    injectSettingsFeedback(activity);
  }

  @Override
  public void inject(SettingsEmailNotifications activity) {
    injectSettingsEmailNotifications(activity);
  }

  @Override
  public void inject(SettingsChangePasswordActivity activity) {
    injectSettingsChangePasswordActivity(activity);
  }

  @Override
  public void inject(SettingsChangeEmailActivity activity) {
    injectSettingsChangeEmailActivity(activity);
  }

  @Override
  public void inject(SettingsDeleteAccount activity) {
    injectSettingsDeleteAccount(activity);
  }

  @Override
  public void inject(SettingsPrivacyActivity activity) {
    injectSettingsPrivacyActivity(activity);
  }

  @Override
  public void inject(InviteFriendsActivity activity) {
    injectInviteFriendsActivity(activity);
  }

  @Override
  public void inject(AddSpotActivity activity) {
    injectAddSpotActivity(activity);
  }

  @Override
  public void inject(AddSpotLocationSelectorFragment fragment) {
    injectAddSpotLocationSelectorFragment(fragment);
  }

  @Override
  public void inject(AddSpotNearSpotsFragment fragment) {
    injectAddSpotNearSpotsFragment(fragment);
  }

  @Override
  public void inject(SettingsUnits activity) {
    injectSettingsUnits(activity);
  }

  @Override
  public void inject(PeopleYouMayKnowFragment fragment) {
    injectPeopleYouMayKnowFragment(fragment);
  }

  /**
   * JobIntentService receives the raw database, not a repository.
   */
  @Override
  public void inject(JobIntentService service) {
    injectJobIntentService(service);
  }

  /**
   * BaseJobManager gets the database plus four repositories; see injectBaseJobManager.
   */
  @Override
  public void inject(BaseJobManager manager) {
    injectBaseJobManager(manager);
  }

  @Override
  public void inject(GenerateFullSpotsDatabase generateFullSpotsDatabase) {
    injectGenerateFullSpotsDatabase(generateFullSpotsDatabase);
  }

  @Override
  public void inject(NotificationsCalendarActivity activity) {
    injectNotificationsCalendarActivity(activity);
  }

  @Override
  public void inject(ForecastWidgetProvider provider) {
    injectForecastWidgetProvider(provider);
  }

  @Override
  public void inject(WidgetService service) {
    injectWidgetService(service);
  }

  @Override
  public void inject(ForecastFragmentAll activity) {
    injectForecastFragmentAll(activity);
  }

  @Override
  public void inject(FriendsSessions activity) {
    injectFriendsSessions(activity);
  }

  @Override
  public void inject(SpotDetailsPhotos spotDetailsPhotos) {
    injectSpotDetailsPhotos(spotDetailsPhotos);
  }

  @Override
  public void inject(SessionLandscapeFragment sessionLandscapeFragment) {
    injectSessionLandscapeFragment(sessionLandscapeFragment);
  }

  @Override
  public void inject(TimelineActivityActivity timelineActivityActivity) {
    injectTimelineActivityActivity(timelineActivityActivity);
  }

  @Override
  public void inject(GLFacebookLogin GLFacebookLogin) {
    injectGLFacebookLogin(GLFacebookLogin);
  }

  @Override
  public void inject(ImportFriendsFragment activity) {
    injectImportFriendsFragment(activity);
  }

  /**
   * AndroidWearSettings is the one target that receives Retrofit itself.
   */
  @Override
  public void inject(AndroidWearSettings settings) {
    injectAndroidWearSettings(settings);
  }

  @Override
  public void inject(Timeline activity) {
    injectTimeline(activity);
  }

  @Override
  public void inject(ForecastJobIntentService service) {
    injectForecastJobIntentService(service);
  }

  @Override
  public void inject(ForecastWidgetSettings activity) {
    injectForecastWidgetSettings(activity);
  }

  @Override
  public void inject(QuiverDetailsFragment fragment) {
    injectQuiverDetailsFragment(fragment);
  }

  @Override
  public void inject(SyncActivity activity) {
    injectSyncActivity(activity);
  }

  @Override
  public void inject(Surf surf) {
    injectSurf(surf);
  }

  @Override
  public void inject(SurfDetail surfDetail) {
    injectSurfDetail(surfDetail);
  }

  @Override
  public void inject(PostPhotoActivity activity) {
    injectPostPhotoActivity(activity);
  }

  @Override
  public void inject(ProfilePhotos activity) {
    injectProfilePhotos(activity);
  }

  @Override
  public void inject(ProfilePhotosFull activity) {
    injectProfilePhotosFull(activity);
  }

  @Override
  public void inject(SessionNewFragment activity) {
    injectSessionNewFragment(activity);
  }

  @Override
  public void inject(DashboardPage2 activity) {
    injectDashboardPage2(activity);
  }

  @Override
  public void inject(BandSettings settings) {
    injectBandSettings(settings);
  }

  @Override
  public void inject(UploadSurfIntentService service) {
    injectUploadSurfIntentService(service);
  }

  @Override
  public void inject(DownloadSurfIntentService service) {
    injectDownloadSurfIntentService(service);
  }

  /**
   * The session workers share the single cached SessionRepository with the session screens.
   */
  @Override
  public void inject(AddSessionWorker worker) {
    injectAddSessionWorker(worker);
  }

  @Override
  public void inject(RemoveSessionWorker worker) {
    injectRemoveSessionWorker(worker);
  }

  @Override
  public void inject(UpdateSessionWorker worker) {
    injectUpdateSessionWorker(worker);
  }

  @Override
  public void inject(UpdateProfilerWorker worker) {
    injectUpdateProfilerWorker(worker);
  }

  @Override
  public void inject(AddFavoriteWorker worker) {
    injectAddFavoriteWorker(worker);
  }

  @Override
  public void inject(FCMIntentService service) {
    injectFCMIntentService(service);
  }

  /**
   * Only called from getGlassyZoneRepository, after construction. It returns the same instance so
   * the call can wrap newInstance directly. Dropping it would leave each GlassyZoneRepository
   * without its SpotRepository field set.
   */
  private GlassyZoneRepository injectGlassyZoneRepository(GlassyZoneRepository instance) {
    GlassyZoneRepository_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * Sets four fields in order. If MyApplication is the first target injected, the UserRepository
   * request builds the whole network and database chain. The following GlassyZoneRepository and
   * SharedPreferences steps then only reuse cached objects. The activity injector it receives has
   * no bindings, because it comes from getDispatchingAndroidInjectorOfActivity.
   */
  private MyApplication injectMyApplication(MyApplication instance) {
    MyApplication_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    MyApplication_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    MyApplication_MembersInjector.injectDispatchingActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    MyApplication_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Both repositories are the component's cached instances, so this fragment and
   * EmailRegisterFragment share the same UserRepository and SpotRepository objects.
   */
  private EmailLoginFragment injectEmailLoginFragment(EmailLoginFragment instance) {
    EmailLoginFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    EmailLoginFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  private EmailRegisterFragment injectEmailRegisterFragment(EmailRegisterFragment instance) {
    EmailRegisterFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    EmailRegisterFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * The SharedPreferences set here is the same object the database was built with.
   */
  private ReloginActivity injectReloginActivity(ReloginActivity instance) {
    ReloginActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    ReloginActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Receives six fields, the only target given MixedRepository. Its GlassyZoneRepository is a new
   * object, separate from the one MyApplication holds.
   */
  private Dashboard injectDashboard(Dashboard instance) {
    Dashboard_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    Dashboard_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    Dashboard_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    Dashboard_MembersInjector.injectNotificationRepository(instance, providesNotificationRepositoryProvider.get());
    Dashboard_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    Dashboard_MembersInjector.injectMixedRepository(instance, providesMixedRepositoryProvider.get());
    return instance;
  }

  /**
   * Order of these calls only changes which get() triggers first-time construction; the resulting
   * objects are the same cached ones either way.
   */
  private IntroActivity injectIntroActivity(IntroActivity instance) {
    IntroActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    IntroActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    IntroActivity_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * Seven repositories, the most of any target here. Each get() may construct its repository
   * lazily if no earlier injection needed it; for example, the first ProfileActivity can be what
   * creates the CheckinRepository.
   */
  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    ProfileActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    ProfileActivity_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    ProfileActivity_MembersInjector.injectFriendsRepository(instance, providesFriendsRepositoryProvider.get());
    ProfileActivity_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    ProfileActivity_MembersInjector.injectCheckinRepository(instance, providesCheckinRepositoryProvider.get());
    ProfileActivity_MembersInjector.injectEquipmentRepository(instance, providesEquipmentRepositoryProvider.get());
    ProfileActivity_MembersInjector.injectNotificationRepository(instance, providesNotificationRepositoryProvider.get());
    return instance;
  }

  private LeaderboardsFragment injectLeaderboardsFragment(LeaderboardsFragment instance) {
    LeaderboardsFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    LeaderboardsFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * TimelineFragment uses four repositories. TimelineRepository is resolved first, which on a
   * fresh component constructs the shared inputs before the other three.
   */
  private TimelineFragment injectTimelineFragment(TimelineFragment instance) {
    TimelineFragment_MembersInjector.injectTimelineRepository(instance, providesTimelineRepositoryProvider.get());
    TimelineFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    TimelineFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    TimelineFragment_MembersInjector.injectNotificationRepository(instance, providesNotificationRepositoryProvider.get());
    return instance;
  }

  /**
   * Receives the SharedPreferences and SpotRepository singletons that every other spot consumer
   * shares, so any spots it imports go through the same repository object the screens read.
   */
  private ImportSpotsToDatabase injectImportSpotsToDatabase(ImportSpotsToDatabase instance) {
    ImportSpotsToDatabase_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    ImportSpotsToDatabase_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * Map takes four dependencies, including the NotificationRepository shared with Dashboard and
   * the timeline screens.
   */
  private Map injectMap(Map instance) {
    Map_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    Map_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    Map_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    Map_MembersInjector.injectNotificationRepository(instance, providesNotificationRepositoryProvider.get());
    return instance;
  }

  private InboxFragment injectInboxFragment(InboxFragment instance) {
    InboxFragment_MembersInjector.injectNotificationRepository(instance, providesNotificationRepositoryProvider.get());
    InboxFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * AlertsRepository is the only field Notifications receives from this component.
   */
  private Notifications injectNotifications(Notifications instance) {
    Notifications_MembersInjector.injectAlertsRepository(instance, providesAlertsRepositoryProvider.get());
    return instance;
  }

  /**
   * NotificationDetails uses the same AlertsRepository object as Notifications and
   * NotificationsCalendarActivity.
   */
  private NotificationDetails injectNotificationDetails(NotificationDetails instance) {
    NotificationDetails_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    NotificationDetails_MembersInjector.injectAlertsRepository(instance, providesAlertsRepositoryProvider.get());
    return instance;
  }

  private SessionNew injectSessionNew(SessionNew instance) {
    SessionNew_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    return instance;
  }

  /**
   * Four fields, all cached singletons. No GlassyZoneRepository is created for this target.
   */
  private CheckinDetailsActivity injectCheckinDetailsActivity(CheckinDetailsActivity instance) {
    CheckinDetailsActivity_MembersInjector.injectCheckinRepository(instance, providesCheckinRepositoryProvider.get());
    CheckinDetailsActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    CheckinDetailsActivity_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    CheckinDetailsActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private CheckinNearSpotsActivity injectCheckinNearSpotsActivity(CheckinNearSpotsActivity instance) {
    CheckinNearSpotsActivity_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    CheckinNearSpotsActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the UserRepository is set on FCMRegisterIntentService.
   */
  private FCMRegisterIntentService injectFCMRegisterIntentService(FCMRegisterIntentService instance) {
    FCMRegisterIntentService_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Three cached dependencies; the SharedPreferences is the same one given to IntroActivity and
   * ReloginActivity.
   */
  private PresentLoginFragment injectPresentLoginFragment(PresentLoginFragment instance) {
    PresentLoginFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    PresentLoginFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    PresentLoginFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private RememberPasswordFragment injectRememberPasswordFragment(RememberPasswordFragment instance) {
    RememberPasswordFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Five fields. The GlassyZoneRepository is new for each SessionDetails injected, while its
   * SessionRepository is shared with the session workers.
   */
  private SessionDetails injectSessionDetails(SessionDetails instance) {
    SessionDetails_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    SessionDetails_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    SessionDetails_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    SessionDetails_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    SessionDetails_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    return instance;
  }

  /**
   * SpotDetailsActivity receives the cached spot, user and alerts repositories.
   */
  private SpotDetailsActivity injectSpotDetailsActivity(SpotDetailsActivity instance) {
    SpotDetailsActivity_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    SpotDetailsActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    SpotDetailsActivity_MembersInjector.injectAlertsRepository(instance, providesAlertsRepositoryProvider.get());
    return instance;
  }

  private ForecastDashboardFragment injectForecastDashboardFragment(ForecastDashboardFragment instance) {
    ForecastDashboardFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  private SpotsDetailsCompositeFragment injectSpotsDetailsCompositeFragment(SpotsDetailsCompositeFragment instance) {
    SpotsDetailsCompositeFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    SpotsDetailsCompositeFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Three fields; the GlassyZoneRepository is newly built, so pairing state held in one
   * GlassyZoneRepository object is not visible through another.
   */
  private PairBand injectPairBand(PairBand instance) {
    PairBand_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    PairBand_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    PairBand_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Settings shares the TimelineRepository with the timeline screens and SettingsDeleteAccount.
   */
  private Settings injectSettings(Settings instance) {
    Settings_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    Settings_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    Settings_MembersInjector.injectTimelineRepository(instance, providesTimelineRepositoryProvider.get());
    Settings_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * The SettingsGlassyZone screen gets its own GlassyZoneRepository but the shared
   * SharedPreferences.
   */
  private SettingsGlassyZone injectSettingsGlassyZone(SettingsGlassyZone instance) {
    SettingsGlassyZone_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    SettingsGlassyZone_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    SettingsGlassyZone_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Four fields, one of them a new GlassyZoneRepository built on this call.
   */
  private SurfDetailPageFragment injectSurfDetailPageFragment(SurfDetailPageFragment instance) {
    SurfDetailPageFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    SurfDetailPageFragment_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    SurfDetailPageFragment_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    SurfDetailPageFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private CompleteInfo injectCompleteInfo(CompleteInfo instance) {
    CompleteInfo_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    CompleteInfo_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * The same TimelineRepository object that TimelineFragment holds is given to this fragment.
   */
  private TimelineCommentsFragment injectTimelineCommentsFragment(TimelineCommentsFragment instance) {
    TimelineCommentsFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    TimelineCommentsFragment_MembersInjector.injectTimelineRepository(instance, providesTimelineRepositoryProvider.get());
    return instance;
  }

  private Sessions injectSessions(Sessions instance) {
    Sessions_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    Sessions_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    return instance;
  }

  private FavoritesFragment injectFavoritesFragment(FavoritesFragment instance) {
    FavoritesFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    FavoritesFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * Takes CheckinRepository and SpotRepository; the CheckinRepository is the single cached object
   * also held by ProfileActivity and CheckinDetailsActivity.
   */
  private CheckinsFragment injectCheckinsFragment(CheckinsFragment instance) {
    CheckinsFragment_MembersInjector.injectCheckinRepository(instance, providesCheckinRepositoryProvider.get());
    CheckinsFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * QuiverFragment takes the shared EquipmentRepository and UserRepository.
   */
  private QuiverFragment injectQuiverFragment(QuiverFragment instance) {
    QuiverFragment_MembersInjector.injectEquipmentRepository(instance, providesEquipmentRepositoryProvider.get());
    QuiverFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private QuiverDetailsActivity injectQuiverDetailsActivity(QuiverDetailsActivity instance) {
    QuiverDetailsActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Steps and StepsDetailPageFragment each call getGlassyZoneRepository, so they hold two distinct
   * GlassyZoneRepository objects. Instance state in one is not shared with the other.
   */
  private Steps injectSteps(Steps instance) {
    Steps_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    Steps_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private StepsDetailPageFragment injectStepsDetailPageFragment(StepsDetailPageFragment instance) {
    StepsDetailPageFragment_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    return instance;
  }

  /**
   * Sunlight and SunlightDetailPageFragment likewise receive separate GlassyZoneRepository
   * objects.
   */
  private Sunlight injectSunlight(Sunlight instance) {
    Sunlight_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    Sunlight_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private SunlightDetailPageFragment injectSunlightDetailPageFragment(SunlightDetailPageFragment instance) {
    SunlightDetailPageFragment_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    return instance;
  }

  /**
   * The widget configuration screen shares the cached UserRepository and SpotRepository with
   * ForecastWidgetProvider, WidgetService and ForecastJobIntentService.
   */
  private ForecastWidgetConfigurationActivity injectForecastWidgetConfigurationActivity(ForecastWidgetConfigurationActivity instance) {
    ForecastWidgetConfigurationActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    ForecastWidgetConfigurationActivity_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * FriendsFragment's only dependency here is the FriendsRepository.
   */
  private FriendsFragment injectFriendsFragment(FriendsFragment instance) {
    FriendsFragment_MembersInjector.injectFriendsRepository(instance, providesFriendsRepositoryProvider.get());
    return instance;
  }

  /**
   * The view holder receives the same FriendsRepository as PeopleYouMayKnowFragment. Each view
   * holder injected calls get() again but gets the cached object, not a new one.
   */
  private ViewHolderPeopleYouMayKnow injectViewHolderPeopleYouMayKnow(ViewHolderPeopleYouMayKnow instance) {
    ViewHolderPeopleYouMayKnow_MembersInjector.injectFriendsRepository(instance, providesFriendsRepositoryProvider.get());
    return instance;
  }

  private SpotsSearch injectSpotsSearch(SpotsSearch instance) {
    SpotsSearch_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    SpotsSearch_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * The quiver field search, add-field and form fragments all receive the one cached
   * EquipmentRepository.
   */
  private QuiverFieldSearchFragment injectQuiverFieldSearchFragment(QuiverFieldSearchFragment instance) {
    QuiverFieldSearchFragment_MembersInjector.injectEquipmentRepository(instance, providesEquipmentRepositoryProvider.get());
    return instance;
  }

  private QuiverAddFieldFragment injectQuiverAddFieldFragment(QuiverAddFieldFragment instance) {
    QuiverAddFieldFragment_MembersInjector.injectEquipmentRepository(instance, providesEquipmentRepositoryProvider.get());
    return instance;
  }

  private QuiverFormFragment injectQuiverFormFragment(QuiverFormFragment instance) {
    QuiverFormFragment_MembersInjector.injectEquipmentRepository(instance, providesEquipmentRepositoryProvider.get());
    QuiverFormFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private QuiverRecommendedSizeActivity injectQuiverRecommendedSizeActivity(QuiverRecommendedSizeActivity instance) {
    QuiverRecommendedSizeActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private LeaderboardSettings injectLeaderboardSettings(LeaderboardSettings instance) {
    LeaderboardSettings_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  private ProfileEdit injectProfileEdit(ProfileEdit instance) {
    ProfileEdit_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private CountrySelector injectCountrySelector(CountrySelector instance) {
    CountrySelector_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  private SettingsFeedback injectSettingsFeedback(SettingsFeedback instance) {
    SettingsFeedback_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private SettingsEmailNotifications injectSettingsEmailNotifications(SettingsEmailNotifications instance) {
    SettingsEmailNotifications_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private SettingsChangePasswordActivity injectSettingsChangePasswordActivity(SettingsChangePasswordActivity instance) {
    SettingsChangePasswordActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private SettingsChangeEmailActivity injectSettingsChangeEmailActivity(SettingsChangeEmailActivity instance) {
    SettingsChangeEmailActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * SettingsDeleteAccount takes user, preferences and timeline dependencies, all cached singletons
   * shared with the rest of the app.
   */
  private SettingsDeleteAccount injectSettingsDeleteAccount(SettingsDeleteAccount instance) {
    SettingsDeleteAccount_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    SettingsDeleteAccount_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    SettingsDeleteAccount_MembersInjector.injectTimelineRepository(instance, providesTimelineRepositoryProvider.get());
    return instance;
  }

  private SettingsPrivacyActivity injectSettingsPrivacyActivity(SettingsPrivacyActivity instance) {
    SettingsPrivacyActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private InviteFriendsActivity injectInviteFriendsActivity(InviteFriendsActivity instance) {
    InviteFriendsActivity_MembersInjector.injectFriendsRepository(instance, providesFriendsRepositoryProvider.get());
    InviteFriendsActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private AddSpotActivity injectAddSpotActivity(AddSpotActivity instance) {
    AddSpotActivity_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    AddSpotActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private AddSpotLocationSelectorFragment injectAddSpotLocationSelectorFragment(AddSpotLocationSelectorFragment instance) {
    AddSpotLocationSelectorFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  private AddSpotNearSpotsFragment injectAddSpotNearSpotsFragment(AddSpotNearSpotsFragment instance) {
    AddSpotNearSpotsFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  private SettingsUnits injectSettingsUnits(SettingsUnits instance) {
    SettingsUnits_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private PeopleYouMayKnowFragment injectPeopleYouMayKnowFragment(PeopleYouMayKnowFragment instance) {
    PeopleYouMayKnowFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    PeopleYouMayKnowFragment_MembersInjector.injectFriendsRepository(instance, providesFriendsRepositoryProvider.get());
    return instance;
  }

  /**
   * Receives the database without any repository. It is the same GlassyDatabase object that each
   * repository was constructed with.
   */
  private JobIntentService injectJobIntentService(JobIntentService instance) {
    JobIntentService_MembersInjector.injectGlassyDatabase(instance, provideDatabaseProvider.get());
    return instance;
  }

  /**
   * Five fields: the database and four repositories. Because the repositories were built from the
   * same database provider, this manager and the repositories operate on one GlassyDatabase
   * object.
   */
  private BaseJobManager injectBaseJobManager(BaseJobManager instance) {
    BaseJobManager_MembersInjector.injectGlassyDatabase(instance, provideDatabaseProvider.get());
    BaseJobManager_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    BaseJobManager_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    BaseJobManager_MembersInjector.injectAlertsRepository(instance, providesAlertsRepositoryProvider.get());
    BaseJobManager_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private GenerateFullSpotsDatabase injectGenerateFullSpotsDatabase(GenerateFullSpotsDatabase instance) {
    GenerateFullSpotsDatabase_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * Three cached repositories; the AlertsRepository is shared with Notifications and
   * NotificationDetails.
   */
  private NotificationsCalendarActivity injectNotificationsCalendarActivity(NotificationsCalendarActivity instance) {
    NotificationsCalendarActivity_MembersInjector.injectAlertsRepository(instance, providesAlertsRepositoryProvider.get());
    NotificationsCalendarActivity_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    NotificationsCalendarActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * The widget provider, WidgetService and ForecastJobIntentService all receive the same spot and
   * user repository objects.
   */
  private ForecastWidgetProvider injectForecastWidgetProvider(ForecastWidgetProvider instance) {
    ForecastWidgetProvider_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    ForecastWidgetProvider_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private WidgetService injectWidgetService(WidgetService instance) {
    WidgetService_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    WidgetService_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private ForecastFragmentAll injectForecastFragmentAll(ForecastFragmentAll instance) {
    ForecastFragmentAll_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  private FriendsSessions injectFriendsSessions(FriendsSessions instance) {
    FriendsSessions_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    FriendsSessions_MembersInjector.injectFriendsRepository(instance, providesFriendsRepositoryProvider.get());
    return instance;
  }

  private SpotDetailsPhotos injectSpotDetailsPhotos(SpotDetailsPhotos instance) {
    SpotDetailsPhotos_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * Three cached dependencies, including the SharedPreferences that SessionNewFragment also
   * receives.
   */
  private SessionLandscapeFragment injectSessionLandscapeFragment(SessionLandscapeFragment instance) {
    SessionLandscapeFragment_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    SessionLandscapeFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    SessionLandscapeFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private TimelineActivityActivity injectTimelineActivityActivity(TimelineActivityActivity instance) {
    TimelineActivityActivity_MembersInjector.injectTimelineRepository(instance, providesTimelineRepositoryProvider.get());
    TimelineActivityActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * GLFacebookLogin only receives the FriendsRepository.
   */
  private GLFacebookLogin injectGLFacebookLogin(GLFacebookLogin instance) {
    GLFacebookLogin_MembersInjector.injectFriendsRepository(instance, providesFriendsRepositoryProvider.get());
    return instance;
  }

  private ImportFriendsFragment injectImportFriendsFragment(ImportFriendsFragment instance) {
    ImportFriendsFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Retrofit is set directly; it is the same instance nine repositories and each
   * GlassyZoneRepository were built with.
   */
  private AndroidWearSettings injectAndroidWearSettings(AndroidWearSettings instance) {
    AndroidWearSettings_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private Timeline injectTimeline(Timeline instance) {
    Timeline_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    Timeline_MembersInjector.injectNotificationRepository(instance, providesNotificationRepositoryProvider.get());
    return instance;
  }

  private ForecastJobIntentService injectForecastJobIntentService(ForecastJobIntentService instance) {
    ForecastJobIntentService_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    ForecastJobIntentService_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * SharedPreferences is the only field set for ForecastWidgetSettings.
   */
  private ForecastWidgetSettings injectForecastWidgetSettings(ForecastWidgetSettings instance) {
    ForecastWidgetSettings_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private QuiverDetailsFragment injectQuiverDetailsFragment(QuiverDetailsFragment instance) {
    QuiverDetailsFragment_MembersInjector.injectEquipmentRepository(instance, providesEquipmentRepositoryProvider.get());
    return instance;
  }

  /**
   * Three fields; as with the other GlassyZone screens, the GlassyZoneRepository is new for this
   * injection.
   */
  private SyncActivity injectSyncActivity(SyncActivity instance) {
    SyncActivity_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    SyncActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    SyncActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Surf gets a new GlassyZoneRepository plus the cached SessionRepository and UserRepository.
   */
  private Surf injectSurf(Surf instance) {
    Surf_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    Surf_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    Surf_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * SurfDetail receives only a newly built GlassyZoneRepository.
   */
  private SurfDetail injectSurfDetail(SurfDetail instance) {
    SurfDetail_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    return instance;
  }

  private PostPhotoActivity injectPostPhotoActivity(PostPhotoActivity instance) {
    PostPhotoActivity_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    PostPhotoActivity_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  private ProfilePhotos injectProfilePhotos(ProfilePhotos instance) {
    ProfilePhotos_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private ProfilePhotosFull injectProfilePhotosFull(ProfilePhotosFull instance) {
    ProfilePhotosFull_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Six fields, tied with Dashboard for the second largest set after ProfileActivity. The
   * GlassyZoneRepository is built fresh here and is distinct from the one held by Surf or
   * Dashboard.
   */
  private SessionNewFragment injectSessionNewFragment(SessionNewFragment instance) {
    SessionNewFragment_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    SessionNewFragment_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    SessionNewFragment_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    SessionNewFragment_MembersInjector.injectEquipmentRepository(instance, providesEquipmentRepositoryProvider.get());
    SessionNewFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    SessionNewFragment_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    return instance;
  }

  /**
   * DashboardPage2 receives a GlassyZoneRepository separate from Dashboard's, and the shared
   * SharedPreferences.
   */
  private DashboardPage2 injectDashboardPage2(DashboardPage2 instance) {
    DashboardPage2_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    DashboardPage2_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private BandSettings injectBandSettings(BandSettings instance) {
    BandSettings_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    BandSettings_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Upload and download services each build their own GlassyZoneRepository, while its
   * SpotRepository, database and Retrofit are the shared objects.
   */
  private UploadSurfIntentService injectUploadSurfIntentService(UploadSurfIntentService instance) {
    UploadSurfIntentService_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    UploadSurfIntentService_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  private DownloadSurfIntentService injectDownloadSurfIntentService(DownloadSurfIntentService instance) {
    DownloadSurfIntentService_MembersInjector.injectGlassyZoneRepository(instance, getGlassyZoneRepository());
    return instance;
  }

  /**
   * The add, remove and update session workers receive the same SessionRepository object, the one
   * the session screens use.
   */
  private AddSessionWorker injectAddSessionWorker(AddSessionWorker instance) {
    AddSessionWorker_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    return instance;
  }

  private RemoveSessionWorker injectRemoveSessionWorker(RemoveSessionWorker instance) {
    RemoveSessionWorker_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    return instance;
  }

  private UpdateSessionWorker injectUpdateSessionWorker(UpdateSessionWorker instance) {
    UpdateSessionWorker_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the UserRepository is set on UpdateProfilerWorker.
   */
  private UpdateProfilerWorker injectUpdateProfilerWorker(UpdateProfilerWorker instance) {
    UpdateProfilerWorker_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * AddFavoriteWorker shares the cached SpotRepository with the spot screens.
   */
  private AddFavoriteWorker injectAddFavoriteWorker(AddFavoriteWorker instance) {
    AddFavoriteWorker_MembersInjector.injectSpotRepository(instance, providesSpotRepositoryProvider.get());
    return instance;
  }

  /**
   * FCMIntentService receives only the UserRepository.
   */
  private FCMIntentService injectFCMIntentService(FCMIntentService instance) {
    FCMIntentService_MembersInjector.injectUserRepository(instance, providesUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Sets nothing, so the target is left unchanged. The UserRepository that the screens receive is
   * created by RepositoryModule through providesUserRepositoryProvider, not by this method.
   */
  @Override
  public void inject(UserRepository userRepository) {

  }

  /**
   * No fields are set on SettingsFByTwitter; the call returns without touching the target.
   */
  @Override
  public void inject(SettingsFByTwitter target) {

  }

  /**
   * No fields are set on SpotDetailsBasicInfoFragment by this component.
   */
  @Override
  public void inject(SpotDetailsBasicInfoFragment fragment) {

  }

  /**
   * ChangeLocalSpotWorker receives nothing here, unlike the other workers, which each get a
   * repository.
   */
  @Override
  public void inject(ChangeLocalSpotWorker worker) {

  }

  /**
   * No fields are set on ForecastAll; by contrast, ForecastFragmentAll receives the
   * SpotRepository.
   */
  @Override
  public void inject(ForecastAll target) {

  }

  /**
   * Collects the four modules before build. Fields start null, and the setters can be called in
   * any order.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private DatabaseModule databaseModule;

    private RepositoryModule repositoryModule;

    /**
     * Private, so instances come only from DaggerNetComponent.builder().
     */
    private Builder() {
    }

    /**
     * checkNotNull rejects null at once instead of at build time. Calling this again replaces the
     * earlier module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * NetModule supplies Gson, the cache, the client, Retrofit and SharedPreferences, so build
     * refuses to proceed without it.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * Optional; when left unset, build falls back to a DatabaseModule made with its no-argument
     * constructor.
     */
    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * Optional; when left unset, build creates a default RepositoryModule.
     */
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * AppModule and NetModule are required: checkBuilderRequirement throws an
     * IllegalStateException if either is still null. The other two modules are defaulted and
     * stored back into the builder. A second build from the same builder therefore reuses those
     * default module objects, yet produces a new component with its own cached singletons.
     */
    public NetComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      // The default is written to the builder field, not a local, so it persists for later build
      // calls.
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      // Each call produces a separate component. Objects cached in one component are never shared
      // with another, even when both were built from the same module instances.
      return new DaggerNetComponent(appModule, netModule, databaseModule, repositoryModule);
    }
  }
}
