// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm, not served): the scope constant only.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
