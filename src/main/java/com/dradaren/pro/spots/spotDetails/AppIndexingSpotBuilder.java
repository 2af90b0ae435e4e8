/*
 * Builds a Google App Indexing view action for one spot and ties it to a screen's visible
 * lifetime. The private constructor, reached through createInstance, builds a GoogleApiClient with
 * the App Index API. It derives a web URL from the spot's name and id and wraps that URL in a
 * Thing inside a completed VIEW Action. onStart connects the client and starts the action. onStop
 * ends the action and then disconnects, so the two calls are meant to be paired in that order.
 */
package com.dradaren.pro.spots.spotDetails;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dradaren.pro.database.Spot;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.Normalizer;

public class AppIndexingSpotBuilder {

    private static final String TAG = "AppIndexingSpotBuilder";

    private Spot spot;
    private GoogleApiClient client;
    private Action viewAction;

    public static AppIndexingSpotBuilder createInstance(Spot spot, Context c) {
        return new AppIndexingSpotBuilder(spot, c);
    }

    private AppIndexingSpotBuilder(Spot spot, Context c) {
        this.spot = spot;
        client = new GoogleApiClient.Builder(c).addApi(AppIndex.API).build();

        String appLinkTxt = "android-app://com.dradaren.pro/spot/" + this.spot.getId();
        Uri appLinkUri = Uri.parse(appLinkTxt);
        final String spotName = this.spot.getName();
        // Turns the name into a URL slug. NFD splits accented letters into a base letter plus a
        // combining mark, and the non-ASCII filter drops the marks. The result is then lowercased
        // and spaces become hyphens. For example, "Playa Ñora" becomes "playa-nora". Other
        // punctuation is kept.
        final String stringUriNormalized = Normalizer.normalize(this.spot.getName(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]","").toLowerCase().replace(" ", "-");
        final String spotWebUrl = "https://spots.example/surf-spot/" + stringUriNormalized + "/" + this.spot.getId();
        Uri webUrl = Uri.parse(spotWebUrl);
        Log.i(TAG, "Web url: " + webUrl.toString());

        Thing thing = new Thing.Builder()
                .setName(spotName)
                .setDescription(spotName)
                .setUrl(webUrl)
                .build();

        viewAction = new Action.Builder(Action.TYPE_VIEW).setObject(thing)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    public void onStart() {
        client.connect();
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    public void onStop() {
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
}
