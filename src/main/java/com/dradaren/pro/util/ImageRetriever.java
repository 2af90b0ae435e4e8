/*
 * Starts camera capture or gallery picking for an Activity and turns the picked result back into
 * file paths. Callers first run configureCameraPermissions or configureGalleryPermissions, then
 * functionCamera or functionGallery, and in the Activity's result handler pass the returned Intent
 * to getImages. When a permission is missing, the callback is not called. The request result goes
 * instead to the Activity's own permission handler under code 1 or 2, and that handler must
 * continue the flow.
 */
package com.dradaren.pro.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dradaren.pro.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageRetriever {

    /**
     * These codes come back in onRequestPermissionsResult, so the Activity can tell a camera
     * request (1) from a storage-only request (2).
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA_CODE = 1;
    private static final int MY_PERMISSION_REQUEST_EXTERNAL_STORAGE_CODE = 2;

    public static void configureCameraPermissions(HasPermissionsCallback callback, Activity activity) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int permissionCheckWriteStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheckWriteStorage != PackageManager.PERMISSION_GRANTED) {

            // Both permissions are requested even when only one of them is missing.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_CAMERA_CODE);

        } else {
            if (callback != null) {
                callback.alreadyWithPermissions();
            }
        }
    }

    public static void configureGalleryPermissions(HasPermissionsCallback callback, Activity activity) {
        int permissionCheckWriteStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheckWriteStorage != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_EXTERNAL_STORAGE_CODE);

        } else {
            if (callback != null) {
                callback.alreadyWithPermissions();
            }
        }
    }

    public interface HasPermissionsCallback {
        void alreadyWithPermissions();
    }

    public static void functionCamera(String path, int requestCode, Activity activity) {
        File pictureFile = new File(path);
        pictureFile.delete();
        ImageUtils.removeFromCache("file://" + path);
        //Create Intent to take a picture and return control to the calling application
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri;
        if (Build.VERSION.SDK_INT > 23) {
            fileUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", pictureFile);
        } else {
            fileUri = Uri.fromFile(pictureFile);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
        // Paths under the user background folder also ask the camera app for a 16:9 crop through
        // extras.
        if (path.contains(MyApplication.PATH_FOR_USER_BACKGROUND)) { // if is Background
            cameraIntent.putExtra("crop", true);
            cameraIntent.putExtra("aspectX", 16);
            cameraIntent.putExtra("aspectY", 9);
        }
        // start the image capture Intent
        activity.startActivityForResult(cameraIntent, requestCode);
    }

    public static void functionGallery(int requestCode, Activity activity) {
        functionGallery(requestCode, activity, false);
    }

    public static void functionGallery(int requestCode, Activity activity, boolean multiple) {

        List<Intent> galleryIntents = new ArrayList<>();

        PackageManager packageManager = activity.getPackageManager();

        Intent captureIntent = new Intent(Intent.ACTION_GET_CONTENT);

        captureIntent.setType("image/*");

        captureIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);

        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        for (ResolveInfo res : listCam) {

            final Intent intent = new Intent(captureIntent);

            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

            intent.setPackage(res.activityInfo.packageName);

            galleryIntents.add(intent);

        }

        // At least one handler must exist, because get(size - 1) on an empty list throws. The last
        // handler is the default main entry, and it is replaced by the system DocumentsActivity
        // when that activity is present.
        Intent mainIntent = galleryIntents.get(galleryIntents.size() - 1);

        for (Intent intent : galleryIntents) {

            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {

                mainIntent = intent;

                break;

            }

        }

        // The main intent is removed so the chooser does not list it twice. The remaining intents
        // become extra initial entries.
        galleryIntents.remove(mainIntent);

        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, galleryIntents.toArray(new Parcelable[galleryIntents.size()]));

        activity.startActivityForResult(chooserIntent, requestCode);

    }

    /**
     * Returns the file paths from the MediaStore DATA column for the picked images. Multi-select
     * results arrive as ClipData and are checked first, while a single pick arrives through
     * getData. Items whose query returns no row or no DATA column are left out, so the list can be
     * shorter than the selection or even empty.
     */
    public static ArrayList<String> getImages(Context mContext, Intent data) {

        ArrayList<String> paths = new ArrayList<>();

        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        if (data.getClipData() != null) {

            ClipData mClipData = data.getClipData();

            for (int i = 0; i < mClipData.getItemCount(); i++) {

                ClipData.Item item = mClipData.getItemAt(i);

                Uri mImageUri = item.getUri();

                Log.e("KK", "uri=" + mImageUri);


                // query can return null and the DATA column can be missing or null for document
                // URIs, so such items are skipped and a path entry may be null.
                Cursor cursor = mContext.getContentResolver().query(mImageUri, filePathColumn, null, null, null);

                if (cursor == null) {
                    continue;
                }

                boolean hasRow = cursor.moveToFirst();


                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                if (hasRow && columnIndex >= 0) {
                    paths.add(cursor.getString(columnIndex));
                }
                cursor.close();

            }

            Log.v("KK", "Selected Images:" + paths.size());

        } else if (data.getData() != null) {

            Uri mImageUri = data.getData();

            // Get the cursor

            Cursor cursor = mContext.getContentResolver().query(mImageUri, filePathColumn, null, null, null);

            if (cursor != null) {

                // Move to first row

                boolean hasRow = cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                if (hasRow && columnIndex >= 0) {
                    paths.add(cursor.getString(columnIndex));
                }

                cursor.close();
            }

        }


        return paths;

    }

}
