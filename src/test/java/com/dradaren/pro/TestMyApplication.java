package com.dradaren.pro;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric, the host here, takes this class in place of MyApplication. It doesn't run the manifest's content
 * providers, so it does what FirebaseInitProvider does on a device (start Firebase from the google-services values),
 * then MyApplication starts as usual.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // Must come before super.onCreate, so Firebase is up once MyApplication's own start runs.
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
