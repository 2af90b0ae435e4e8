// Stand-in for com.google.android.gms.appindexing.Thing (play-services-appindexing, not served): only built to be handed
// to AppIndexApi, which indexes nothing here, so the builder keeps nothing.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    public static class Builder {

        public Builder setName(String name) { return this; }

        public Builder setDescription(String description) { return this; }

        public Builder setUrl(Uri url) { return this; }

        public Thing build() { return new Thing(); }
    }
}
