/*
 * Wraps the server's sessions controller: each public method builds a request, sends one named
 * action through the inherited getBaseResponseForAction, and reads the typed BaseResponse. When a
 * response is flagged offline, add, edit and delete fall back to the local SessionLogic store and
 * the JobLogic queue. A later edit or delete of a session whose add job is still pending rewrites
 * or drops that job instead of queuing a new one. Results the server confirms are mirrored into
 * the local store, and one shared instance is reached through getInstance.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.Session;
import com.dradaren.pro.data.User;
import com.dradaren.pro.jobs.Job;
import com.dradaren.pro.jobs.JobLogic;
import com.dradaren.pro.logic.SessionLogic;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.SessionAddRequest;
import com.dradaren.pro.logic.service.request.SessionDeletePhotoRequest;
import com.dradaren.pro.logic.service.request.SessionDeleteRequest;
import com.dradaren.pro.logic.service.request.SessionEditRequest;
import com.dradaren.pro.logic.service.request.SessionRequest;
import com.dradaren.pro.logic.service.request.SessionsRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.SessionAddResponse;
import com.dradaren.pro.logic.service.response.SessionEditResponse;
import com.dradaren.pro.logic.service.response.SessionResponse;
import com.dradaren.pro.logic.service.response.SessionsResponse;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.MixpanelManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SessionService extends BaseService {

    private static SessionService INSTANCE = null;
    private static final String TAG = "SessionService";

    /**
     * Passed unchanged as the limit and offset of every index request built by getSessions.
     */
    public static final int LIMIT = 0;
    public static final int OFFSET = 0;

    private SessionService(){
        this.controller = "sessions";
    }

    /**
     * Synchronized and re-checking INSTANCE, so two callers that both saw null in getInstance
     * still end up sharing one object.
     */
    private static final synchronized void createInstance(){
        if(INSTANCE == null){
            INSTANCE = new SessionService();
        }
    }

    /**
     * The unlocked null check skips taking the class lock once the instance exists.
     */
    public static final SessionService getInstance(){
        if(INSTANCE == null){
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Returns the user's sessions from the index action, or an empty list when the response is
     * missing, unsuccessful or has no data; otherwise the list comes straight from the response
     * data, so it can be null if the data holds none.
     */
    public List<Session> getSessions(int userId){
        List<Session> sessions = new ArrayList<>();
        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>().requestParameters(SessionsRequest.createSessionsRequest(userId, LIMIT, OFFSET)).build();
        TypeToken<BaseResponse<SessionsResponse>> typeToken = new TypeToken<BaseResponse<SessionsResponse>>(){};
        BaseResponse<SessionsResponse> response = getBaseResponseForAction("index", request, typeToken);

        if(response != null && response.isState() && response.getData() != null){
            sessions = response.getData().getSessions();

            // Only the logged-in user's own sessions are written to the local store; fetching
            // another user's sessions leaves it untouched.
            if(userId == UserLogic.getInstance().getCurrentUser(false).getUserId()) {
                saveSessionsIntoDatabase(response);
            }
        }

        return sessions;
    }

    private void saveSessionsIntoDatabase(BaseResponse<SessionsResponse> sessionsResponse){
        List<Session> sessions = sessionsResponse.getData().getSessions();
        // A null or empty list writes nothing, and existing local rows are left as they are.
        if(sessions != null && sessions.size() > 0){
            SessionLogic.getInstance().addOrUpdateSessions(sessions);
        }
    }

    /**
     * Returns true when the server deleted the session or, while offline, the delete was handled
     * through the job queue; any other missing or failed response returns false. No local row is
     * removed here.
     */
    public boolean deleteSession(Session session){
        boolean deleteOperationOk = true;
        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>().requestParameters(SessionDeleteRequest.createSessionDeleteRequest(session.getSessionId())).build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> response = getBaseResponseForAction("delete", request, typeToken);

        if(response == null || !response.isState()) {

            if(response != null && response.isOffline()){
                // If the session's add job has not run yet, dropping that job is enough, so no
                // removal is queued for a session the server never received.
                if(JobLogic.getInstance().hasPendingAddSessionJob(session)){
                    this.deleteJobForAddSession(session);
                } else {
                    this.addJobForDeleteSession(session);
                }
            } else {
                deleteOperationOk = false;
            }
        }

        return deleteOperationOk;
    }

    private void deleteJobForAddSession(Session session){
        Job job = JobLogic.getInstance().findPendingAddSessionJob(session);
        JobLogic.getInstance().deleteJob(job);
    }

    private void addJobForDeleteSession(Session session){
        Integer sessionID = session.getSessionId();
        // The job payload is only the server id as JSON, e.g. 42 becomes the text 42.
        String info = JSONReader.gson.toJson(sessionID);
        Job job = Job.create("JOB_REMOVE_SESSION", info);
        JobLogic.getInstance().addJob(job);
    }

    /**
     * images must not be null, since its size is read; an empty list is turned into null with no
     * parameter names, so no image field is sent. Returns true on a confirmed add or an offline
     * fallback, false otherwise.
     */
    public boolean addSession(Session session, List<String> images, String origin) {
        boolean addOperationOK = false;
        cutIfCommentIsTooLong(session);
        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>().requestParameters(SessionAddRequest.createSessionAddRequest(session)).build();
        List<String> parameters = null;
        if(images.size() >  0){
            parameters = new ArrayList<>();
            parameters.add("image");
        }else{
            images = null;
        }
        TypeToken<BaseResponse<SessionAddResponse>> typeToken = new TypeToken<BaseResponse<SessionAddResponse>>(){};
        BaseResponse<SessionAddResponse> response = getBaseResponseForAction("add", request, images, parameters, typeToken);

        if(response != null && response.isState() && response.getData() != null){
            // The server id and any returned photos are copied onto the caller's own session
            // object before it is tracked and stored, so the caller sees them too.
            session.setSessionId(response.getData().getSessionId());
            if(response.getData().getPhotos() != null){
                session.setPhotos(response.getData().getPhotos());
            }
            MixpanelManager.trackAddSession(response.getData().getSessionNum30(), response.getData().getSessionNum60(), session.getSpot().getSpotId(), session.getSessionId(), origin);
            addOperationOK = true;
            saveSessionInDatabaseOnline(session);
        } else {
            if(response != null && response.isOffline()){
                // origin is set on the session only in this offline path, just before the session
                // is stored and serialized into the queued job.
                session.setOrigin(origin);
                saveSessionInDatabaseOffline(session);
                addOperationOK = true;
            }
        }

        return addOperationOK;
    }

    private void saveSessionInDatabaseOnline(Session session){

        // A positive local id means the session already has a row, so only its server id is
        // written; otherwise a new row is inserted.
        if (session.getId() > 0L) {
            SessionLogic.getInstance().updateSessionId(session);
        } else {
            SessionLogic.getInstance().addSession(session);
        }
    }

    private void saveSessionInDatabaseOffline(Session session){
        // Friends are copied aside and both lists cleared so the local row is stored without them;
        // friends are then restored so the job JSON includes them, while photos stay cleared on
        // the caller's object too.
        ArrayList<User> tempFriends = new ArrayList<>();
        tempFriends.addAll(session.getFriends());

        session.getFriends().clear();
        session.getPhotos().clear();

        SessionLogic.getInstance().addSession(session);

        session.setFriends(tempFriends);
        addJobForAddSession(session);
    }

    private void addJobForAddSession(Session session){
        String info = JSONReader.gson.toJson(session);
        Job job = Job.create("JOB_ADD_SESSION", info);
        JobLogic.getInstance().addJob(job);
    }


    /**
     * Comments over 255 characters are cut to their first 254, e.g. a 300-character comment keeps
     * 254; one of exactly 255 is left as is, and null is ignored.
     */
    private void cutIfCommentIsTooLong(Session session){
        String comment = session.getComment();
        if(comment != null && comment.length() > 255) {
            session.setComment(comment.substring(0, 254));
        }
    }

    /**
     * Same image handling and non-null precondition as addSession. Returns true when the server
     * accepted the edit or, while offline, the edit was stored locally and queued.
     */
    public boolean updateSession(Session session, List<String> images) {
        boolean updateOperationOK = false;
        cutIfCommentIsTooLong(session);
        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>().requestParameters(SessionEditRequest.createSessionEditRequest(session)).build();
        List<String> parameters = null;
        if(images.size() >  0){
            parameters = new ArrayList<>();
            parameters.add("image");
        }else{
            images = null;
        }
        TypeToken<BaseResponse<SessionEditResponse>> typeToken = new TypeToken<BaseResponse<SessionEditResponse>>(){};
        BaseResponse<SessionEditResponse> response = getBaseResponseForAction("edit", request, images, parameters, typeToken);

        if(response != null && response.isState()){
            if(response.getData().getPhotos() != null){
                session.setPhotos(response.getData().getPhotos());
            }

            SessionLogic.getInstance().updateSession(session);
            updateOperationOK = true;
        } else {
            if(response != null && response.isOffline()){
                // Photos are cleared before the local update and the job payload, so an offline
                // edit stores no photo list.
                session.getPhotos().clear();
                SessionLogic.getInstance().updateSession(session);

                // While the add job is still pending, its payload is replaced with the edited
                // session, so the queued add carries the edits instead of a separate update job
                // following it.
                if(JobLogic.getInstance().hasPendingAddSessionJob(session)){
                    this.updateJobForAddSession(session);
                } else {
                    this.addJobForUpdateSession(session);
                }

                updateOperationOK = true;
            }
        }

        return updateOperationOK;
    }

    private void updateJobForAddSession(Session session) {
        String info = JSONReader.gson.toJson(session);
        Job job = JobLogic.getInstance().findPendingAddSessionJob(session);
        job.setInfo(info);
        JobLogic.getInstance().updateJob(job);
    }

    private void addJobForUpdateSession(Session session){
        String info = JSONReader.gson.toJson(session);
        Job job = Job.create("JOB_UPDATE_SESSION", info);
        JobLogic.getInstance().addJob(job);
    }

    /**
     * Returns the server's state flag and false for a null response; unlike the session delete, no
     * job is queued on any outcome.
     */
    public boolean deleteSessionPhoto(int sessionId, int photoId){
        boolean deleteOK = false;
        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>().requestParameters(SessionDeletePhotoRequest.createSessionDeletePhotoRequest(sessionId, photoId)).build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> response = getBaseResponseForAction("removephoto", request, typeToken);
        if(response != null){
            deleteOK = response.isState();
        }

        return deleteOK;
    }

    /**
     * Returns the raw response, which may be null, leaving state and data checks to the caller;
     * nothing is stored locally.
     */
    public BaseResponse<SessionResponse> getSession(int sessionId, int userId){
        BaseRequest<SessionRequest> request = new BaseRequest.BaseRequestBuilder<SessionRequest>().requestParameters(SessionRequest.create(sessionId, userId)).build();
        TypeToken<BaseResponse<SessionResponse>> typeToken = new TypeToken<BaseResponse<SessionResponse>>(){};
        BaseResponse<SessionResponse> response = getBaseResponseForAction("get", request, typeToken);
        return response;
    }
}
