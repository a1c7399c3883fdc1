/*
 * Routes framework and app calls (dialogs, WebView navigation and settings, intents, downloads,
 * toasts, string building) through static wrappers that take Object arguments, cast them to the
 * real type and run the call only when a guard value passes its sign test. The guard values come
 * from checkValue() here and from decodeFlag, viewFlag and checkFlag elsewhere. A failed guard
 * skips the call and returns null, false or 0. The casts are unchecked, so a wrong argument type
 * throws ClassCastException.
 */
package com.DrasaTec.ZONE;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationChannelCompat;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

// Framework calls wrapped behind constant-valued guard checks.
public class SafeCalls {

    /**
     * The sign of this field decides checkValue() and StringDecoder.getDecodeFlag(), and so every
     * wrapper guarded by checkValue(); keeping it negative keeps those calls running.
     */
    public static int flagValue = -159;

    /**
     * XORs each short from chars[start] onward with key to build len characters; start + len
     * beyond chars.length throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeString(short[] chars, int start, int len, int key) {
        char[] arr = new char[len];
        for (int i = 0; i < len; i++) arr[i] = (char) (chars[start + i] ^ key);
        return new String(arr);
    }

    /**
     * The sign bit is set in -159 and clear in 0x23a, so the XOR is negative. Guards testing "< 0"
     * or "<= 0" pass while flagValue stays negative.
     */
    public static int checkValue() {
        // With flagValue at -159 this yields -677.
        return 0x23a ^ flagValue;
    }

    // Negative while ViewCallDispatcher.mask is negative.
    public static int state() {
        return 0x153 ^ ViewCallDispatcher.mask;
    }

    // Negative while ApiCallHelper2.flag is negative.
    public static int getSafeFlag() {
        return 0x0e9 ^ ApiCallHelper2.flag;
    }

    public static AlertDialog showDialog(Object builder) {
        // Shows the builder's dialog and returns it; on a failed guard nothing is shown and
        // callers get null.
        return checkValue() < 0 ? ((AlertDialog.Builder) builder).show() : null;
    }

    public static boolean hasNext(Object iterator) {
        // A failed guard returns false, so a loop driven by this stops as if the iterator were
        // empty.
        return checkValue() <= 0 ? ((Iterator) iterator).hasNext() : false;
    }

    public static String mainSiteUrl(Object act) {
        return checkValue() <= 0 ? MainActivity.getMainSiteUrl((MainActivity) act) : null;
    }

    public static void setText(Object editText, Object text) {
        if (checkValue() < 0) ((EditText) editText).setText((CharSequence) text);
    }

    public static Editable getText(Object editText) {
        // Guarded by StringDecoder.decodeFlag(), whose sign depends on ViewCallDispatcher.mask
        // rather than flagValue.
        return StringDecoder.decodeFlag() <= 0 ? ((EditText) editText).getText() : null;
    }

    public static void cancelPrompt(Object jsResult) {
        if (StringDecoder.decodeFlag() < 0) ((JsPromptResult) jsResult).cancel();
    }

    public static void clickPromptCancel(Object result, Object dlg, int which) {
        // Builds a fresh PromptCancelClickListener for the result and forwards the click to it,
        // only while viewFlag() is positive.
        if (ViewCallDispatcher.viewFlag() > 0) new PromptCancelClickListener((JsPromptResult) result).onClick((DialogInterface) dlg, which);
    }

    public static JsPromptResult promptResult(Object listener) {
        return ApiCallHelper.checkFlag() > 0 ? ((PromptConfirmClickListener) listener).getResult() : null;
    }

    public static EditText editText(Object listener) {
        return checkValue() < 0 ? ((PromptConfirmClickListener) listener).getInput() : null;
    }

    public static void clickConfirmCancel(Object result, Object dlg, int which) {
        if (checkValue() <= 0) new CancelClickListener((JsResult) result).onClick((DialogInterface) dlg, which);
    }

    public static Intent createChooser(Object target, Object title) {
        return StringDecoder.decodeFlag() < 0 ? Intent.createChooser((Intent) target, (CharSequence) title) : null;
    }

    public static void startActivity(Object ctx, Object intent) {
        if (ApiCallHelper.checkFlag() > 0) ((Context) ctx).startActivity((Intent) intent);
    }

    public static Object messageObj(Object msg) {
        // Allows a zero checkFlag() as well as a positive one, unlike the strict > 0 wrappers.
        return ApiCallHelper.checkFlag() >= 0 ? ((Message) msg).obj : null;
    }

    public static String toStr(Object obj) {
        return StringDecoder.decodeFlag() < 0 ? obj.toString() : null;
    }

    public static void evaluateJs(Object webView, Object val, Object callback) {
        if (ApiCallHelper.checkFlag() > 0) ((WebView) webView).evaluateJavascript((String) val, (ValueCallback) callback);
    }

    public static void setFilePathCallback(Object activity, Object cb) {
        // Stores the callback straight into the activity's mFilePathCallback field rather than
        // through a method.
        if (ApiCallHelper.checkFlag() >= 0) ((MainActivity) activity).mFilePathCallback = (ValueCallback) cb;
    }

    public static Intent setType(Object intent, Object type) {
        return checkValue() < 0 ? ((Intent) intent).setType((String) type) : null;
    }

    public static void setVisibility(Object view, int visibility) {
        if (ApiCallHelper.checkFlag() >= 0) ((ProgressBar) view).setVisibility(visibility);
    }

    public static void setLayoutParams(Object layout, Object params) {
        if (ApiCallHelper.checkFlag() >= 0) ((LinearLayout) layout).setLayoutParams((ViewGroup.LayoutParams) params);
    }

    public static boolean canGoBack(Object web) {
        return ApiCallHelper.checkFlag() > 0 ? ((WebView) web).canGoBack() : false;
    }

    public static void goBack(Object web) {
        if (ViewCallDispatcher.viewFlag() >= 0) ((WebView) web).goBack();
    }

    public static void destroy(Object web) {
        if (ApiCallHelper.checkFlag() > 0) ((WebView) web).destroy();
    }

    public static void setJavaScriptEnabled(Object settings, boolean val) {
        if (checkValue() < 0) ((WebSettings) settings).setJavaScriptEnabled(val);
    }

    public static void setMediaPlaybackRequiresUserGesture(Object settings, boolean val) {
        if (checkValue() <= 0) ((WebSettings) settings).setMediaPlaybackRequiresUserGesture(val);
    }

    public static void setCacheMode(Object settings, int mode) {
        if (checkValue() < 0) ((WebSettings) settings).setCacheMode(mode);
    }

    public static boolean postDelayed(Object handler, Object runnable, long delay) {
        // A failed guard returns false, the same value Handler.postDelayed gives when the runnable
        // could not be queued.
        return ViewCallDispatcher.viewFlag() > 0 ? ((Handler) handler).postDelayed((Runnable) runnable, delay) : false;
    }

    public static void setWebView(Object transport, Object web) {
        if (ApiCallHelper.checkFlag() >= 0) ((WebView.WebViewTransport) transport).setWebView((WebView) web);
    }

    public static Bitmap.CompressFormat pngFormat() {
        return ApiCallHelper.checkFlag() >= 0 ? Bitmap.CompressFormat.PNG : null;
    }

    public static void printStackTrace(Object ex) {
        if (checkValue() < 0) ((Exception) ex).printStackTrace();
    }

    public static void hideActionBar(Object bar) {
        if (checkValue() <= 0) ((ActionBar) bar).hide();
    }

    public static ActionBar getSupportActionBar(Object act) {
        return ViewCallDispatcher.viewFlag() > 0 ? ((MainActivity) act).getSupportActionBar() : null;
    }

    public static Object getSystemService(Object act, Object name) {
        return StringDecoder.decodeFlag() < 0 ? ((MainActivity) act).getSystemService((String) name) : null;
    }

    public static void showErrorPage(Object o) {
        if (checkValue() <= 0) MainActivity.showErrorPage((MainActivity) o);
    }

    public static Toast makeToast(Object ctx, Object msg, int duration) {
        return StringDecoder.decodeFlag() <= 0 ? Toast.makeText((Context) ctx, (CharSequence) msg, duration) : null;
    }

    public static int fileChooserRequestCode(Object act) {
        // A failed guard returns 0, which callers cannot tell apart from a request code of 0.
        return StringDecoder.decodeFlag() <= 0 ? MainActivity.getFileChooserRequestCode((MainActivity) act) : 0;
    }

    public static void retry(Object iface) {
        // Hands the cast interface to TaskBridge.retry; the guard also passes when decodeFlag() is
        // zero.
        if (StringDecoder.decodeFlag() <= 0) TaskBridge.retry((MainActivity.WebAppInterface) iface);
    }

    public static void restartSite(Object activity) {
        if (StringDecoder.decodeFlag() < 0) TaskBridge.restartSite((MainActivity) activity);
    }

    public static void trackDownload(Object downloadManager, Object query, Object activity, Object fileName) {
        // All four arguments are cast before TaskBridge.trackDownload is called; a null argument
        // casts to null.
        if (StringDecoder.decodeFlag() < 0) TaskBridge.trackDownload((DownloadManager) downloadManager, (DownloadManager.Query) query, (MainActivity) activity, (String) fileName);
    }

    public static Cursor query(Object manager, Object query) {
        return StringDecoder.decodeFlag() < 0 ? ((DownloadManager) manager).query((DownloadManager.Query) query) : null;
    }

    public static DownloadManager.Query getDownloadQuery(Object o) {
        return ApiCallHelper.checkFlag() > 0 ? ((DownloadWatchTask) o).getQuery() : null;
    }

    public static int hashOf(Object obj) {
        // Not guarded: hashCode is called directly, so a null argument throws
        // NullPointerException.
        return obj.hashCode();
    }

    public static Uri parseUri(Object url) {
        return checkValue() < 0 ? Uri.parse((String) url) : null;
    }

    public static void clickAlertOk(Object result, Object dlg, int which) {
        // Builds a new AlertClickListener for the result and forwards the click to it.
        if (ApiCallHelper.checkFlag() > 0) new AlertClickListener((JsResult) result).onClick((DialogInterface) dlg, which);
    }

    public static JsResult confirmListenerResult(Object listener) {
        return ApiCallHelper.checkFlag() >= 0 ? ((ConfirmClickListener) listener).getResult() : null;
    }

    public static DownloadManager.Request setTitle(Object request, Object title) {
        return ApiCallHelper.checkFlag() >= 0 ? ((DownloadManager.Request) request).setTitle((CharSequence) title) : null;
    }

    public static NotificationChannelCompat buildChannel(Object builder) {
        return ViewCallDispatcher.viewFlag() > 0 ? ((NotificationChannelCompat.Builder) builder).build() : null;
    }

    public static void release(Object player) {
        if (StringDecoder.decodeFlag() <= 0) ((MediaPlayer) player).release();
    }

    public static Intent setDataAndType(Object intent, Object uri, Object type) {
        return checkValue() <= 0 ? ((Intent) intent).setDataAndType((Uri) uri, (String) type) : null;
    }

    public static String builderToString(Object builder) {
        return ViewCallDispatcher.viewFlag() >= 0 ? ((StringBuilder) builder).toString() : null;
    }

    public static JsResult alertListenerResult(Object listener) {
        return ViewCallDispatcher.viewFlag() >= 0 ? ((AlertClickListener) listener).getResult() : null;
    }

    public static StringBuilder append(Object sb, Object str) {
        // Appends in place and returns the same builder, so calls chain as with
        // StringBuilder.append.
        return ApiCallHelper.checkFlag() >= 0 ? ((StringBuilder) sb).append((String) str) : null;
    }

    public static String decode(String s) {
        // Turns a string of hex-style character pairs into bytes by looking each character up in
        // hexDigits, then XORs each byte with the characters of keyDigits in turn.
        int index = 0;
        String hexDigits = "";
        String keyDigits = "";
        for (int i = 0; i < 15; i++) {
            // After the loop hexDigits holds the single-character hex forms of 0 through 14 in
            // order.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Each step appends the decimal form of a random value from 0 to 9 XOR-ed with i; for
            // i = 5 and a random 3 that appends "6", for i = 10 and 3 it appends "9".
            keyDigits = new StringBuffer().append(keyDigits).append((int) (Math.random() * 10) ^ i).toString();
        }
        // never exits: hexDigits is non-empty
        while (hexDigits.length() > 0) {}
        ByteArrayOutputStream bos = new ByteArrayOutputStream(s.length() / 2);
        for (int i = 0; i < s.length(); i += 2) {
            // High nibble from the even-index character, low nibble from the next; s needs an even
            // length or charAt(i + 1) throws StringIndexOutOfBoundsException.
            bos.write(hexDigits.indexOf(s.charAt(i)) << 4 | hexDigits.indexOf(s.charAt(i + 1)));
        }
        byte[] bytes = bos.toByteArray();
        int length = bytes.length;
        int keyLen = keyDigits.length();
        for (; index < length; index++) {
            // Key characters repeat cyclically: with keyLen 17, byte index 20 uses
            // keyDigits.charAt(3).
            bytes[index] ^= keyDigits.charAt(index % keyLen);
        }
        // The bytes are read with the platform default charset.
        return new String(bytes);
    }
}
