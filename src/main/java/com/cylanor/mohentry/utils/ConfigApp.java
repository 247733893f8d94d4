/*
 * Gathers fixed endpoint strings, keys for one private SharedPreferences file, and static helpers
 * for the app version, device id, network state and date reformatting. Each date helper passes
 * through reformat, which parses with one pattern, prints with another and falls back to the
 * input.
 */
package com.cylanor.mohentry.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Backend addresses, the values kept between launches, and small helpers the screens share.
 */
public class ConfigApp {

    /**
     * The backend's base address. It points at this machine, where the backend replacement
     * listens.
     */
    public static final String BASEURL = "http://127.0.0.1:8089/api/";

    /**
     * Each endpoint is BASEURL plus a path, so changing BASEURL moves all of them together.
     */
    public static final String LOGINURL = BASEURL + "login";
    public static final String GET_BLOCKURL = BASEURL + "get_block";
    public static final String GET_FLOORURL = BASEURL + "get_floor";
    public static final String GET_ROOMURL = BASEURL + "get_room";
    public static final String GET_ROOMMANAGEMENTURL = BASEURL + "room_management";
    public static final String DEVICEDETAILSBY_DORMURL = BASEURL + "device_details_by_dorm";
    public static final String DEVICEINFO_DEVICEIDURL = BASEURL + "device_info_by_device_id";
    public static final String GET_RETRIVEINCIDENT = BASEURL + "retrieve_incident";
    public static final String ROOMUPDATEURL = BASEURL + "room_update";
    public static final String SCANCOUNTBYROOMURL = BASEURL + "scan_count_by_room";
    public static final String RESIDENTSTATUS_UPDATEURL = BASEURL + "resident_status_update";
    public static final String RESIDENTLISTURL = BASEURL + "resident_list";
    public static final String RESIDENTFINSEARCHURL = BASEURL + "resident_fin_search";
    /**
     * Ends with a slash so an image file name can be appended directly.
     */
    public static final String IMAGEURL = BASEURL + "images/";

    // Keys of the values stored with putValue
    public static final String USERLOGGED = "USERLOGGED";
    public static final String ADMINTYPE = "ADMINTYPE";
    public static final String USERID = "USERID";
    public static final String USEREMAIL = "USEREMAIL";
    public static final String ORGNAME = "ORGNAME";
    public static final String DORMID = "DORMID";
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String TOTALRESDNTCT = "TOTALRESDNTCT";
    public static final String OCCUPANCYIN = "OCCUPANCYIN";
    public static final String OCCUPANCYOUT = "OCCUPANCYOUT";
    public static final String STATUSMASTER = "STATUSMASTER";
    public static final String ROOMOCCUPANCY = "ROOMOCCUPANCY";

    /**
     * Every key above lives in this one file, which is written through putValue and read through
     * getValue.
     */
    private static final String PREFS_NAME = "mohentry_prefs";

    public static void putValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk in the background, but getValue sees the new value at once within
        // this process.
        editor.apply();
    }

    /**
     * Gives "" for a key that was never stored.
     */
    public static String getValue(Context context, String key) {
        // Storing null through putValue removes the key, so that key also reads back as "".
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The version falls back to "" when the package cannot be found.
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false both when there is no active network and when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * "2024-03-05 14:30:00" gives "05-03-2024 02:30 PM".
     */
    public static String parseDateandTime(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy hh:mm a");
    }

    /**
     * "2024-03-05 14:30:00" gives "05-03-2024".
     */
    public static String parseDateandddMMyyyy(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy");
    }

    /**
     * "2024-03-05" gives "05-03-2024".
     */
    public static String parseDateToddMMyyyy(String date) {
        return reformat(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /**
     * "14:30:00" gives "2:30 PM".
     */
    public static String parseDateToTimehmma(String time) {
        return reformat(time, "HH:mm:ss", "h:mm a");
    }

    /**
     * Text that does not parse in the input pattern, null included, comes back unchanged.
     */
    private static String reformat(String value, String inputPattern, String outputPattern) {
        try {
            // Locale.ENGLISH fixes the AM/PM markers and digits whatever the device language is.
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
            // Non-lenient parsing rejects out-of-range fields: "2024-13-45" throws instead of
            // rolling over into a later date, so it comes back unchanged.
            inputFormat.setLenient(false);
            // Parsing starts at the beginning and ignores trailing text, so
            // parseDateToddMMyyyy("2024-03-05 14:30:00") still gives "05-03-2024". A missing part,
            // such as "2024-03-05" under the date-time pattern, fails. New formatters on each call
            // mean callers share no SimpleDateFormat state.
            return new SimpleDateFormat(outputPattern, Locale.ENGLISH).format(inputFormat.parse(value));
        } catch (Exception e) {
            return value;
        }
    }
}
