/*
 * Holds static pass-through methods that take untyped Object arguments, cast them to Android,
 * WebView, dialog or app types, and make a single call on them. Most wrappers first read a value
 * from CallGuard, BranchGuard, FlowGuard or ApiCallHelper and compare it with zero, using a
 * different operator in each method, so whether the call runs depends on those external values.
 * When the check fails, value-returning wrappers give null, 0 or false. The class also has two
 * character decoders and a masked-constant getter, none of which share state with the wrappers.
 */
package com.DrasaTec.ZONE;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;

// Indirection wrappers: each call only runs when its guard value passes the check.
public class ApiCallHelper2 {
    public static int flag = -98;

    /**
     * XORs each of length shorts, starting at data[offset], with key and narrows the result to a
     * char. For example, 0x43 with key 2 gives 0x41, 'A'. A length of 0 yields an empty string,
     * and offset plus length past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] data, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    /**
     * The result follows ApiCallHelper.maskValue, so it changes whenever that shared static
     * changes. Because XOR is self-inverse, XORing the result with the same mask gives maskValue
     * back.
     */
    public static int getMaskedConstant() {
        return 0xffffffc4 ^ ApiCallHelper.maskValue;
    }

    // Hex-decodes the input and XORs it with a randomly built digit key.
    public static String decodeString(String encoded) {
        // hexBuilder collects Integer.toHexString of 0 through 14, lowercase. keyBuilder appends
        // each random digit XOR i as a decimal number, so an entry can take two characters (9 ^ 6
        // gives "15"), and the key's length can differ between calls.
        StringBuilder hexBuilder = new StringBuilder();
        StringBuilder keyBuilder = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            hexBuilder.append(Integer.toHexString(i));
            keyBuilder.append(((int) (Math.random() * 10)) ^ i);
        }
        String hexDigits = hexBuilder.toString();
        String key = keyBuilder.toString();
        while (hexDigits.length() > 0) {
        }
        // The capacity is half the input length because two input characters make one byte.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            // The first character's position in hexDigits becomes the high nibble and the second's
            // the low nibble, so "3a" gives 3 << 4 | 10 = 58. An odd-length input throws
            // StringIndexOutOfBoundsException at charAt(i + 1).
            bos.write((hexDigits.indexOf(encoded.charAt(i)) << 4) | hexDigits.indexOf(encoded.charAt(i + 1)));
        }
        byte[] data = bos.toByteArray();
        int keyLen = key.length();
        for (int i = 0; i < data.length; i++) {
            // The key is used cyclically. With keyLen 17, byte 20 is XORed with key character 3.
            data[i] = (byte) (data[i] ^ key.charAt(i % keyLen));
        }
        // Bytes are turned back into text with the platform default charset.
        return new String(data);
    }

    /**
     * Returns the same Request the framework returns, so callers can keep chaining setters.
     * Returns null when the guard is negative.
     */
    public static DownloadManager.Request setNotificationVisibility(Object request, int visibility) {
        if (CallGuard.guardValue() >= 0) {
            return ((DownloadManager.Request) request).setNotificationVisibility(visibility);
        }
        return null;
    }

    /**
     * The call runs only on a negative guard. Since nothing is returned, callers cannot tell
     * whether the client was installed.
     */
    public static void setWebViewClient(Object webView, Object client) {
        if (BranchGuard.guardValue() < 0) {
            ((WebView) webView).setWebViewClient((WebViewClient) client);
        }
    }

    public static void sendMessage(Object message) {
        if (ApiCallHelper.guardValue() >= 0) {
            ((Message) message).sendToTarget();
        }
    }

    public static ComponentName resolveActivity(Object intent, Object pm) {
        if (CallGuard.guardValue() >= 0) {
            return ((Intent) intent).resolveActivity((PackageManager) pm);
        }
        return null;
    }

    /**
     * The check is the reverse of the usual form: a positive guard reports false, and only
     * otherwise does the cursor actually move.
     */
    public static boolean moveToFirst(Object cursor) {
        if (FlowGuard.guardValue() > 0) {
            return false;
        }
        return ((Cursor) cursor).moveToFirst();
    }

    public static AlertDialog.Builder setDialogTitle(Object builder, Object title) {
        if (ApiCallHelper.guardValue() > 0) {
            return ((AlertDialog.Builder) builder).setTitle((CharSequence) title);
        }
        return null;
    }

    /**
     * Reads the JsResult held by a CancelClickListener. The matching getter for
     * CancelOnDismissListener uses a <= check instead.
     */
    public static JsResult cancelListenerResult(Object listener) {
        if (BranchGuard.guardValue() < 0) {
            return ((CancelClickListener) listener).getResult();
        }
        return null;
    }

    public static AlertDialog.Builder setNegativeButton(Object builder, Object text, Object listener) {
        if (CallGuard.guardValue() > 0) {
            return ((AlertDialog.Builder) builder).setNegativeButton((CharSequence) text, (DialogInterface.OnClickListener) listener);
        }
        return null;
    }

    public static MainActivity getOpenSiteTaskActivity(Object task) {
        if (CallGuard.guardValue() > 0) {
            return ((OpenSiteTask) task).getActivity();
        }
        return null;
    }

    /**
     * Context.registerReceiver returns the current sticky Intent or null, so a null here can mean
     * either no sticky broadcast or a failed guard.
     */
    public static Intent registerReceiver(Object activity, Object receiver, Object filter) {
        if (ApiCallHelper.guardValue() >= 0) {
            return ((MainActivity) activity).registerReceiver((BroadcastReceiver) receiver, (IntentFilter) filter);
        }
        return null;
    }

    /**
     * The cursor stays open when the guard is positive, so the caller keeps responsibility for it.
     */
    public static void closeCursor(Object cursor) {
        if (FlowGuard.guardValue() <= 0) {
            ((Cursor) cursor).close();
        }
    }

    public static MainActivity getRestartTaskActivity(Object task) {
        if (ApiCallHelper.guardValue() > 0) {
            return ((RestartTask) task).getActivity();
        }
        return null;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for an unknown column. The fallback 0
     * is also a valid index, so it is indistinguishable from the first column.
     */
    public static int getColumnIndex(Object cursor, Object name) {
        if (BranchGuard.guardValue() <= 0) {
            return ((Cursor) cursor).getColumnIndexOrThrow((String) name);
        }
        return 0;
    }

    public static void setSupportZoom(Object settings, boolean value) {
        if (ApiCallHelper.guardValue() >= 0) {
            ((WebSettings) settings).setSupportZoom(value);
        }
    }

    public static Iterator iterator(Object list) {
        if (ApiCallHelper.guardValue() >= 0) {
            return ((List) list).iterator();
        }
        return null;
    }

    /**
     * The framework also returns null for a network it does not know, so null has two possible
     * causes here.
     */
    public static NetworkCapabilities getNetworkCapabilities(Object cm, Object network) {
        if (FlowGuard.guardValue() < 0) {
            return ((ConnectivityManager) cm).getNetworkCapabilities((Network) network);
        }
        return null;
    }

    /**
     * The argument is cast to String and used as the public directory type. Returns null when the
     * guard is positive.
     */
    public static File getExternalStorageDir(Object type) {
        if (FlowGuard.guardValue() <= 0) {
            return Environment.getExternalStoragePublicDirectory((String) type);
        }
        return null;
    }

    public static void clearHistory(Object webView) {
        if (ApiCallHelper.guardValue() >= 0) {
            ((WebView) webView).clearHistory();
        }
    }

    /**
     * Forwards to the static MainActivity.performInit with the cast activity.
     */
    public static void callMainActivityInit(Object activity) {
        if (FlowGuard.guardValue() <= 0) {
            MainActivity.performInit((MainActivity) activity);
        }
    }

    public static String getUriHost(Object uri) {
        if (CallGuard.guardValue() > 0) {
            return ((Uri) uri).getHost();
        }
        return null;
    }

    /**
     * The fallback 0 is the epoch, so callers comparing times will see a very old timestamp.
     */
    public static long currentTimeOrZero() {
        if (ApiCallHelper.guardValue() > 0) {
            return System.currentTimeMillis();
        }
        return 0L;
    }

    public static void openMainSite(Object activity) {
        if (CallGuard.guardValue() > 0) {
            MainActivity.openMainSite((MainActivity) activity);
        }
    }

    public static JsResult dismissListenerResult(Object listener) {
        if (BranchGuard.guardValue() <= 0) {
            return ((CancelOnDismissListener) listener).getResult();
        }
        return null;
    }

    /**
     * Builds a fresh ConfirmClickListener for the given JsResult and calls its onClick directly,
     * acting as the confirm button would, with the dialog and which values passed through.
     */
    public static void confirmJsResult(Object jsResult, Object dialog, int which) {
        if (FlowGuard.guardValue() <= 0) {
            new ConfirmClickListener((JsResult) jsResult).onClick((DialogInterface) dialog, which);
        }
    }

    public static String getPackageName(Object activity) {
        if (BranchGuard.guardValue() < 0) {
            return ((MainActivity) activity).getPackageName();
        }
        return null;
    }

    public static void openSite(Object activity) {
        if (CallGuard.guardValue() >= 0) {
            ActivityBridge.openSite((MainActivity) activity);
        }
    }

    public static Intent addCategory(Object intent, Object category) {
        if (FlowGuard.guardValue() <= 0) {
            return ((Intent) intent).addCategory((String) category);
        }
        return null;
    }

    /**
     * Same direct invocation as confirmJsResult, but the listener also gets the EditText that
     * supplies the prompt's answer.
     */
    public static void confirmPrompt(Object jsPromptResult, Object editTextField, Object dialog, int which) {
        if (CallGuard.guardValue() >= 0) {
            new PromptConfirmClickListener((JsPromptResult) jsPromptResult, (EditText) editTextField).onClick((DialogInterface) dialog, which);
        }
    }

    public static ProgressBar getProgressBar(Object activity) {
        if (BranchGuard.guardValue() < 0) {
            return ((MainActivity) activity).progressBar;
        }
        return null;
    }

    public static AlertDialog.Builder setMessage(Object builder, Object message) {
        if (CallGuard.guardValue() >= 0) {
            return ((AlertDialog.Builder) builder).setMessage((CharSequence) message);
        }
        return null;
    }

    /**
     * Has no guard. A null argument throws NullPointerException.
     */
    public static int hashCodeOf(Object obj) {
        return obj.hashCode();
    }

    public static NotificationManagerCompat getNotificationManager(Object context) {
        if (CallGuard.guardValue() >= 0) {
            return NotificationManagerCompat.from((Context) context);
        }
        return null;
    }

    /**
     * Confirms the JavaScript dialog only when FlowGuard is negative. Otherwise the result is left
     * unanswered.
     */
    public static void confirmResult(Object jsResult) {
        if (FlowGuard.guardValue() < 0) {
            ((JsResult) jsResult).confirm();
        }
    }

    /**
     * The first argument is cast to Context. FileProvider.getUriForFile throws
     * IllegalArgumentException for a file outside the authority's configured paths.
     */
    public static Uri getUriForFile(Object fileProviderClass, Object authority, Object file) {
        if (BranchGuard.guardValue() <= 0) {
            return FileProvider.getUriForFile((Context) fileProviderClass, (String) authority, (File) file);
        }
        return null;
    }

    public static String getMessageText(Object task) {
        if (BranchGuard.guardValue() <= 0) {
            return ((ShowMessageTask) task).getText();
        }
        return null;
    }

    /**
     * Reads the file name stored on a DownloadWatchTask.
     */
    public static String getFileName(Object task) {
        if (FlowGuard.guardValue() < 0) {
            return ((DownloadWatchTask) task).getFileName();
        }
        return null;
    }

    /**
     * Confirms the prompt with input as the text handed back to the page.
     */
    public static void confirmPromptResult(Object jsPromptResult, Object input) {
        if (FlowGuard.guardValue() < 0) {
            ((JsPromptResult) jsPromptResult).confirm((String) input);
        }
    }

    public static void setSupportMultipleWindows(Object settings, boolean value) {
        if (BranchGuard.guardValue() < 0) {
            ((WebSettings) settings).setSupportMultipleWindows(value);
        }
    }

    public static void setLoadWithOverviewMode(Object settings, boolean value) {
        if (BranchGuard.guardValue() < 0) {
            ((WebSettings) settings).setLoadWithOverviewMode(value);
        }
    }

    public static Object listGet(Object list, int index) {
        if (BranchGuard.guardValue() < 0) {
            return ((List) list).get(index);
        }
        return null;
    }

    /**
     * Returns the activity's pending file chooser callback, or null when BranchGuard is positive.
     */
    public static ValueCallback getValueCallback(Object activity) {
        if (BranchGuard.guardValue() <= 0) {
            return ((MainActivity) activity).getFilePathCallback();
        }
        return null;
    }

    public static void setJavaScriptCanOpenWindowsAutomatically(Object settings, boolean value) {
        if (FlowGuard.guardValue() <= 0) {
            ((WebSettings) settings).setJavaScriptCanOpenWindowsAutomatically(value);
        }
    }

    /**
     * Writes the activity field directly, with no notification or synchronization.
     */
    public static void setMainSiteLoaded(Object activity, boolean value) {
        if (FlowGuard.guardValue() < 0) {
            ((MainActivity) activity).isMainSiteLoaded = value;
        }
    }

    public static void addView(Object layout, Object view) {
        if (CallGuard.guardValue() > 0) {
            ((LinearLayout) layout).addView((View) view);
        }
    }

    /**
     * Sets the activity's restart flag directly when ApiCallHelper's guard is non-negative.
     */
    public static void setRestarting(Object activity, boolean value) {
        if (ApiCallHelper.guardValue() >= 0) {
            ((MainActivity) activity).isRestarting = value;
        }
    }

    public static MediaPlayer getMediaPlayer(Object activity) {
        if (ApiCallHelper.guardValue() > 0) {
            return ((MainActivity) activity).getMediaPlayer();
        }
        return null;
    }

    /**
     * Shows a Toast built by the caller only on a positive CallGuard value.
     */
    public static void showToast(Object toast) {
        if (CallGuard.guardValue() > 0) {
            ((Toast) toast).show();
        }
    }

    /**
     * Returns the activity's PackageManager, which resolveActivity above expects as its second
     * argument.
     */
    public static PackageManager getPackageManager(Object activity) {
        if (CallGuard.guardValue() > 0) {
            return ((MainActivity) activity).getPackageManager();
        }
        return null;
    }
}
