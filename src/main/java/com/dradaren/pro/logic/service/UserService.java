/*
 * Wraps the profile-related server actions (loading a user, profile and e-mail or password
 * updates, units, locale, local spot, social id and account deletion) in a lazily created
 * singleton. Each public method builds a BaseRequest through its builder, hands it to the
 * inherited getBaseResponseForAction with an action name and a Gson TypeToken for the reply, and
 * reduces the reply to a boolean or passes it on. Some successful replies also update local state:
 * the logged user in the database through UserLogic, stored measurement values, or default
 * SharedPreferences. When a profile or local-spot update reports offline, a Job is queued through
 * JobLogic.
 */
package com.dradaren.pro.logic.service;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.DeleteAccountReason;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.User;
import com.dradaren.pro.jobs.Job;
import com.dradaren.pro.jobs.JobLogic;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.DeleteAccountRequest;
import com.dradaren.pro.logic.service.request.SetLocaleRequest;
import com.dradaren.pro.logic.service.request.SocialIdRequest;
import com.dradaren.pro.logic.service.request.SpotRequest;
import com.dradaren.pro.logic.service.request.UnitsRequest;
import com.dradaren.pro.logic.service.request.UpdateEmailRequest;
import com.dradaren.pro.logic.service.request.UpdatePasswordRequest;
import com.dradaren.pro.logic.service.request.UpdateProfileRequest;
import com.dradaren.pro.logic.service.request.UserRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.DeleteAccountReasonsResponse;
import com.dradaren.pro.logic.service.response.UserResponse;
import com.dradaren.pro.util.JSONReader;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UserService extends BaseService {

    private static final String TAG = "UserService";

    /**
     * Holds the single instance; it stays null until the first getInstance call.
     */
    private static UserService INSTANCE = null;

    private UserService() {
        // Inherited field set once per instance; every action below runs on this same instance.
        controller = "profile";
    }

    /**
     * The null check is repeated under the class lock, so two first callers arriving together
     * still construct only one instance.
     */
    private static final synchronized void createInstance() {
        if (UserService.INSTANCE == null) {
            UserService.INSTANCE = new UserService();
        }
    }

    public static final UserService getInstance() {

        if (UserService.INSTANCE == null) {
            UserService.createInstance();
        }

        return UserService.INSTANCE;
    }

    /**
     * With a null userId the request is built with no parameters at all, so nothing identifying a
     * user is sent for the "index" action.
     */
    public BaseResponse findUserById(Integer userId) {

        BaseRequest.BaseRequestBuilder<UserRequest> requestBuilder = new BaseRequest.BaseRequestBuilder<UserRequest>();

        if (userId != null) {

            UserRequest userRequest = UserRequest.createUserRequest(userId);
            requestBuilder.requestParameters(userRequest);

        }

        BaseRequest<UserRequest> baseRequest = requestBuilder.build();

        // The anonymous subclass keeps the full generic type, so the reply's data is read as a
        // UserResponse rather than a plain map.
        TypeToken<BaseResponse<UserResponse>> typeToken = new TypeToken<BaseResponse<UserResponse>>() {};
        BaseResponse<UserResponse> profileResponse = getBaseResponseForAction("index", baseRequest, typeToken);

        return profileResponse;

    }

    /**
     * Requires a response whose data is non-null; a missing user or a user id of 0 means nothing
     * is saved.
     */
    public void saveLoggedUserIntoDatabase(BaseResponse<UserResponse> loginResponse) {

        User user = loginResponse.getData().getUser();

        if (user != null && user.getUserId() != 0) {
            UserLogic.getInstance().saveLoggedUser(user);
        }

    }

    /**
     * Descriptions of 140 characters or fewer, and null descriptions, are left as they are; only
     * longer ones are shortened, in place on the passed user.
     */
    private void cutIfDescriptionIsTooLong(User user) {

        String description = user.getDescription();

        if (description != null) {

            int maxNumberOfCharacters = 140;

            int stringLength = description.length();

            if (stringLength > maxNumberOfCharacters)
                user.setDescription(description.substring(0, maxNumberOfCharacters - 1));

        }

    }

    public boolean updateProfile(User user, String userImagePath, String backgroundImagePath) {

        // Runs before the request is built so the shortened description is the one sent.
        cutIfDescriptionIsTooLong(user);

        UpdateProfileRequest updateProfileRequest = UpdateProfileRequest.createUpdateProfileRequest(user);

        BaseRequest<UpdateProfileRequest> baseRequest =
                new BaseRequest.BaseRequestBuilder<UpdateProfileRequest>()
                        .requestParameters(updateProfileRequest)
                        .build();

        // The two lists are filled in step, so index i of the file paths matches index i of the
        // parameter names; with only a background image, both lists hold one entry and
        // "background" sits at index 0.
        List<String> userImagesPaths = new ArrayList<>();
        List<String> parameterFileNames = new ArrayList<>();

        if (userImagePath != null) {
            userImagesPaths.add(userImagePath);
            parameterFileNames.add("image");
        }

        if (backgroundImagePath != null) {
            userImagesPaths.add(backgroundImagePath);
            parameterFileNames.add("background");
        }

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> updateProfileResponse = getBaseResponseForAction("update", baseRequest, userImagesPaths, parameterFileNames, typeToken);

        boolean state = false;

        // A true state is returned as is; any other outcome gives false, whether or not a job is
        // queued.
        if (updateProfileResponse != null && updateProfileResponse.isState()) {
            state = updateProfileResponse.isState();
        } else {
            // An offline reply queues a profile update job with no payload; a null reply or a
            // plain failure queues nothing.
            if (updateProfileResponse != null && updateProfileResponse.isOffline()) {

                Job job = Job.create("JOB_PROFILE_UPDATE", null);
                long _id = JobLogic.getInstance().addJob(job);

                Log.i(TAG, "Job inserted " + _id);

            }
        }

        return state;

    }

    /**
     * Only the spot id travels in the request; the rest of the Spot is not sent.
     */
    public boolean updateLocalSpot(Spot spot) {

        SpotRequest spotRequest = SpotRequest.createSpotRequest(spot.getSpotId());

        BaseRequest<SpotRequest> baseRequest =
                new BaseRequest.BaseRequestBuilder<SpotRequest>()
                        .requestParameters(spotRequest)
                        .build();

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> updateLocalSpotResponse = getBaseResponseForAction("updatelocalspot", baseRequest, typeToken);

        boolean state = false;

        if (updateLocalSpotResponse != null && updateLocalSpotResponse.isState()) {
            state = true;
        } else {
            // Offline replies are retried later through a queued job, and the method still returns
            // false.
            if (updateLocalSpotResponse != null && updateLocalSpotResponse.isOffline()) {

                addJobForChangeLocalSpot(spot);

            }
        }

        return state;

    }

    private void addJobForChangeLocalSpot(Spot spot) {


        Integer spotId = spot.getSpotId();

        // The id is stored as Gson JSON, so spot id 42 is saved as the text 42 in the job's info.
        String info = JSONReader.gson.toJson(spotId);
        Job job = Job.create("JOB_CHANGE_LOCAL_SPOT", info);

        JobLogic.getInstance().addJob(job);
    }

    public boolean updateUnits(UnitsRequest unitsRequest) {

        BaseRequest<UnitsRequest> baseRequest =
                new BaseRequest.BaseRequestBuilder<UnitsRequest>()
                        .requestParameters(unitsRequest)
                        .build();

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> updateUnitsResponse = getBaseResponseForAction("updateunits", baseRequest, typeToken);

        boolean state = false;

        // Local units are changed only after the server accepts them; a null or failed reply
        // leaves both the stored values and the user untouched.
        if (updateUnitsResponse != null && updateUnitsResponse.isState()) {

            // Must run before the user is saved, because it compares the stored user's old units
            // with the requested ones; saving first would make every unit look unchanged and skip
            // the recalculation.
            recalculateDatabaseValuesWhenUnitsHaveChanged(unitsRequest);
            updateUserUnitsInDatabase(unitsRequest);

            state = true;

        }

        return state;

    }

    private void updateUserUnitsInDatabase(UnitsRequest unitsRequest) {

        // Copies all four requested units onto the stored user, whether or not each one changed.
        User loggedUser = UserLogic.getInstance().getCurrentUser(false);

        loggedUser.setTempUnit(unitsRequest.getTempUnit());
        loggedUser.setSpeedUnit(unitsRequest.getSpeedUnit());
        loggedUser.setHeightUnit(unitsRequest.getHeightUnit());
        loggedUser.setBoardUnit(unitsRequest.getBoardUnit());

        UserLogic.getInstance().saveLoggedUser(loggedUser);

    }

    private void recalculateDatabaseValuesWhenUnitsHaveChanged(UnitsRequest unitsRequest) {

        try {

            // All recalculations share one transaction so the stored values are committed together
            // or not at all.
            glassyManagement.beginTransaction();

            User loggedUser = UserLogic.getInstance().getCurrentUser(false);

            // Comparisons ignore case, so "FT" and "ft" count as the same unit and trigger no
            // recalculation.
            if (!loggedUser.getHeightUnit().equalsIgnoreCase(unitsRequest.getHeightUnit())) {

                glassyManagement.recalculateHeightValues(unitsRequest.getHeightUnit());

            }

            if (!loggedUser.getSpeedUnit().equalsIgnoreCase(unitsRequest.getSpeedUnit())) {

                // Speed conversion is the only one given both the old and the new unit; the others
                // receive only the target unit.
                glassyManagement.recalculateSpeedValues(loggedUser.getSpeedUnit(), unitsRequest.getSpeedUnit());

            }

            if (!loggedUser.getTempUnit().equalsIgnoreCase(unitsRequest.getTempUnit())) {

                glassyManagement.recalculateTemperatureValues(unitsRequest.getTempUnit());

            }

            if (!loggedUser.getBoardUnit().equalsIgnoreCase(unitsRequest.getBoardUnit())) {

                glassyManagement.recalculateBoardSizeValues(unitsRequest.getBoardUnit());

            }

            glassyManagement.commitTransaction();

        } catch (SQLiteException ex) {
            Crashlytics.logException(ex);
        } finally {
            // Runs on every path; without a commit before it, the transaction's changes are not
            // kept.
            glassyManagement.endTransaction();
        }

    }

    public boolean setLocale(String timezone, String language, String countryName, String countryCode, String country3IsoCode) {

        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<Object>()
                .requestParameters(SetLocaleRequest.createSetLocaleRequest(timezone, language, countryName, countryCode, country3IsoCode))
                .build();

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> baseResponse = getBaseResponseForAction("setlocale", baseRequest, typeToken);

        boolean state = false;

        // Returns false both for a null reply and for a reply whose state is false.
        if (baseResponse != null && baseResponse.isState()) {
            state = baseResponse.isState();
        }

        return state;

    }

    public boolean deleteAccount(int[] selectedOptions, String deleteMessage) {

        BaseRequest baseRequest =
                        new BaseRequest.BaseRequestBuilder<Object>()
                        .requestParameters(DeleteAccountRequest.createDeleteAccountRequest(selectedOptions, deleteMessage))
                        .build();

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> baseResponse = getBaseResponseForAction("deleteaccount", baseRequest, typeToken);

        boolean state = false;

        // A null reply gives false; otherwise the server's state is returned directly.
        if (baseResponse != null) {
            state = baseResponse.isState();
        }

        return state;

    }

    public List<DeleteAccountReason> getDeleteAccountReasons() {

        // Starts as an empty list, which is returned when the reply is null, reports failure or
        // carries no data.
        List<DeleteAccountReason> deleteAccountReasons = new ArrayList<>();

        // No parameters are needed to fetch the list of reasons.
        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<Object>().build();

        TypeToken<BaseResponse<DeleteAccountReasonsResponse>> typeToken = new TypeToken<BaseResponse<DeleteAccountReasonsResponse>>() {};
        BaseResponse<DeleteAccountReasonsResponse> deleteAccountReasonsResponse = getBaseResponseForAction("getdeleteoptions", baseRequest, typeToken);

        if (deleteAccountReasonsResponse != null && deleteAccountReasonsResponse.isState()) {

            if (deleteAccountReasonsResponse.getData() != null)
                deleteAccountReasons = deleteAccountReasonsResponse.getData().getDeleteAccountReasons();

        }

        return deleteAccountReasons;
    }

    public boolean setSocialId(String socialId, int provider) {

        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<Object>()
                .requestParameters(SocialIdRequest.createSocialIdRequest(socialId, provider))
                .build();

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> baseResponse = getBaseResponseForAction("setsocialid", baseRequest, typeToken);

        boolean state = false;

        if (baseResponse != null) {
            state = baseResponse.isState();
        }

        return state;

    }

    /**
     * Unlike the boolean methods, the raw reply is returned, so callers can inspect it; it may be
     * null.
     */
    public BaseResponse<Object> updateEmail(String email) {

        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<Object>()
                .requestParameters(UpdateEmailRequest.create(email))
                .build();

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> baseResponse = getBaseResponseForAction("updateemail", baseRequest, typeToken);

        // Preferences and the stored user are changed only after the server confirms the new
        // address.
        if ( baseResponse != null && baseResponse.isState() ) {
            actionsAfterChangeEmail(email);
        }

        return baseResponse;

    }

    private void actionsAfterChangeEmail(String email) {
        updatePreferences(email);
        updateUserInDatabase(email);
    }

    private void updatePreferences(String email) {

        // Uses the app-wide default preferences, so other code reading "profile_email" sees the
        // new address.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());

        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("profile_email", email);

        // apply writes in the background and does not report failure, so the method returns before
        // the value reaches storage.
        sharedPreferencesEditor.apply();

    }

    private void updateUserInDatabase(String email) {

        // Passes true here, unlike the false used by the unit methods, and saves through
        // updateUser rather than saveLoggedUser.
        User currentUser = UserLogic.getInstance().getCurrentUser(true);
        currentUser.setEmail(email);

        UserLogic.getInstance().updateUser(currentUser);

    }

    /**
     * Returns the raw reply, possibly null, so callers can read the server's answer.
     */
    public BaseResponse<Object> updatePassword(String oldPassword, String newPassword) {

        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<Object>()
                .requestParameters(UpdatePasswordRequest.create(oldPassword, newPassword))
                .build();

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> baseResponse = getBaseResponseForAction("updatepassword", baseRequest, typeToken);

        // The stored password is replaced only after the server accepts the change.
        if ( baseResponse != null && baseResponse.isState() ) {
            actionsAfterPasswordChange(newPassword);
        }

        return baseResponse;

    }

    private void actionsAfterPasswordChange(String newPassword) {
        updatePasswordPreferences(newPassword);
    }

    private void updatePasswordPreferences(String password) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());

        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        // Stores the new password under "profile_pass" in the default preferences, replacing the
        // previous value.
        sharedPreferencesEditor.putString("profile_pass", password);

        sharedPreferencesEditor.apply();

    }

}
