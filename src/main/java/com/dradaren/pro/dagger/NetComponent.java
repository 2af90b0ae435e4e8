/*
 * Declares the app's Dagger component: one graph built from AppModule, NetModule, DatabaseModule
 * and RepositoryModule, with a members-injection method for each class that receives dependencies.
 * Dagger generates the implementation. Callers create an object themselves and pass it to
 * inject(), which sets that object's @Inject fields and calls its @Inject methods from the graph.
 * Bindings marked @Singleton, such as the database and UserDao from DatabaseModule, are created
 * once per component instance, so every target injected from the same instance shares them. Fields
 * stay unset until inject() has run, so the call must come before any use of them.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.FCMIntentService;
import com.dradaren.pro.FCMRegisterIntentService;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.alerts.NotificationDetails;
import com.dradaren.pro.alerts.Notifications;
import com.dradaren.pro.alerts.calendar.NotificationsCalendarActivity;
import com.dradaren.pro.checkins.CheckinDetailsActivity;
import com.dradaren.pro.checkins.CheckinNearSpotsActivity;
import com.dradaren.pro.checkins.CheckinsFragment;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.util.GenerateFullSpotsDatabase;
import com.dradaren.pro.clean.util.ImportSpotsToDatabase;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.dashboard.DashboardPage2;
import com.dradaren.pro.dashboard.ForecastDashboardFragment;
import com.dradaren.pro.friends.FriendsFragment;
import com.dradaren.pro.friends.FriendsSessions;
import com.dradaren.pro.friends.ImportFriendsFragment;
import com.dradaren.pro.friends.pymk.PeopleYouMayKnowFragment;
import com.dradaren.pro.glassyzone.steps.Steps;
import com.dradaren.pro.glassyzone.steps.StepsDetailPageFragment;
import com.dradaren.pro.glassyzone.surf.Surf;
import com.dradaren.pro.glassyzone.surf.SurfDetail;
import com.dradaren.pro.glassyzone.surf.SurfDetailPageFragment;
import com.dradaren.pro.glassyzone.sync.BandSettings;
import com.dradaren.pro.glassyzone.sync.DownloadSurfIntentService;
import com.dradaren.pro.glassyzone.sync.PairBand;
import com.dradaren.pro.glassyzone.sync.SyncActivity;
import com.dradaren.pro.glassyzone.sync.UploadSurfIntentService;
import com.dradaren.pro.glassyzone.uv.Sunlight;
import com.dradaren.pro.glassyzone.uv.SunlightDetailPageFragment;
import com.dradaren.pro.inbox.InboxFragment;
import com.dradaren.pro.intro.CompleteInfo;
import com.dradaren.pro.intro.EmailLoginFragment;
import com.dradaren.pro.intro.EmailRegisterFragment;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.intro.PresentLoginFragment;
import com.dradaren.pro.intro.ReloginActivity;
import com.dradaren.pro.intro.ResetPasswordActivity;
import com.dradaren.pro.push.actions.PushAction;
import com.dradaren.pro.intro.RememberPasswordFragment;
import com.dradaren.pro.jobs.AddFavoriteWorker;
import com.dradaren.pro.jobs.AddSessionWorker;
import com.dradaren.pro.jobs.ChangeLocalSpotWorker;
import com.dradaren.pro.jobs.JobIntentService;
import com.dradaren.pro.jobs.RemoveSessionWorker;
import com.dradaren.pro.jobs.UpdateProfilerWorker;
import com.dradaren.pro.jobs.UpdateSessionWorker;
import com.dradaren.pro.jobs.managers.BaseJobManager;
import com.dradaren.pro.leaderboards.LeaderboardSettings;
import com.dradaren.pro.leaderboards.LeaderboardsFragment;
import com.dradaren.pro.profile.CountrySelector;
import com.dradaren.pro.profile.ProfileActivity;
import com.dradaren.pro.profile.ProfileEdit;
import com.dradaren.pro.profile.ProfilePhotos;
import com.dradaren.pro.profile.ProfilePhotosFull;
import com.dradaren.pro.quiver.QuiverAddFieldFragment;
import com.dradaren.pro.quiver.QuiverDetailsActivity;
import com.dradaren.pro.quiver.QuiverDetailsFragment;
import com.dradaren.pro.quiver.QuiverFieldSearchFragment;
import com.dradaren.pro.quiver.QuiverFormFragment;
import com.dradaren.pro.quiver.QuiverFragment;
import com.dradaren.pro.quiver.QuiverRecommendedSizeActivity;
import com.dradaren.pro.sessions.SessionDetails;
import com.dradaren.pro.sessions.SessionLandscapeFragment;
import com.dradaren.pro.sessions.SessionNew;
import com.dradaren.pro.sessions.SessionNewFragment;
import com.dradaren.pro.sessions.Sessions;
import com.dradaren.pro.settings.AndroidWearSettings;
import com.dradaren.pro.settings.Settings;
import com.dradaren.pro.settings.SettingsChangeEmailActivity;
import com.dradaren.pro.settings.SettingsChangePasswordActivity;
import com.dradaren.pro.settings.SettingsDeleteAccount;
import com.dradaren.pro.settings.SettingsEmailNotifications;
import com.dradaren.pro.settings.SettingsFByTwitter;
import com.dradaren.pro.settings.SettingsFeedback;
import com.dradaren.pro.settings.SettingsGlassyZone;
import com.dradaren.pro.settings.SettingsPrivacyActivity;
import com.dradaren.pro.settings.SettingsUnits;
import com.dradaren.pro.social.InviteFriendsActivity;
import com.dradaren.pro.social.timeline.PostPhotoActivity;
import com.dradaren.pro.social.timeline.Timeline;
import com.dradaren.pro.social.timeline.TimelineActivityActivity;
import com.dradaren.pro.social.timeline.TimelineCommentsFragment;
import com.dradaren.pro.social.timeline.TimelineFragment;
import com.dradaren.pro.social.timeline.ViewHolderPeopleYouMayKnow;
import com.dradaren.pro.spots.FavoritesFragment;
import com.dradaren.pro.spots.ForecastAll;
import com.dradaren.pro.spots.ForecastFragmentAll;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.spots.SpotsSearch;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.spots.addSpot.AddSpotLocationSelectorFragment;
import com.dradaren.pro.spots.addSpot.AddSpotNearSpotsFragment;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.spots.spotDetails.SpotDetailsBasicInfoFragment;
import com.dradaren.pro.spots.spotDetails.SpotDetailsPhotos;
import com.dradaren.pro.spots.spotDetails.SpotsDetailsCompositeFragment;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.widget.ForecastJobIntentService;
import com.dradaren.pro.widget.ForecastWidgetConfigurationActivity;
import com.dradaren.pro.widget.ForecastWidgetProvider;
import com.dradaren.pro.widget.ForecastWidgetSettings;
import com.dradaren.pro.widget.WidgetService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton // Constraints this component to one-per-application or unscoped bindings.
@Component(modules = {AppModule.class, NetModule.class, DatabaseModule.class, RepositoryModule.class})
public interface NetComponent {

    // The overload is chosen by the argument's static type at compile time, and Dagger fills only
    // the members visible on that declared type. A subclass passed through its supertype's method
    // gets none of its own @Inject fields.
    void inject(CheckinsFragment checkinsFragment);
    void inject(Notifications notifications);
    void inject(NotificationDetails notificationDetails);
    void inject(NotificationsCalendarActivity notificationsCalendarActivity);
    void inject(SessionLandscapeFragment sessionLandscapeFragment);
    void inject(QuiverDetailsActivity quiverDetails);
    void inject(QuiverDetailsFragment quiverDetails);
    // The application object is filled from the same graph, so the singleton bindings it receives
    // are the same instances later targets get, as long as they use this same component instance.
    void inject(MyApplication myApplication);
    void inject(InboxFragment inboxFragment);
    void inject(DashboardPage2 dashboardPage2);
    void inject(GLFacebookLogin facebookLogin);
    void inject(FriendsFragment friendsFragment);
    void inject(ImportFriendsFragment importFriendsFragment);
    void inject(SurfDetail surfDetail);
    void inject(SurfDetailPageFragment surfDetailPageFragment);
    void inject(Surf surf);
    void inject(Steps steps);
    void inject(Sunlight sunlight);
    void inject(CheckinDetailsActivity checkinDetails);
    void inject(CheckinNearSpotsActivity checkinNearSpotsActivity);
    void inject(FriendsSessions friendsSessions);
    void inject(SettingsPrivacyActivity settingsPrivacyActivity);

    // Members injection works on an instance built elsewhere: Dagger does not construct these
    // classes, it only fills the instance handed in.
    void inject(Dashboard dashboard);
    void inject(ForecastDashboardFragment forecastDashboardFragment);
    // Targets are not limited to screens. Any class with @Inject members, including the services
    // and providers listed below, can be filled by passing it in.
    void inject(ForecastJobIntentService forecastJobIntentService);
    void inject(ForecastWidgetProvider forecastWidgetProvider);
    void inject(WidgetService widgetService);
    void inject(ForecastWidgetSettings forecastWidgetSettings);
    void inject(ForecastWidgetConfigurationActivity forecastWidgetConfigurationActivity);
    void inject(Timeline timeline);
    void inject(PostPhotoActivity postPhotoActivity);
    void inject(TimelineCommentsFragment timelineCommentsFragment);
    void inject(TimelineActivityActivity timelineActivityActivity);
    // A view holder can be created many times. Each inject call gives it the shared @Singleton
    // instances, but a fresh object for every unscoped binding.
    void inject(ViewHolderPeopleYouMayKnow viewHolderPeopleYouMayKnow);
    void inject(LeaderboardsFragment leaderboardsFragment);
    void inject(LeaderboardSettings leaderboardSettings);

    void inject(SessionDetails sessionDetails);

    void inject(Sessions sessions);
    void inject(SessionNew sessionNew);
    void inject(SessionNewFragment sessionNewFragment);

    // inject may be called more than once on the same instance; each call assigns every @Inject
    // member again.
    void inject(StepsDetailPageFragment stepsDetailPageFragment);
    void inject(SunlightDetailPageFragment sunlightDetailPageFragment);

    void inject(SyncActivity syncActivity);

    void inject(SpotDetailsBasicInfoFragment spotDetailsBasicInfoFragment);
    void inject(SpotDetailsPhotos spotDetailsPhotos);
    void inject(SpotsDetailsCompositeFragment spotsDetailsCompositeFragment);
    void inject(Map map);
    void inject(SpotsSearch spotsSearch);
    void inject(ForecastAll forecastAll);
    void inject(ForecastFragmentAll forecastFragmentAll);

    // If a target declares an @Inject field whose type has no binding in the four modules and no
    // @Inject constructor, Dagger reports it when compiling, not at run time.
    void inject(EmailRegisterFragment emailRegisterFragment);
    void inject(PresentLoginFragment presentLoginFragment);
    void inject(EmailLoginFragment emailLoginFragment);
    void inject(IntroActivity introActivity);
    void inject(CompleteInfo completeInfo);
    void inject(SpotDetailsActivity spotDetailsActivity);

    void inject(QuiverAddFieldFragment quiverAddFieldFragment);
    void inject(QuiverFieldSearchFragment quiverFieldSearchFragment);
    void inject(ProfileActivity profileActivity);
    // A new class that needs injection needs a new overload here. Without one, the class still
    // compiles, but its @Inject fields stay null.
    void inject(Settings settings);
    void inject(AndroidWearSettings androidWearSettings);
    void inject(SettingsGlassyZone settingsGlassyZone);
    void inject(SettingsUnits settingsUnits);
    void inject(SettingsFByTwitter settingsFByTwitter);
    void inject(SettingsFeedback settingsFeedback);
    void inject(SettingsEmailNotifications settingsEmailNotifications);
    void inject(SettingsDeleteAccount settingsDeleteAccount);
    void inject(SettingsChangePasswordActivity settingsChangePasswordActivity);
    void inject(SettingsChangeEmailActivity settingsChangeEmailActivity);
    // When a field's binding comes from NetModule or RepositoryModule, building it can pull in
    // further bindings such as Retrofit. All of that is resolved synchronously inside the inject
    // call, on the calling thread.
    void inject(FavoritesFragment favoritesFragment);
    void inject(QuiverFragment quiverFragment);
    void inject(QuiverFormFragment quiverFormFragment);
    void inject(QuiverRecommendedSizeActivity quiverRecommendedSizeActivity);
    void inject(TimelineFragment timelineFragment);

    void inject(RememberPasswordFragment rememberPasswordFragment);

    void inject(ProfileEdit profileEdit);
    void inject(CountrySelector countrySelector);
    void inject(ProfilePhotos profilePhotos);
    void inject(ProfilePhotosFull profilephotosfull);
    void inject(AddSpotActivity addSpotActivity);
    void inject(AddSpotLocationSelectorFragment addSpotActivity);
    void inject(AddSpotNearSpotsFragment addSpotActivity);
    void inject(ReloginActivity reloginActivity);
    void inject(ResetPasswordActivity resetPasswordActivity);
    void inject(PushAction pushAction);

    void inject(BandSettings bandSettings);
    void inject(PairBand pairBand);

    void inject(InviteFriendsActivity inviteFriendsActivity);

    // Dagger keeps no reference to an injected object, so each new service instance needs its own
    // inject call.
    void inject(DownloadSurfIntentService downloadSurfIntentService);
    void inject(UploadSurfIntentService uploadSurfIntentService);

    void inject(FCMIntentService fcmIntentService);
    void inject(FCMRegisterIntentService fcmRegisterIntentService);

    // Passing a subclass here fills only the members declared on BaseJobManager and its
    // supertypes.
    void inject(BaseJobManager baseJobManager);
    void inject(JobIntentService jobIntentService);
    // Each worker overload takes the concrete worker type, so every worker's own @Inject fields
    // are filled.
    void inject(AddSessionWorker addSessionWorker);
    void inject(AddFavoriteWorker addFavoriteWorker);
    void inject(RemoveSessionWorker removeSessionWorker);
    void inject(ChangeLocalSpotWorker changeLocalSpotWorker);
    void inject(UpdateSessionWorker updateSessionWorker);
    void inject(UpdateProfilerWorker updateProfilerWorker);

    // Classes that are not Android components can be filled the same way, given an instance that
    // already exists.
    void inject(UserRepository userRepository);

    // If this class and the one below declare a GlassyDatabase field, they get the same @Singleton
    // database as every other target injected from this component instance.
    void inject(GenerateFullSpotsDatabase generateFullSpotsDatabase);

    void inject(ImportSpotsToDatabase importSpotsToDatabase);

    // Dagger also checks when compiling that each listed type's @Inject members are not private,
    // because the generated injectors assign them directly.
    void inject(PeopleYouMayKnowFragment peopleYouMayKnowFragment);
}
