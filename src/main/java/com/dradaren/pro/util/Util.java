/*
 * Static helpers shared by the screens, with no state apart from constants. The popup overloads
 * fill in a missing title and all end in show, which drops the dialog when the activity cannot
 * take it. Time, rounding, height conversion and accent handling are handed to the database
 * layer's Util, while the span builders and coolFormat work here. The rest stand alone:
 * connectivity from the system service, MediaStore path lookup, interface addresses, device name,
 * view intents and pager padding.
 */
package com.dradaren.pro.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;

/**
 * App-wide helpers: connectivity, the app's alert popups, and number, time, height and distance
 * formatting in the user's units (heights and distances come in metres).
 */
public class Util {

    private static final String POPUP_TAG = "GLPopup";
    private static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/surfapp.example";
    private static final String TWITTER_PAGE_URL = "https://twitter.com/surfapp_example";

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, or a network not yet connected all give
        // false.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // region popups
    public static void showPopup(FragmentActivity activity, int bodyResource) {
        // The int overloads pass 0 as the title and the String ones pass null; every overload ends
        // in show.
        showPopup(activity, 0, bodyResource, null);
    }

    public static void showPopup(FragmentActivity activity, int bodyResource, AlertDialogFragment.OptionListener listener) {
        showPopup(activity, 0, bodyResource, listener);
    }

    public static void showPopup(FragmentActivity activity, int titleResource, int bodyResource, AlertDialogFragment.OptionListener listener) {
        show(activity, AlertDialogFragment.newInstance(titleResource, bodyResource, listener));
    }

    public static void showPopup(FragmentActivity activity, String body) {
        showPopup(activity, null, body, null);
    }

    public static void showPopup(FragmentActivity activity, String title, String body, AlertDialogFragment.OptionListener listener) {
        show(activity, AlertDialogFragment.newInstance(title, body, listener));
    }

    private static void show(FragmentActivity activity, AlertDialogFragment dialog) {
        // Drops the popup rather than deferring it when there is no activity, it is finishing, or
        // its state is saved; showing a DialogFragment after onSaveInstanceState throws
        // IllegalStateException.
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) return;
        dialog.setShowCancelButton(false);
        dialog.show(activity.getSupportFragmentManager(), POPUP_TAG);
    }
    // endregion

    // region formatting
    public static String float2time(float hours) {
        return com.dradaren.pro.database.util.Util.float2time(hours);
    }

    public static float time2float(String time) {
        return com.dradaren.pro.database.util.Util.time2float(time);
    }

    /**
     * Hours as "hh:mm" with the time bold and a smaller " h" after it.
     */
    public static SpannableString float2timeWithSpan(float hours) {
        return boldValueWithUnit(float2time(hours), "h");
    }

    /**
     * Seconds as "m:ss min" (or "h:mm h" from an hour on), the value bold.
     */
    public static SpannableString getSpannableTime(int seconds) {
        if (seconds >= 3600) {
            // Hours and whole minutes, with the seconds dropped: 3725 s gives 1 h and 125 s left
            // over, and 125 / 60 = 2, so "1:02 h".
            return boldValueWithUnit(String.format("%d:%02d", seconds / 3600, (seconds % 3600) / 60), "h");
        }
        // Below an hour, 125 s gives "2:05 min".
        return boldValueWithUnit(String.format("%d:%02d", seconds / 60, seconds % 60), "min");
    }

    private static SpannableString boldValueWithUnit(String value, String unit) {
        SpannableString text = new SpannableString(value + " " + unit);
        // Bold covers the value only, and the 0.7 size covers the space and the unit: for "1:02
        // h", bold spans 0-4 and the smaller size spans 4-6.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RelativeSizeSpan(0.7f), value.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static String roundNumber(float value, int fraction) {
        return com.dradaren.pro.database.util.Util.roundNumber(value, fraction);
    }

    public static String roundNumber(int value, int fraction) {
        return roundNumber((float) value, fraction);
    }

    /**
     * 1234 gives "1.2k", 2500000 gives "2.5m"; below 1000 the plain number.
     */
    public static String coolFormat(int n, int iteration) {
        // iteration indexes k, m, b, t, so 0 starts at thousands.
        return n < 1000 ? String.valueOf(n) : coolFormat((double) n, iteration);
    }

    public static String coolFormat(double n, int iteration) {
        char[] units = {'k', 'm', 'b', 't'};
        double d = n / 1000.0;
        // Divides by 1000 again while the result is still 1000 or more and a larger unit remains:
        // 2500000 gives 2500 with k, then 2.5 with m. Past t the number just keeps growing.
        if (d >= 1000 && iteration + 1 < units.length) return coolFormat(d, iteration + 1);
        // Truncates to one decimal rather than rounding: 1999 gives 1.999, then 1.9, so "1.9k".
        double rounded = Math.floor(d * 10) / 10;
        // Drops the decimal at 100 and above or when the value is whole: 999999 gives 999.9, so
        // "999k", and 1000 gives "1k".
        String value = rounded >= 100 || rounded == Math.floor(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
        return value + units[iteration];
    }

    public static String showHeightValue(float metres, String unit) {
        // The database helper takes the unit first, hence the swapped arguments.
        return com.dradaren.pro.database.util.Util.showHeightValue(unit, metres);
    }

    /**
     * Metres with one decimal, for screens that add the unit themselves.
     */
    public static String showHeightValue(float metres) {
        return roundNumber(metres, 1);
    }

    /**
     * Like showHeightValue, but feet keep one decimal too.
     */
    public static String showHeightValueNew(float metres, String unit) {
        // The unit comparison ignores case; any other unit leaves the value in metres.
        if ("ft".equalsIgnoreCase(unit)) return roundNumber(com.dradaren.pro.database.util.Util.m2ft(metres), 1);
        return roundNumber(metres, 1);
    }

    /**
     * A distance in metres as "<value> <unit>", converted to feet for "ft"; the text always ends
     * with the unit so callers can style the number apart.
     */
    public static String showDistanceValue(float metres, String unit) {
        // Only "ft", in any case, converts; the unit is appended exactly as passed, and
        // roundNumber is asked for 0 fraction digits.
        float value = "ft".equalsIgnoreCase(unit) ? com.dradaren.pro.database.util.Util.m2ft(metres) : metres;
        return roundNumber(value, 0) + " " + unit;
    }

    public static String showDistanceValue(int metres, String unit) {
        return showDistanceValue((float) metres, unit);
    }

    public static String firstLetterIgnoringAccents(String str) {
        return com.dradaren.pro.database.util.Util.firstLetterIgnoringAccents(str);
    }

    public static String ignoreAccents(String str) {
        return com.dradaren.pro.database.util.Util.ignoreAccents(str);
    }

    /** In the form Session.getDate reads back (database.util.DateUtils.getDate). */
    public static String getDateString(Date date) {
        // Locale.US keeps ASCII digits whatever the user's locale.
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US).format(date);
    }

    public static String getDefaultName(Context context) {
        return context.getString(R.string.ANONYMOUS_SURFER);
    }
    // endregion

    /**
     * Base of the relative image paths the old server answers.
     */
    public static String currentDomainImages() {
        return MyApplication.getContext().getString(R.string.server_base);
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // The extension is lower-cased before lookup; a missing or unknown extension falls back to
        // image/jpeg.
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type != null ? type : "image/jpeg";
    }

    public static String getRealPathFromURI(Uri uri, Context context) {
        if (uri == null) return null;
        // file: URIs carry the path themselves; any other URI is queried for MediaStore's DATA
        // column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path and skips a null one; no row, a
        // missing column or any query exception all give null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * First non-loopback address of the device, IPv4 or IPv6; "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are scanned in enumeration order, and the first
            // non-loopback address of the wanted family wins; any exception ends in the empty
            // string.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) continue;
                    String host = addr.getHostAddress();
                    boolean isIPv4 = addr instanceof Inet4Address;
                    if (useIPv4 && isIPv4) return host;
                    if (!useIPv4 && !isIPv4) {
                        // IPv6 text loses its zone suffix after '%' and is upper-cased:
                        // fe80::1%wlan0 gives FE80::1.
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model == null) return manufacturer;
        // Avoids repeating the maker when the model already starts with it, ignoring case: maker
        // Abc with model "abc 5" gives "abc 5", and with model "5" gives "Abc 5". A null maker
        // returns the model alone.
        if (manufacturer != null && !model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return manufacturer + " " + model;
        }
        return model;
    }

    public static Intent createIntentToOpenGooglePlay() {
        String packageName = MyApplication.getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the intent be started from the application context, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createIntentToOpenFacebook() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE_URL));
    }

    public static Intent createIntentToOpenTwitter() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_PAGE_URL));
    }

    /**
     * Media pager whose next page peeks in from the right edge.
     */
    public static void setupMediaViewPager(ViewPager viewPager) {
        // 8 dp in pixels: at density 2 that is 16 px, giving a 32 px right padding and a 16 px
        // page margin.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, viewPager.getResources().getDisplayMetrics());
        // With clipping off, the next page draws into the right padding, so a strip the width of
        // the padding minus the margin shows.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(0, 0, Math.round(px * 2), 0);
        viewPager.setPageMargin(Math.round(px));
    }
}
