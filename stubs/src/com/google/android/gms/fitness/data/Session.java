// Stand-in for com.google.android.gms.fitness.data.Session (play-services-fitness, not served): only built to be handed
// to SessionsClient, which has no service to send it to, so the builder keeps nothing.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class Session {

    public static class Builder {

        public Builder setName(String name) { return this; }

        public Builder setDescription(String description) { return this; }

        public Builder setIdentifier(String identifier) { return this; }

        public Builder setActivity(String activity) { return this; }

        public Builder setStartTime(long time, TimeUnit timeUnit) { return this; }

        public Builder setEndTime(long time, TimeUnit timeUnit) { return this; }

        public Session build() { return new Session(); }
    }
}
