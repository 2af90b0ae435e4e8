package com.dradaren.pro.checkins;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;
import com.dradaren.pro.util.JSONReader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.dradaren.pro.sessions.SessionsTestSupport.spot;
import static com.dradaren.pro.sessions.SessionsTestSupport.tap;
import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.profileSeenBy;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checking in at a spot with a photo, the check-in list, and the check-in share text. */
@RunWith(RobolectricTestRunner.class)
public class CheckinsTest {

    /** The device's gallery: answers the DATA column of a picked picture with a file on disk. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric constructs the provider itself. The test sets it before
         * registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its URI or projection, gets one row holding only the DATA
            // column set to path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Reported as JPEG for any URI, matching the file pictureOnDisk writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is ever changed: insert, delete and update do no work.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Account surfer;
    private Profile me;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        surfer = register("Maite", "Checker");
        me = loginApp(surfer);
        // Granted up front, so the photo screen's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    private static String pictureOnDisk() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.jpg");
        // A 64x48 bitmap compressed as JPEG at quality 90 gives a real file that can be decoded.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void checkinWithAPhotoIsPostedAndListed() throws Exception {
        Gallery.path = pictureOnDisk();
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "com.android.gallery";
        galleryApp.activityInfo.name = "com.android.gallery.PickImage";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), galleryApp);
        Spot mundaka = spot(21);

        // The photo screen: pick a picture from the gallery.
        CheckinPhotoActivity photo = Robolectric.buildActivity(CheckinPhotoActivity.class).setup().get();
        photo.findViewById(R.id.checkin_photo_btnGallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(photo).getNextStartedActivityForResult();
        assertNotNull("gallery opened", gallery);
        // The result is returned against the intent that was started, because results are paired
        // with their request.
        shadowOf(photo).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        assertTrue("details opened", await(photo::isFinishing));
        Intent next = shadowOf(photo).getNextStartedActivity();
        assertEquals(CheckinDetailsActivity.class.getName(), next.getComponent().getClassName());
        // One picked picture gives a photo list of size 1.
        assertEquals(1, next.getStringArrayListExtra(CheckinPhotoActivity.EXTRA_PHOTOS_LIST).size());

        // The details screen: the spot, the waves, then post.
        CheckinDetailsActivity details = Robolectric.buildActivity(CheckinDetailsActivity.class, next).setup().get();
        // The photo shows once the profile is read.
        androidx.viewpager.widget.ViewPager pager = details.findViewById(R.id.checkin_details_pager);
        assertTrue(await(() -> pager.getAdapter() != null));
        // The pager's pages appear only once it is laid out, so layout runs inside each poll.
        assertTrue("the photo drawn in the pager", await(() -> {
            layout(details);
            return pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable;
        }));
        tap(details.findViewById(R.id.checkin_details_fieldSpot));
        ShadowActivity.IntentForResult spots = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(CheckinNearSpotsActivity.class.getName(), spots.intent.getComponent().getClassName());
        shadowOf(details).receiveResult(spots.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SPOT", mundaka));
        ((SeekBar) details.findViewById(R.id.checkin_details_seekWaves)).setProgress(3);
        details.findViewById(R.id.checkin_details_btnPost).performClick();

        assertTrue("posted with its photo", await(details::isFinishing));
        layout(details);                                    // the pager, told its photo went, lays out
        JsonArray posted = surfer.get("/sport/1/checkin/" + surfer.id + "/").getAsJsonArray();
        assertEquals(1, posted.size());
        JsonObject checkin = posted.get(0).getAsJsonObject();
        assertEquals(21, checkin.get("spot").getAsInt());
        // The test expects progress 3 on the waves slider to be stored as a wave size of 1.5.
        assertEquals(1.5f, JSONReader.gson.fromJson(checkin, Checkin.class).getWaveSize(), 0.01f);
        // One resource: the photo went up with the check-in.
        assertEquals(1, checkin.getAsJsonArray("resources").size());

        // The user's check-ins, as the profile opens them.
        CheckinsActivity list = Robolectric.buildActivity(CheckinsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckinsActivity.class).putExtra("EXTRA_PROFILE", me)).setup().get();
        assertTrue("listed", await(() -> {
            layout(list);
            return findText(list.getWindow().getDecorView(), mundaka.getName()) != null;
        }));
    }

    @Test
    public void anotherUsersCheckinsAreListedOnceAfterReturningToTheList() throws Exception {
        Account friend = register("Iker", "Otherside");
        JsonObject body = new JsonObject();
        body.addProperty("wave_size", 1.0);
        // A single check-in at spot 21, posted by the other account.
        friend.post("/sport/1/checkin/" + friend.id + "/21/", body);

        ActivityController<CheckinsActivity> controller = Robolectric.buildActivity(CheckinsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckinsActivity.class)
                        .putExtra("EXTRA_PROFILE", profileSeenBy(surfer, friend))).setup();
        CheckinsActivity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.checkins_listCheckins);
        GLSwipeRefreshLayout refresh = list.findViewById(R.id.checkins_refreshLayout);
        // Two items are a header plus the one check-in. Refresh must also have ended so the count
        // is final.
        assertTrue("listed", await(() -> rows.getAdapter().getItemCount() == 2 && !refresh.isRefreshing()));

        // Back from another screen: the list reloads and still holds the one check-in (plus header).
        controller.pause().resume();
        assertTrue("reloaded", await(() -> !refresh.isRefreshing()));
        // The reload replaces the rows rather than appending to them, so the count is still 2.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void shareTextOfAFlatCheckinNamesTheSpot() throws Exception {
        Spot mundaka = spot(21);
        Checkin flat = new Checkin();
        flat.setSpot(mundaka.getId());
        // A wave size of 0 is the edge case: the share text must still name the spot.
        flat.setWaveSize(0);

        String facebook = new CheckinShareMessageBuilder(flat, mundaka, CheckinShareMessageBuilder.SOCIAL_FACEBOOK).getMessage();
        String twitter = new CheckinShareMessageBuilder(flat, mundaka, CheckinShareMessageBuilder.SOCIAL_TWITTER).getMessage();

        assertTrue(facebook, facebook.contains(mundaka.getName()));
        assertTrue(twitter, twitter.contains(mundaka.getName()));
    }
}
