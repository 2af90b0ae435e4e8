/*
 * Uploads one session's recorded waves and paddlings in the background. `onHandleIntent` reads the
 * session id from the intent and fetches that session's waves, reports the count and uploads them.
 * It then does the same for paddlings. An exception at any step is sent as feedback and skips the
 * remaining steps. The class also holds a callback-driven chain, `uploadWaves`, `getPaddlings` and
 * `uploadPaddlings`, whose failures go through `handleError`; the `sessionId` field is shared with
 * `getPaddlings`.
 */
package com.dradaren.pro.glassyzone.sync;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Paddling;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.net.APIError;

import java.util.List;

import javax.inject.Inject;

public class UploadSurfIntentService extends IntentService {

    /**
     * Extra key for the session id. It is read with `getInt`, so senders must store an int under
     * it; a missing key gives 0.
     */
    public static final String SESSION_ID = "session_id";

    private long sessionId;

    @Inject
    GlassyZoneRepository glassyZoneRepository;

    @Inject
    UserRepository userRepository;

    public UploadSurfIntentService() {
        super("UploadSurfIntentService");
        // Injection happens in the constructor, so both repositories are set before any intent is
        // handled. This needs the application instance to exist when the service is created.
        MyApplication.getInstance().getNetComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Stored in a field as well as used locally, because `getPaddlings` reads `sessionId` from
        // inside its callback.
        sessionId = intent.getExtras().getInt(SESSION_ID);
        Log.e(getClass().getName(), "Starting..." + sessionId);
        // get waves
        try {
            // Waves go first. If fetching or uploading them throws, control jumps to the catch
            // block and paddlings for this session are not attempted.
            List<Wave> waves = glassyZoneRepository.getWaves(sessionId);
            userRepository.sendFeedback("UploadSurfIntentService", "uploading waves:" + waves.size() + " seesionId=" + sessionId, 3);
            glassyZoneRepository.uploadWaves(waves);
            // get paddlings
            List<Paddling> paddlings = glassyZoneRepository.getPadlings(sessionId);
            userRepository.sendFeedback("UploadSurfIntentService", "uploading paddlings:" + paddlings.size() + " seesionId=" + sessionId, 3);
            glassyZoneRepository.uploadPaddlings(paddlings);
        } catch (Exception e) {
            userRepository.sendFeedback("UploadSurfIntentService", e);
        }
    }

    /**
     * With an empty list no wave request is made and the chain moves straight to fetching
     * paddlings. With a non-empty list the success callback only logs and reports the uploaded
     * count.
     */
    private void uploadWaves(List<Wave> waves) {
        if (waves.size() > 0) {
            glassyZoneRepository.uploadWaves(waves, new ResponseListener<List<Wave>>() {
                @Override
                public void responseSuccessful(List<Wave> obj) {
                    Log.e(getClass().getName(), "waves uploaded=" + obj.size());
                    userRepository.sendFeedback("UploadSurfIntentService", "uploading waves:" + obj.size(), 3);
                }

                @Override
                public void responseFailed(APIError message) {
                    handleError(message);
                }
            });
        } else {
            //upload paddlings
            getPaddlings();
        }
    }

    /**
     * Fetches the paddlings for the stored `sessionId` asynchronously and passes the result to
     * `uploadPaddlings`; a failure goes to `handleError`.
     */
    private void getPaddlings() {
        // get paddlings
        glassyZoneRepository.getPadlings(sessionId, new ResponseListener<List<Paddling>>() {
            @Override
            public void responseSuccessful(List<Paddling> obj) {
                Log.e(getClass().getName(), "paddling uploaded=" + obj.size());
                uploadPaddlings(obj);
            }

            @Override
            public void responseFailed(APIError message) {
                handleError(message);
            }
        });
    }


    /**
     * An empty list only logs a finished message and sends nothing.
     */
    private void uploadPaddlings(List<Paddling> paddlings) {
        if (paddlings.size() > 0) {
            glassyZoneRepository.uploadPaddlings(paddlings, new ResponseListener<List<Paddling>>() {
                @Override
                public void responseSuccessful(List<Paddling> obj) {
                    Log.e(getClass().getName(), "Finished!");
                }

                @Override
                public void responseFailed(APIError message) {
                    handleError(message);
                }
            });
        }else{
            Log.e(getClass().getName(), "no paddling, Finished!");
        }
    }

    /**
     * Logs the error, then sends its text as feedback tagged with this class name, using the same
     * third argument, 3, as the other feedback calls.
     */
    private void handleError(APIError message) {
        Log.e(getClass().getName(), message.toString());
        userRepository.sendFeedback(getClass().getName(), message.toString(), 3);
    }


}
