// Stand-in for com.google.android.gms.fitness.data.Session (play-services-fitness, not served): a named activity over a
// time interval, handed to SessionsClient in a SessionInsertRequest and kept by the in-memory Fit store.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class Session {

    private final String name, description, identifier, activity;
    private final long startMillis, endMillis;

    private Session(Builder b) {
        name = b.name;
        description = b.description;
        identifier = b.identifier;
        activity = b.activity;
        startMillis = b.startMillis;
        endMillis = b.endMillis;
    }

    public static class Builder {

        private String name, description, identifier, activity;
        private long startMillis, endMillis;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit timeUnit) {
            startMillis = timeUnit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit timeUnit) {
            endMillis = timeUnit.toMillis(time);
            return this;
        }

        /**
         * Builds whatever was set, unlike Fit, which throws IllegalStateException when no start
         * time is set or the end is not after the start.
         */
        public Session build() { return new Session(this); }
    }
}
