/*
 * Maps a notification type string to the generator that draws its rows, creating a generator the
 * first time a type is asked for and caching it per type string. The cache is keyed by the string,
 * not the class, so types sharing a class, such as the two friend types or the five spot types,
 * each get their own instance. Unknown types and "n" get a default generator.
 */
package com.dradaren.pro.inbox;

import java.util.HashMap;

public class InboxRowGeneratorFactory {

    private HashMap<String, InboxRowGenerator> inboxRowGenerators = new HashMap<>();

    public InboxRowGeneratorFactory() {
    }

    public InboxRowGenerator getInboxRowGenerator(String notificationType) {
        InboxRowGenerator inboxRowGenerator;

        if (inboxRowGenerators.containsKey(notificationType)) {
            inboxRowGenerator = inboxRowGenerators.get(notificationType);
        } else {
            inboxRowGenerator = createInboxRowGenerator(notificationType);
            inboxRowGenerators.put(notificationType, inboxRowGenerator);
        }

        return inboxRowGenerator;
    }

    private InboxRowGenerator createInboxRowGenerator(String notificationType) {
        // A null type throws NullPointerException here, since Java cannot switch on a null String.
        switch (notificationType) {
            case "n":
                return new InboxRowGeneratorDefault();
            case "friend_accepted":
                return new InboxRowGeneratorFriend();
            case "friend_request":
                return new InboxRowGeneratorFriend();
            case "checkin":
                return new InboxRowGeneratorCheckin();
            case "spot_edit":
            case "spot_new":
            case "spot_rejected":
            case "spot_verified":
            case "spot_in_revision":
                return new InboxRowGeneratorSpot();
            case "liked":
            case "liked_commented":
            case "commented":
            case "commented_commented":
                return new InboxRowGeneratorTimelineActivity();
            case "session_new":
                return new InboxRowGeneratorSession();
            case "new_forecast_alert":
                return new InboxRowGeneratorForecast();
            default:
                return new InboxRowGeneratorDefault();
        }
    }
}
