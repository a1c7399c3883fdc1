/*
 * Static wrappers that take plain Object arguments, cast them to a concrete Android, AndroidX or
 * app type and forward one call, but only while a guard value is in range. The guards are
 * StringDecoder.level(), ViewCallDispatcher.phase(), SafeCalls.state() and gate(), which is
 * derived from StringDecoder.key. When a guard is out of range, a wrapper does nothing or returns
 * null, false or 0. Callers must therefore treat those fallbacks as possible results. The XOR
 * helpers derive guard numbers and rebuild strings from short arrays.
 */
package com.DrasaTec.ZONE;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Base64;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Guards are compared with <, <=, > or >= depending on the method, so one guard state can enable
 * some wrappers while disabling others that read the same guard.
 */
public class ApiCallHelper {
    public static int maskValue = 0x174;

    // Rebuilds a string by XOR-ing a slice of the array with the key.
    public static String decodeString(short[] values, int start, int length, int key) {
        // Requires start + length <= values.length, or the loop throws
        // ArrayIndexOutOfBoundsException. A length of 0 yields an empty string, and a negative
        // length throws NegativeArraySizeException.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The cast keeps the low 16 bits of the XOR result. For example, a value of 0x61 with
            // key 0x20 gives 0x41, which is 'A'.
            chars[i] = (char) (values[start + i] ^ key);
        }
        return new String(chars);
    }

    public static void setLoadingPageShowing(Object asObj, boolean z) {
        // When level() is positive, the flag on the activity is left as it was rather than being
        // reset.
        if (StringDecoder.level() <= 0) {
            ((MainActivity) asObj).isLoadingPageShowing = z;
        }
    }

    public static void setDatabaseEnabled(Object asObj, boolean z) {
        if (StringDecoder.level() <= 0) {
            ((WebSettings) asObj).setDatabaseEnabled(z);
        }
    }

    public static boolean isPlaying(Object asObj) {
        // A false result comes both from a stopped player and from phase() <= 0, so callers cannot
        // tell the two apart.
        if (ViewCallDispatcher.phase() > 0) {
            return ((MediaPlayer) asObj).isPlaying();
        }
        return false;
    }

    public static boolean mkdirs(Object asObj) {
        // File.mkdirs also returns false when the directory already exists, so false alone does
        // not mean failure.
        if (StringDecoder.level() > 0) {
            return false;
        }
        return ((File) asObj).mkdirs();
    }

    public static String emptyOrNull() {
        // Returns "" only for a negative level; at zero or above it returns null, so callers must
        // handle both.
        if (StringDecoder.level() < 0) {
            return "";
        }
        return null;
    }

    public static AlertDialog.Builder setPositiveButton(Object asObj, Object asObj1, Object asObj2) {
        // Returns null when state() is positive, so chaining another builder call on the result
        // would throw NullPointerException.
        if (SafeCalls.state() > 0) {
            return null;
        }
        return ((AlertDialog.Builder) asObj).setPositiveButton((CharSequence) asObj1, (DialogInterface.OnClickListener) asObj2);
    }

    public static boolean exists(Object asObj) {
        if (ViewCallDispatcher.phase() > 0) {
            return ((File) asObj).exists();
        }
        return false;
    }

    public static String unscramble(String asStr) {

        String str = "";
        String str2 = "";
        // Appends the hex digits of 0 through 14 to str, and into str2 each index XOR-ed with a
        // random digit 0-9, so str2 differs between calls.
        for (int i = 0; i < 0xf; i++) {
            str = ((str + Integer.toHexString(i)));

            str2 = ((str2) + (i ^ (((int) (Math.random() * 10)))));
        }
        // Never exits; the code below is not reached.
        while (str.length() > 0) {
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(asStr.length() / 2);
        for (int i2 = 0; i2 < asStr.length(); i2 += 2) {
            byteArrayOutputStream.write(str.indexOf(asStr.charAt(i2)) << 4 | str.indexOf(asStr.charAt(i2 + 1)));
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int length2 = byteArray.length;
        int length3 = str2.length();
        for (int i3 = 0; i3 < length2; i3++) {
            byteArray[i3] = (byte) (str2.charAt(i3 % length3) ^ byteArray[i3]);
        }
        return new String(byteArray);
    }

    public static MainActivity getDownloadTaskActivity(Object asObj) {
        // Returns the activity only for a negative state(); zero or positive gives null.
        if (SafeCalls.state() < 0) {
            return ((DownloadWatchTask) asObj).getActivity();
        }
        return null;
    }

    public static int gate() {
        // XOR with 0x148, whose sign bit is clear, keeps the sign of key. A non-negative key gives
        // a non-negative result that is zero only when key equals 0x148. For example, key 0x148
        // gives 0, so >= 0 wrappers run but > 0 wrappers do not.
        return 0x148 ^ StringDecoder.key;
    }

    // Positive while StringDecoder.key is non-negative and differs from 0x1b3.
    public static int guardValue() {
        return 0x1b3 ^ StringDecoder.key;
    }

    // Positive while StringDecoder.key is non-negative and differs from 0x2e7.
    public static int checkFlag() {
        return 0x2e7 ^ StringDecoder.key;
    }

    // Both sides are negative while ApiCallHelper2.flag is, so the result is positive.
    public static int getApiFlag() {
        return 0xfffffe21 ^ ApiCallHelper2.flag;
    }

    public static Intent addFlags(Object asObj, int i) {
        if (ViewCallDispatcher.phase() > 0) {
            return ((Intent) asObj).addFlags(i);
        }
        return null;
    }

    public static int sdkInt() {
        // Yields 0 when gate() is negative, so a caller's check such as sdkInt() >= 23 fails and
        // takes the older-platform path.
        return gate() >= 0 ? Build.VERSION.SDK_INT : 0;
    }

    public static String getMessage(Object asObj) {
        if (ViewCallDispatcher.phase() > 0) {
            return ((Exception) asObj).getMessage();
        }
        return null;
    }

    public static DownloadManager.Query setFilterById(Object asObj, Object asObj2) {
        if (ViewCallDispatcher.phase() > 0) {
            return ((DownloadManager.Query) asObj).setFilterById((long[]) asObj2);
        }
        return null;
    }

    public static NotificationChannelCompat.Builder setDescription(Object asObj, Object asObj2) {
        if (SafeCalls.state() < 0) {
            return ((NotificationChannelCompat.Builder) asObj).setDescription((String) asObj2);
        }
        return null;
    }

    public static Intent putExtra(Object asObj, Object asObj2, Object asObj3) {
        if (StringDecoder.level() <= 0) {
            return ((Intent) asObj).putExtra((String) asObj2, (String) asObj3);
        }
        return null;
    }

    public static void stopPlayer(Object asObj) {
        // Needs gate() strictly positive. With gate() at 0, createPlayer still builds a player but
        // stopPlayer leaves it running.
        if (gate() > 0) {
            ((MediaPlayer) asObj).stop();
        }
    }

    public static byte[] decodeBase64(Object asObj, int i) {
        if (gate() >= 0) {
            // The int is the android.util.Base64 flag set. Malformed input makes Base64.decode
            // throw IllegalArgumentException, which is not caught here.
            return Base64.decode((String) asObj, i);
        }
        return null;
    }

    public static void clearCache(Object asObj, boolean z) {
        if (StringDecoder.level() < 0) {
            ((WebView) asObj).clearCache(z);
        }
    }

    public static boolean canReachNetwork(Object asObj) {
        if (ViewCallDispatcher.phase() > 0) {
            // Delegates to MainActivity.isOnline; when phase() <= 0 it reports offline without
            // checking.
            return MainActivity.isOnline((MainActivity) asObj);
        }
        return false;
    }

    public static NetworkInfo getActiveNetworkInfo(Object asObj) {
        if (StringDecoder.level() <= 0) {
            return ((ConnectivityManager) asObj).getActiveNetworkInfo();
        }
        return null;
    }

    public static String getPageMessage(Object asObj) {
        if (StringDecoder.level() <= 0) {
            return ((PageMessageTask) asObj).getText();
        }
        return null;
    }

    public static boolean isDownloading(Object asObj) {
        // Strictly positive gate() required; at zero it reports no download in progress.
        if (gate() > 0) {
            return MainActivity.isDownloading((MainActivity) asObj);
        }
        return false;
    }

    public static void createNotificationChannel(Object asObj, Object asObj2) {
        if (gate() >= 0) {
            ((NotificationManagerCompat) asObj).createNotificationChannel((NotificationChannelCompat) asObj2);
        }
    }

    public static int hashCode(Object asObj) {
        // No guard here; a null argument throws NullPointerException.
        return asObj.hashCode();
    }

    public static boolean isMusicPlaying(Object asObj) {
        if (gate() > 0) {
            return MainActivity.isMusicPlaying((MainActivity) asObj);
        }
        return false;
    }

    public static void addJavascriptInterface(Object asObj, Object asObj2, Object asObj3) {
        if (StringDecoder.level() < 0) {
            ((WebView) asObj).addJavascriptInterface(asObj2, (String) asObj3);
        }
    }

    public static Bitmap decodeByteArray(Object asObj, int i, int i2) {
        if (StringDecoder.level() < 0) {
            // The ints are offset and length into the byte array. BitmapFactory also returns null
            // for undecodable bytes, so null has two causes.
            return BitmapFactory.decodeByteArray((byte[]) asObj, i, i2);
        }
        return null;
    }

    public static void allowScanning(Object asObj) {
        if (gate() >= 0) {
            ((DownloadManager.Request) asObj).allowScanningByMediaScanner();
        }
    }

    public static Intent putParcelableExtra(Object asObj, Object asObj2, Object asObj3) {
        if (StringDecoder.level() <= 0) {
            return ((Intent) asObj).putExtra((String) asObj2, (Parcelable) asObj3);
        }
        return null;
    }

    public static String downloadsDirectory() {
        if (gate() >= 0) {
            return Environment.DIRECTORY_DOWNLOADS;
        }
        return null;
    }

    public static boolean shouldOverrideUrl(Object asObj, Object asObj2, Object asObj3) {
        if (SafeCalls.state() < 0) {
            // Returning false lets the WebView load the URL itself, which is also the outcome
            // whenever state() is zero or positive.
            return MainActivity.shouldOverrideUrl((MainActivity) asObj, (String) asObj2, (WebView) asObj3);
        }
        return false;
    }

    public static boolean isConnected(Object asObj) {
        if (SafeCalls.state() <= 0) {
            return ((NetworkInfo) asObj).isConnected();
        }
        return false;
    }

    public static String getPackageName(Object asObj) {
        if (StringDecoder.level() < 0) {
            return ((Context) asObj).getPackageName();
        }
        return null;
    }

    public static Network activeNetworkOf(Object asObj) {
        if (ViewCallDispatcher.phase() > 0) {
            // Goes through ConnectivityApi23 and needs phase() > 0, whereas activeNetwork below
            // calls ConnectivityManager.getActiveNetwork directly and also accepts phase() == 0.
            return ConnectivityApi23.getActiveNetwork((ConnectivityManager) asObj);
        }
        return null;
    }

    public static boolean isWifiConnected(Object asObj) {
        if (ViewCallDispatcher.phase() >= 0) {
            return MainActivity.isWifiConnected((MainActivity) asObj);
        }
        return false;
    }

    public static long enqueue(Object asObj, Object asObj2) {
        if (ViewCallDispatcher.phase() > 0) {
            // Yields 0 instead of a download id when phase() <= 0; the Query filter in
            // setFilterById takes ids from this method.
            return ((DownloadManager) asObj).enqueue((DownloadManager.Request) asObj2);
        }
        return 0;
    }

    public static void startPlayer(Object asObj) {
        if (ViewCallDispatcher.phase() > 0) {
            ((MediaPlayer) asObj).start();
        }
    }

    public static void closeStream(Object asObj) throws IOException {
        // When level() is positive, close is not called and the stream stays open for the caller
        // to handle.
        if (StringDecoder.level() <= 0) {
            ((FileOutputStream) asObj).close();
        }
    }

    public static void setContentView(Object asObj, Object asObj2) {
        if (gate() >= 0) {
            ((MainActivity) asObj).setContentView((View) asObj2);
        }
    }

    public static boolean hasTransport(Object asObj, int i) {
        // The int is one of the NetworkCapabilities.TRANSPORT_* constants, such as TRANSPORT_WIFI.
        if (gate() >= 0) {
            return ((NetworkCapabilities) asObj).hasTransport(i);
        }
        return false;
    }

    public static MainActivity getMessageTaskActivity(Object asObj) {
        if (StringDecoder.level() <= 0) {
            return ((ShowMessageTask) asObj).getActivity();
        }
        return null;
    }

    /**
     * Forwards the JsResult and the dismissed dialog to CancelOnDismissListener. When gate() is
     * negative the dismissal is ignored and the JsResult is left unanswered.
     */
    public static void handleDialogDismiss(Object asObj, Object asObj2) {
        if (gate() >= 0) {
            new CancelOnDismissListener((JsResult) asObj).onDismiss((DialogInterface) asObj2);
        }
    }

    public static MediaPlayer createPlayer(Object asObj, int i) {
        if (gate() >= 0) {
            // MediaPlayer.create returns an already prepared player, or null if creation fails, so
            // startPlayer can be called on a non-null result without prepare().
            return MediaPlayer.create((Context) asObj, i);
        }
        return null;
    }

    public static boolean post(Object asObj, Object asObj2) {
        if (SafeCalls.state() < 0) {
            // False means the Runnable was not queued, either because state() was not negative or
            // because Handler.post refused it.
            return ((Handler) asObj).post((Runnable) asObj2);
        }
        return false;
    }

    public static void setDisplayZoomControls(Object asObj, boolean z) {
        if (StringDecoder.level() <= 0) {
            ((WebSettings) asObj).setDisplayZoomControls(z);
        }
    }

    public static int getIntColumn(Object asObj, int i) {
        if (StringDecoder.level() < 0) {
            // The int is a zero-based column index of the cursor's current row; 0 is returned for
            // a non-negative level, which is indistinguishable from a stored 0.
            return ((Cursor) asObj).getInt(i);
        }
        return 0;
    }

    public static void loadUrl(Object asObj, Object asObj2) {
        // The page loads only when gate() is strictly positive; at zero the WebView keeps its
        // current page.
        if (gate() > 0) {
            ((WebView) asObj).loadUrl((String) asObj2);
        }
    }

    public static NotificationChannelCompat.Builder setName(Object asObj, Object asObj2) {
        if (StringDecoder.level() <= 0) {
            return ((NotificationChannelCompat.Builder) asObj).setName((CharSequence) asObj2);
        }
        return null;
    }

    public static Network activeNetwork(Object connectivityManager) {
        if (ViewCallDispatcher.phase() >= 0) {
            // ConnectivityManager.getActiveNetwork exists from API level 23, so callers are
            // expected to check sdkInt() before using it.
            return ((ConnectivityManager) connectivityManager).getActiveNetwork();
        }
        return null;
    }

    public static boolean isMainSiteLoaded(Object asObj) {
        if (StringDecoder.level() <= 0) {
            return MainActivity.isMainSiteLoaded((MainActivity) asObj);
        }
        return false;
    }

    public static void setProgress(Object asObj, int i) {
        // Like loadUrl, this needs gate() > 0; the progress value is passed to
        // ProgressBar.setProgress unchanged.
        if (gate() > 0) {
            ((ProgressBar) asObj).setProgress(i);
        }
    }
}
