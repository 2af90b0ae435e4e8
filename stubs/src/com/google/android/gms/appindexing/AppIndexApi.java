// Stand-in for com.google.android.gms.appindexing.AppIndexApi (play-services-appindexing, not served): without Google Play
// services nothing is indexed, so start and end answer API_NOT_CONNECTED.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class AppIndexApi {

    public PendingResult<Status> start(GoogleApiClient client, Action action) {
        return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED), client);
    }

    public PendingResult<Status> end(GoogleApiClient client, Action action) {
        return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED), client);
    }
}
