package com.dradaren.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradaren.pro.spots.FakeMapsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (not part of the test suite): launches the launcher activity, or the
 * activity named by -Dactivity=..., or the view intent -Dintent=glassy://..., from the app's own manifest,
 * saves the screen to target/screen.png and prints its visible text and a map's markers. The Maps module
 * stand-in (stubs/test, FakeMapsModule) is installed first, so map screens run their own code.
 * mvn -B test -Dtest=StartApp [-Dactivity=com.dradaren.pro.spots.Map | -Dintent=glassy://...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        com.dradaren.pro.test.TestBackend.start();
        // Installed before the activity is built, so its map code gets the fake map and its
        // markers can be read.
        FakeMapsModule.install();
        String name = System.getProperty("activity", "");
        String uri = System.getProperty("intent", "");
        Intent intent;
        // An intent URI wins over an activity name. With neither, the launcher starts.
        if (!uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage("com.dradaren.pro");
        } else if (!name.isEmpty()) {
            intent = new Intent().setClassName("com.dradaren.pro", name);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dradaren.pro");
        }
        // resolveActivity gives null when the manifest matches nothing, and the chained call then
        // throws here.
        String cls = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // A screen that starts another and finishes itself is followed once, to the screen it
        // opened. Further hops are not followed.
        if (activity.isFinishing() && next != null) {
            System.out.println("started " + next.getComponent().getClassName() + " from " + cls);
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        FakeMapsModule.FakeMap map = FakeMapsModule.lastMap();
        if (map != null) com.dradaren.pro.test.TestBackend.waitFor(() -> !map.markers.isEmpty());   // spots come from the database off the main thread
        View root = activity.getWindow().getDecorView();
        // At least 1x1, since createBitmap rejects a zero width or height on a screen that has not
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run, and the target directory
        // must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> target/screen.png");
        printText(root);
        if (map != null) {
            for (FakeMapsModule.FakeMarker m : map.markers) {
                System.out.println("  marker: " + m.title + " at " + m.position.latitude + ", " + m.position.longitude);
            }
        }
    }

    private static void printText(View view) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i));
        }
    }
}
