/*
 * Loads timeline activities from the server, keeps fetched batches in the TimelineServiceCache
 * obtained from getInstance, and forwards like, comment and single-activity requests.
 * getRemoteActivities picks an endpoint by timeline type, hands the result to the listener, then
 * writes it to the cache through saveActivitiesInCache; getActivitiesFromCache reads back what the
 * cache holds for a type. Both the reading and the writing path set the timeline type on the same
 * cache object before acting, so each must set it first rather than rely on an earlier value.
 * Network calls and cache reads run on the IO scheduler and listener callbacks come from the main
 * thread.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.CallbackSingleWrapper;
import com.dradaren.pro.net.CallbackWrapper;
import com.dradaren.pro.net.TimelineService;
import com.dradaren.pro.net.request.CommentTimeline;
import com.dradaren.pro.net.response.Comment;
import com.dradaren.pro.net.response.CommentResponse;
import com.dradaren.pro.net.response.LikeResponse;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class TimelineRepository extends Repository {
    public static final String TAG = "TimelineRepository";
    /**
     * Fetch-type codes are only stored on the cache with each saved batch; this class never
     * branches on them.
     */
    public static final int FETCH_TYPE_OLD = 1;
    public static final int FETCH_TYPE_NEW = 2;
    public static final int FETCH_TYPE_START = 3;
    public static final int FETCH_TYPE_INTER = 4;

    /**
     * Timeline type names are sent to the server as they are and mapped to numeric codes in
     * getRemoteActivities, where the code only chooses the endpoint.
     */
    public static final String TYPE_FRIENDS = "friends";
    public static final String TYPE_ALL = "all";
    public static final String TYPE_NEAR = "near";
    public static final String TYPE_SPOT = "spot";
    public static final String TYPE_USER = "user";

    /**
     * Page size sent with every timeline request.
     */
    public static final int LIMIT = 20;

    private Retrofit retrofit;
    private TimelineService timelineService;
    private TimelineServiceCache timelineServiceCache;
    private SharedPreferences sharedPreferences;
    private GlassyDatabase glassyDatabase;

    /**
     * Creates the Retrofit service once and takes the cache from
     * TimelineServiceCache.getInstance() rather than from injection.
     */
    @Inject
    public TimelineRepository(Application application,
                              Retrofit retrofit,
                              SharedPreferences sharedPreferences,
                              GlassyDatabase glassyDatabase) {
        this.retrofit = retrofit;
        this.sharedPreferences = sharedPreferences;
        this.glassyDatabase = glassyDatabase;
        timelineService = retrofit.create(TimelineService.class);
        timelineServiceCache = TimelineServiceCache.getInstance();
        this.application = application;
    }

    /**
     * Delegates clearing to the cache object from getInstance; no state in this repository is
     * touched.
     */
    public void clearupCache() {
        timelineServiceCache.clearupCache();
    }

    public void getActivitiesFromCache(String type, ResponseListener<List<TimelineAction>> listener) {

        // The type must be set before getFromCache because the read works from the cache's current
        // type; both steps run together inside one callable on the IO thread.
        Observable.fromCallable(() -> {
            timelineServiceCache.setTimelineType(type);
            return  timelineServiceCache.getFromCache();

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<TimelineAction>>() {
                    @Override
                    public void onNext(List<TimelineAction> timelineActionList) {
                        listener.responseSuccessful(timelineActionList);
                    }

                    // A failing read, including a null list, which RxJava 2 turns into an error,
                    // is only logged; the listener is not called on this path.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "failed", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void getActivitiesFromCache(String type,
                                       String filter, int offset, int limit,
                                       ResponseListener<List<TimelineAction>> listener) {
    }

    /**
     * Fetches one page of LIMIT activities; type must be non-null, since a switch on a null String
     * throws NullPointerException.
     */
    public void getRemoteActivities(int fetchType,
                                    int objectId, String type, int page, int offset,
                                    double lat, double lon, ResponseListener<List<TimelineAction>> listener) {
        String token = TokenManager.getInstance().getToken();

        Log.e(TAG, "type:" + type + " objectId:" + objectId);
        Single<List<TimelineAction>> observable;

        int typeCode;

        // Example: "near" gives 5 and uses the lat/lon endpoint, ignoring objectId; "spot" gives 2
        // and uses the standard endpoint with objectId; an unknown type gives -1 and still goes to
        // the standard endpoint.
        switch (type) {
            case TYPE_FRIENDS:
                typeCode = 1;
                break;
            case TYPE_ALL:
                typeCode = 0;
                break;
            case TYPE_NEAR:
                typeCode = 5;
                break;
            case TYPE_SPOT:
                typeCode = 2;
                break;
            case TYPE_USER:
                typeCode = 3;
                break;
            default:
                typeCode = -1;
                break;
        }
        // Only the near code changes the request; the type string, not typeCode, is what reaches
        // the server.
        if (typeCode != 5)
            observable = timelineService
                    .getTimelineActions(token, 1, page, offset, LIMIT, type, objectId);
        else
            observable = timelineService.getTimelineActionsNear(token, 1, page, offset, LIMIT, type, lat, lon);

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<TimelineAction>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<TimelineAction> object) {
                        listener.responseSuccessful(object);
                        // The listener gets the data before it is cached, and the cache write runs
                        // on the main thread because this callback is observed there.
                        saveActivitiesInCache(type, fetchType, object);
                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        // Fetch failures are logged and passed to the listener.
                        listener.responseFailed(ex);
                        Log.e(TAG, "timeline failed:" + ex);
                    }
                });
    }

    /**
     * The three setters must run before saveIntoCache, which stores from the cache's current
     * fields; getActivitiesFromCache also sets the type on the same object, so each save sets it
     * again instead of trusting what was there.
     */
    private void saveActivitiesInCache(String type, int fetchType, List<TimelineAction> actions) {
        timelineServiceCache.setNewTimelineActivities(actions);
        timelineServiceCache.setTimelineType(type);
        timelineServiceCache.setTimelineFetchType(fetchType);
        timelineServiceCache.saveIntoCache();
    }

    /**
     * Sends the like and passes the server's LikeResponse straight through; no cached timeline
     * data is updated here.
     */
    public void likeActivity(int type, int id, int postion, ResponseListener<LikeResponse> listener) {
        timelineService.likeTimelineAction(TokenManager.getInstance().getToken(), 1, type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<LikeResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(LikeResponse object) {
                        listener.responseSuccessful(object);
                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        listener.responseFailed(ex);
                        Log.e(TAG, ex.toString());
                    }
                });
    }

    /**
     * Mirror of likeActivity against the unlike endpoint, with the same pass-through and error
     * handling.
     */
    public void unlikeActivity(int type, int id, int postion, ResponseListener<LikeResponse> listener) {
        timelineService.unlikeTimelineAction(TokenManager.getInstance().getToken(), 1, type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<LikeResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(LikeResponse object) {
                        listener.responseSuccessful(object);
                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        listener.responseFailed(ex);
                        Log.e(TAG, ex.toString());
                    }
                });
    }

    /**
     * Arguments reach the service in the order type, id, limit, offset, position; the comment list
     * is returned unchanged and nothing is cached.
     */
    public void getComments(int type, int id, int limit, int offset, int position, ResponseListener<List<Comment>> listener) {
        timelineService.getCommentTimelineAction(TokenManager.getInstance().getToken(),
                1, type, id, limit, offset, position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<Comment>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<Comment> object) {
                        listener.responseSuccessful(object);
                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        listener.responseFailed(ex);
                        Log.e(TAG, ex.toString());
                    }
                });
    }

    public void commentActivity(int objectType, int objectId, String text,
                                ResponseListener<Comment> listener) {
        // The text is wrapped in a CommentTimeline request body, with a literal 0 passed just
        // before it.
        timelineService.commentTimelineAction(TokenManager.getInstance().getToken(),
                1, objectType, objectId, 0, new CommentTimeline(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Comment>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Comment object) {
                        listener.responseSuccessful(object);
                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        listener.responseFailed(ex);
                        Log.e(TAG, ex.toString());
                    }
                });
    }

    /**
     * Removes the comment with commentId under the given object and returns the server's
     * CommentResponse as is.
     */
    public void unCommentActivity(int objectType, int objectId, int commentId,
                                  ResponseListener<CommentResponse> listener) {
        timelineService.unCommentTimelineAction(TokenManager.getInstance().getToken(),
                1, objectType, objectId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<CommentResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(CommentResponse object) {
                        listener.responseSuccessful(object);
                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        listener.responseFailed(ex);
                        Log.e(TAG, ex.toString());
                    }
                });
    }

    /**
     * Fetches one activity from the server without reading or updating the cache; unlike most
     * calls here it uses CallbackWrapper, whose success hook is onSuccess.
     */
    public void getActivity(int objectType, int objectId, ResponseListener<TimelineAction> listener) {
        timelineService.getTimelineAction(TokenManager.getInstance().getToken(),
                1, objectType, objectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<TimelineAction>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(TimelineAction object) {
                        listener.responseSuccessful(object);
                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        listener.responseFailed(ex);
                        Log.e(TAG, ex.toString());
                    }
                });
    }
}
