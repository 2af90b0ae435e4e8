/*
 * Sends login, registration, logout, push-registration, forgot-password and reset-password calls
 * to the "auth" controller and turns the JSON replies into typed BaseResponse objects. The login
 * and register paths each build two requests: the real one that is sent, and a copy with the
 * password or access token replaced by MASKED_CREDENTIAL that is used only in error feedback.
 * After a successful login or password reset, the user is stored through UserLogic and its token
 * is stored through TokenManager. Login additionally sets crash-report and link-attribution
 * identities and reports A/B test info. Unexpected replies trigger error feedback through
 * BaseService, and the parsed response, which may be null, is handed back to the caller.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.abtests.ABTestManager;
import com.dradaren.pro.data.User;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.EmailLoginRequest;
import com.dradaren.pro.logic.service.request.FacebookLoginRequest;
import com.dradaren.pro.logic.service.request.ForgotRequest;
import com.dradaren.pro.logic.service.request.RegisterPushRequest;
import com.dradaren.pro.logic.service.request.RegisterRequest;
import com.dradaren.pro.logic.service.request.ResetPasswordRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.RegisterResponse;
import com.dradaren.pro.logic.service.response.UserResponse;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.google.gson.reflect.TypeToken;

import io.branch.referral.Branch;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

public class AuthService extends BaseService {
    private static final String TAG = AuthService.class.getSimpleName();

    /**
     * doEmailLogin compares the server message against AUTH_FAIL and USER_NOT_FOUND ignoring case,
     * and treats those two as expected refusals that send no feedback.
     */
    public static final String MESSAGE_AUTH_FAIL = "AUTH_FAIL";
    public static final String MESSAGE_USER_NOT_FOUND = "USER_NOT_FOUND";
    public static final String MESSAGE_EMAIL_IN_USE = "EMAIL_IN_USE";

    /**
     * Takes the place of the password or access token in the request copies built for error
     * feedback, so the secret sent to the server is not copied into the feedback text.
     */
    private static final String MASKED_CREDENTIAL = "********";

    /**
     * Private, so instances only come from getInstance. Setting controller to "auth" makes
     * createUrlForAction build URLs ending in "auth/" plus the action, for example "auth/login".
     */
    private AuthService() {
        super();
        controller = "auth";
    }

    private static AuthService INSTANCE = null;

    /**
     * Synchronized and re-checked, so two threads that both pass the unlocked check in getInstance
     * still create at most one instance.
     */
    private synchronized static final void createInstance() {
        if (INSTANCE == null){
            INSTANCE = new AuthService();
        }
    }

    /**
     * The outer null check skips the lock on every call once the instance exists.
     */
    public static final AuthService getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Unlike the other calls, this posts through jsonReader directly rather than through
     * getResponseStringForAction, so neither the offline shortcut nor the token-expiry check of
     * BaseService runs here.
     */
    public BaseResponse<UserResponse> doFacebookLogin(String facebookAccessToken) {
        FacebookLoginRequest requestParameters = FacebookLoginRequest.createLoginRequest(facebookAccessToken);
        BaseRequest<FacebookLoginRequest> loginRequest = new BaseRequest.BaseRequestBuilder<FacebookLoginRequest>()
                .requestParameters(requestParameters).build();
        BaseRequest<FacebookLoginRequest> feedbackRequest = new BaseRequest.BaseRequestBuilder<FacebookLoginRequest>()
                .requestParameters(FacebookLoginRequest.createLoginRequest(MASKED_CREDENTIAL)).build();
        String loginRequestBody = JSONReader.gson.toJson(loginRequest);
        String loginFacebookActionString = "facebook";
        String loginUrl = createUrlForAction(loginFacebookActionString);
        Map<String, String> parameters = createParametersWithData(loginRequestBody);
        String response = jsonReader.retrieveString(loginUrl, parameters, null);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can fill data as a
        // UserResponse instead of a generic map.
        Type type = new TypeToken<BaseResponse<UserResponse>>(){}.getType();
        BaseResponse<UserResponse> loginResponse = null;
        try{
            // If the reply is not valid JSON, Gson throws. Parse feedback is sent, loginResponse
            // stays null, and the else branch below sends a second, login-error feedback, so one
            // bad reply produces two reports.
            loginResponse = JSONReader.gson.fromJson(response, type);
        }
        catch(Exception e) {
            createFeedbackAndSend(loginFacebookActionString, feedbackRequest, response);
            e.printStackTrace();
        }
        // Success needs a true state and non-null data. The user is saved before the token, and
        // both helpers skip a missing user or one with id 0.
        if(loginResponse != null && loginResponse.isState() && loginResponse.getData() != null) {
            saveLoggedUserIntoDatabase(loginResponse);
            saveNewToken(loginResponse);
            User user = loginResponse.getData().getUser();
            ((MyApplication) MyApplication.getContext()).configureCrashlyticsUser(user.toDatabaseUser());
            // Sets the attribution identity to the numeric id as text, for example 42 becomes
            // "42".
            Branch.getInstance().setIdentity(String.valueOf(user.getUserId()));
            // When isRegister() is 1, this login created the account. The registration analytics
            // read the current user from UserLogic, so this block runs after
            // saveLoggedUserIntoDatabase has stored it.
            if(loginResponse.getData().isRegister() == 1) {
                AnalyticsManager.sendEvent("/intro/acquisition");
                User currentUser = UserLogic.getInstance().getCurrentUser(false);
                MixpanelManager.trackRegister(currentUser.toProfile());
            }
            // Runs only after a successful login, once saveNewToken has stored the new token.
            sendABTestInfoToService();
        }else{
            // Every other outcome (null, false state, or no data) is reported, including ordinary
            // refusals, which doEmailLogin filters out.
            createLoginOrRegisterErrorFeedbackAndSend(loginFacebookActionString, feedbackRequest, response);
        }
        return loginResponse;
    }

    /**
     * Callers must have checked that getData() is non-null. A null user, or one with id 0, is not
     * saved.
     */
    public void saveLoggedUserIntoDatabase(BaseResponse<UserResponse> loginResponse) {
        User user = loginResponse.getData().getUser();
        if(user != null && user.getUserId() != 0) {
            UserLogic.getInstance().saveLoggedUser(user);
        }
    }

    /**
     * Stores the token with its expiry converted to local time. When the reply has no real user
     * (null or id 0), the previously stored token is left in place.
     */
    private void saveNewToken(BaseResponse<UserResponse> loginResponse) {
        User user = loginResponse.getData().getUser();
        if(user != null && user.getUserId() != 0) {
            String token = user.getToken();
            Date tokenExpire = user.getTokenExpireInLocalTimezone();
            TokenManager.getInstance().setTokenAndExpirationDate(token, tokenExpire);
        }
    }

    private void sendABTestInfoToService() {
        ABTestManager manager = new ABTestManager();
        manager.sendTestInfoToService();
    }

    /**
     * Follows the same flow as doFacebookLogin, but nests its checks so it can tell expected
     * refusals from real errors. It also skips the registration analytics.
     */
    public BaseResponse<UserResponse> doEmailLogin(String email, String password) {
        EmailLoginRequest requestParameters = EmailLoginRequest.createLoginRequest(email, password);
        BaseRequest<EmailLoginRequest> loginRequest = new BaseRequest.BaseRequestBuilder<EmailLoginRequest>()
                .requestParameters(requestParameters).build();
        // Keeps the email and masks only the password.
        BaseRequest<EmailLoginRequest> feedbackRequest = new BaseRequest.BaseRequestBuilder<EmailLoginRequest>()
                .requestParameters(EmailLoginRequest.createLoginRequest(email, MASKED_CREDENTIAL)).build();
        String loginRequestBody = JSONReader.gson.toJson(loginRequest);
        String loginActionString = "login";
        String loginUrl = createUrlForAction(loginActionString);
        Map<String, String> parameters = createParametersWithData(loginRequestBody);
        String response = jsonReader.retrieveString(loginUrl, parameters, null);
        Type type = new TypeToken<BaseResponse<UserResponse>>(){}.getType();
        BaseResponse<UserResponse> loginResponse = null;
        try{
            loginResponse = JSONReader.gson.fromJson(response, type);
        }
        catch(Exception e) {
            createFeedbackAndSend(loginActionString, feedbackRequest, response);
            e.printStackTrace();
        }
        if(loginResponse != null) {
            if(loginResponse.isState()) {
                if(loginResponse.getData() != null) {
                    saveLoggedUserIntoDatabase(loginResponse);
                    saveNewToken(loginResponse);
                    User user = loginResponse.getData().getUser();
                    ((MyApplication) MyApplication.getContext()).configureCrashlyticsUser(user.toDatabaseUser());
                    Branch.getInstance().setIdentity(String.valueOf(user.getUserId()));
                    sendABTestInfoToService();
                }else{
                    // A true state with no data is still treated as an error.
                    createLoginOrRegisterErrorFeedbackAndSend(loginActionString, feedbackRequest, response);
                }
            }
            else{
                // The comparison ignores case, so "auth_fail" also matches. Only refusal messages
                // other than these two codes are reported.
                if(!loginResponse.getMessage().equalsIgnoreCase(MESSAGE_AUTH_FAIL) && !loginResponse.getMessage().equalsIgnoreCase(MESSAGE_USER_NOT_FOUND)) {
                    createLoginOrRegisterErrorFeedbackAndSend(loginActionString, feedbackRequest, response);
                }
            }
        }else{
            // Reached when parsing failed or Gson returned null. After a parse failure, this is
            // the second report for the same reply.
            createLoginOrRegisterErrorFeedbackAndSend(loginActionString, feedbackRequest, response);
        }
        return loginResponse;
    }

    /**
     * Sends a request with no parameters, so the offline shortcut and token-expiry handling of
     * getBaseResponseForAction both apply. Returns true only for a non-null response with a true
     * state, and does not clear the local token itself.
     */
    public boolean doLogout() {
        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<Object>().build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> logoutResponse = getBaseResponseForAction("logout", baseRequest, typeToken);
        return logoutResponse != null && logoutResponse.isState();
    }

    /**
     * Returns false both when no response could be parsed and when the server reports a false
     * state.
     */
    public boolean registerPush(String gcmCode) {
        RegisterPushRequest registerPushRequest = RegisterPushRequest.create(gcmCode);
        BaseRequest<RegisterPushRequest> baseRequest = new BaseRequest.BaseRequestBuilder<RegisterPushRequest>()
                .requestParameters(registerPushRequest).build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> registerPushResponse = getBaseResponseForAction("registerpush", baseRequest, typeToken);
        return (registerPushResponse != null)?registerPushResponse.isState():false;
    }

    public BaseResponse<Object> forgot(String email) {
        ForgotRequest forgotRequest = ForgotRequest.create(email);
        BaseRequest<ForgotRequest> baseRequest = new BaseRequest.BaseRequestBuilder<ForgotRequest>()
                .requestParameters(forgotRequest).build();
        String response = getResponseStringForAction("forgot", baseRequest);
        Type type = new TypeToken<BaseResponse<Object>>(){}.getType();
        // No try/catch here, so a Gson parse exception reaches the caller, and neither feedback
        // nor the token-expiry check runs.
        BaseResponse<Object> forgotResponse = JSONReader.gson.fromJson(response, type);
        return forgotResponse;
    }

    public BaseResponse<RegisterResponse> register(String name, String email, String password) {
        RegisterRequest requestParameters = RegisterRequest.create(name, email, password);
        BaseRequest<RegisterRequest> registerRequest = new BaseRequest.BaseRequestBuilder<RegisterRequest>()
                .requestParameters(requestParameters).build();
        BaseRequest<RegisterRequest> feedbackRequest = new BaseRequest.BaseRequestBuilder<RegisterRequest>()
                .requestParameters(RegisterRequest.create(name, email, MASKED_CREDENTIAL)).build();
        TypeToken<BaseResponse<RegisterResponse>> typeToken = new TypeToken<BaseResponse<RegisterResponse>>(){};
        String registerActionString = "register";
        // Goes through getResponseStringForAction, so when the device is offline the serialized
        // offline response is parsed instead of a server reply.
        String rawResponse = getResponseStringForAction(registerActionString, registerRequest);
        BaseResponse<RegisterResponse> registerResponse = null;
        try{
            registerResponse = JSONReader.gson.fromJson(rawResponse, typeToken.getType());
        }
        catch(Exception e) {
            createFeedbackAndSend(registerActionString, feedbackRequest, rawResponse);
            e.printStackTrace();
        }
        // On any failure, the feedback carries the parsed response serialized again, or the
        // literal "null" when nothing was parsed. register itself stores neither the user nor the
        // token.
        if(registerResponse == null || !registerResponse.isState() || registerResponse.getData() == null) {
            String response;
            if(registerResponse == null) {
                response = "null";
            }
            else {
                response = JSONReader.gson.toJson(registerResponse);
            }
            createLoginOrRegisterErrorFeedbackAndSend(registerActionString, feedbackRequest, response);
        }
        return registerResponse;
    }

    /**
     * Sends the reset code, user id, the new password twice, the fixed source "Android" and the
     * app version name. On success it stores the user and token exactly as a login does, and
     * reports the outcome only as a boolean.
     */
    public boolean resetPassword(String code, int userId, String password, String passwordConfirm) {
        String source = "Android";
        String version = MyApplication.getCurrentVersionName();
        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<Object>()
                .requestParameters(ResetPasswordRequest.createResetPasswordRequest(code, userId, password, passwordConfirm, source, version)).build();
        TypeToken<BaseResponse<UserResponse>> typeToken = new TypeToken<BaseResponse<UserResponse>>(){};
        BaseResponse<UserResponse> loginResponse = getBaseResponseForAction("resetpassword", baseRequest, typeToken);
        boolean state = (loginResponse != null && loginResponse.isState() && loginResponse.getData() != null);
        if(state) {
            saveLoggedUserIntoDatabase(loginResponse);
            saveNewToken(loginResponse);
        }
        return state;
    }
}
