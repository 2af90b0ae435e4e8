/*
 * Downloads surf session data in the background. The launching intent carries a list of session
 * ids; for each id the injected repository is asked for waves, and once those arrive, for that
 * session's paddlings. After the loop it starts the step and UV downloads, which do not depend on
 * the ids. Failures of either per-session request are only logged.
 */
package com.dradaren.pro.glassyzone.sync;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Paddling;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.net.APIError;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DownloadSurfIntentService extends IntentService{
    public static final String ID_LIST="id_list";
    @Inject
    GlassyZoneRepository glassyZoneRepository;

    private List<Integer> sessionsId = new ArrayList<>();

    public DownloadSurfIntentService() {
        super("DownloadSurfIntentService");
        // Injection runs here, through the application's network component, so
        // glassyZoneRepository is set before onHandleIntent first uses it.
        MyApplication.getInstance().getNetComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.e(getClass().getName(),"Starting...");

        // Replaces the empty initial list with the ID_LIST extra. The caller must put this integer
        // list, because the loop below reads it directly.
        sessionsId = intent.getIntegerArrayListExtra(ID_LIST);
        Log.e(getClass().getName(),"ids="+sessionsId);

        for (Integer id : sessionsId) {
            downloadWaves(id);
        }

        glassyZoneRepository.downloadSteps();
        glassyZoneRepository.downloadUVS();

        Log.e(getClass().getName(),"Finished");
    }

    private void downloadWaves(Integer id) {
        glassyZoneRepository.downloadWaves(id, new ResponseListener<List<Wave>>() {
            @Override
            public void responseSuccessful(List<Wave> value) {
                Log.e(getClass().getName(),"id="+String.valueOf(id)+" waves="+value.size());
                // Paddlings are requested only from the wave success callback, so a session whose
                // wave request fails gets no paddling request.
                downloadPadling(id);
            }

            @Override
            public void responseFailed(APIError e) {
                handleError(e);
            }
        });
    }

    private void downloadPadling(Integer id) {
        glassyZoneRepository.downloadPaddlings(id, new ResponseListener<List<Paddling>>() {
            @Override
            public void responseSuccessful(List<Paddling> value) {
                Log.e(getClass().getName(),"id="+id+" paddlings="+value.size());
            }

            @Override
            public void responseFailed(APIError e) {
                handleError(e);
            }
        });
    }

    private void handleError(APIError e){
        Log.e(getClass().getName(),e.toString());
    }
}
