// Stand-in for com.google.android.gms.appindexing.Action (play-services-appindexing, not served): only built to be handed
// to AppIndexApi, which indexes nothing here, so the builder keeps nothing.
package com.google.android.gms.appindexing;

public class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    public static class Builder {

        public Builder(String actionType) {
        }

        public Builder setObject(Thing thing) { return this; }

        public Builder setActionStatus(String actionStatus) { return this; }

        public Action build() { return new Action(); }
    }
}
