/*
 * Builds a Notification from a JSON object by hand, copying scalar fields and keeping the nested
 * subject_json and object_json values as raw JSON text. All reads sit in one try block. A missing
 * or mistyped key is logged and stops the copy there, and the Notification is returned partly
 * filled instead of failing the parse.
 */
package com.dradaren.pro.net.response;

import android.util.Log;

import com.dradaren.pro.database.Notification;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class NotificationDeserializer implements JsonDeserializer<Notification> {

    @Override
    public Notification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();

        Notification notification = new Notification();

        try {
            notification.id = jsonObject.get("id").getAsInt();
            notification.date = jsonObject.get("date").getAsString();
            notification.notification_type = jsonObject.get("notification_type").getAsString();
            notification.object_id = jsonObject.get("object_id").getAsInt();
            // params, subject_json and object_json may be JSON null, which leaves the field unset;
            // a key that is absent makes get return null, and the call on it throws into the
            // catch.
            if (!jsonObject.get("params").isJsonNull()) {
                notification.params = jsonObject.get("params").getAsString();
            }
            notification.sport = jsonObject.get("sport").getAsInt();
            notification.status = jsonObject.get("status").getAsInt();

            notification.subject_type = jsonObject.get("subject_type").getAsString();
            if (!jsonObject.get("subject_json").isJsonNull()) {
                // toString on a JsonElement gives its JSON text, so an object such as {"id":3} is
                // stored as that string instead of being parsed.
                notification.subject_json = jsonObject.get("subject_json").toString();
            }
            if (!jsonObject.get("object_json").isJsonNull()) {
                notification.object_json = jsonObject.get("object_json").toString();
            }
        } catch (Exception  e) {
            Log.e("NotificationR", "", e);
        }
        return notification;
    }
}
