/*
 * Builds a vertical layout with a progress bar over a WebView, sets up the WebView's settings,
 * clients, JS interface and download listener, then starts a looping player and shows a local
 * loading page. After LOADING_DELAY_MILLIS, OpenSiteTask picks the site or the offline page; the
 * offline page's Retry and restart() come back to the same choice. URLs outside the site's host
 * leave for other apps, and downloads are queued one at a time and watched on a background thread
 * that clears the downloading flag. The page-state flags and the chooser callback are public
 * fields that the helpers and tasks read and set.
 */
package com.DrasaTec.ZONE;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the site in a WebView: a loading page first, then the site when online, else the offline
 * page. Calls go through the guarded wrappers of ApiCallHelper, ApiCallHelper2, SafeCalls and
 * ViewCallDispatcher.
 */
public class MainActivity extends AppCompatActivity {

    // Request code of the file chooser that WebChromeClientImpl starts.
    private static final int FILE_CHOOSER_REQUEST = 1;
    // How long the loading page stays up before the site opens, in milliseconds.
    static final long LOADING_DELAY_MILLIS = 3000;

    public ProgressBar progressBar;
    public WebView webView;
    /**
     * The file chooser callback still waiting for an answer; onActivityResult answers it and then
     * resets it to null, so it is answered at most once.
     */
    public ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Stays null when createPlayer gives no player, so performInit, isMusicPlaying and onDestroy
     * check it first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Page-state flags; the setters below write them through helper wrappers rather than directly.
     */
    public boolean isLoadingPageShowing;
    public boolean isMainSiteLoaded;
    public boolean isOfflinePageShown;
    public boolean isRestarting;
    /**
     * Set once a download is queued, and cleared by TaskBridge.trackDownload on its own thread
     * when the download succeeds or fails; while it is true, startDownload refuses new downloads
     * and the watch loop keeps polling.
     */
    public boolean downloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden so the layout below fills the whole window.
        SafeCalls.hideActionBar(SafeCalls.getSupportActionBar(this));

        LinearLayout layout = new LinearLayout(this);
        ViewCallDispatcher.setOrientation(layout, LinearLayout.VERTICAL);
        SafeCalls.setLayoutParams(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The horizontal style draws progress as a thin bar above the page.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        ViewCallDispatcher.setProgressBarLayoutParams(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        // A height of 0 with a weight of 1 gives the WebView all the height the progress bar
        // leaves.
        ViewCallDispatcher.setWebViewLayoutParams(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        ApiCallHelper2.addView(layout, progressBar);
        ApiCallHelper2.addView(layout, webView);
        ApiCallHelper.setContentView(this, layout);

        WebSettings settings = ViewCallDispatcher.getSettings(webView);
        // JavaScript and DOM storage are needed by the pages' scripts; the two window settings let
        // the page's window-opening calls reach the chrome client instead of being dropped.
        SafeCalls.setJavaScriptEnabled(settings, true);
        ViewCallDispatcher.setDomStorageEnabled(settings, true);
        ApiCallHelper2.setSupportMultipleWindows(settings, true);
        ApiCallHelper2.setJavaScriptCanOpenWindowsAutomatically(settings, true);

        // Both clients and the JS interface are set before anything loads, so even the first page,
        // the loading page, is seen by them.
        ApiCallHelper2.setWebViewClient(webView, new WebViewClientImpl(this));
        ViewCallDispatcher.setWebChromeClient(webView, new WebChromeClientImpl(this));
        // The page buttons call this object by the encoded name given here, as onclick handlers of
        // the form name.method().
        ApiCallHelper.addJavascriptInterface(webView, new WebAppInterface(this), StringDecoder.decodeString(codes, 281, 7, 2460));
        // Every download the page starts goes to startDownload; the user agent and content length
        // are not used.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                startDownload(url, contentDisposition, mimeType));
        // Runs last, once the WebView is fully configured.
        ApiCallHelper2.callMainActivityInit(this);
    }

    // The rest of the start: the looping player, the loading page and then the site.
    public static void performInit(MainActivity a) {
        a.mediaPlayer = ApiCallHelper.createPlayer(a, R.raw.music);
        if (a.mediaPlayer != null) {
            ViewCallDispatcher.setLooping(a.mediaPlayer, true);
        }
        // OpenSiteTask runs ActivityBridge.openSite, which checks the network when the delay ends,
        // not now.
        a.showLoadingPage(new OpenSiteTask(a));
    }

    // Shows the loading page and runs next once the delay has passed.
    private void showLoadingPage(Runnable next) {
        loadPage(SafeCalls.decodeString(codes, 0, 12, 659), ApiCallHelper.decodeString(codes, 83, 68, 1138));
        // The task runs on the main thread after 3000 ms; nothing cancels it, so each call posts
        // its own task.
        SafeCalls.postDelayed(new Handler(ViewCallDispatcher.mainLooper()), next, LOADING_DELAY_MILLIS);
    }

    // Shows a local page under a file URL that ends in its name, so the clients can tell it.
    private void loadPage(String name, String html) {
        // The same URL is passed as base URL and history URL, so history entries and the clients'
        // URL checks see the page's name.
        String url = SafeCalls.decodeString(codes, 53, 22, 612) + name;
        webView.loadDataWithBaseURL(url, html, ApiCallHelper.decodeString(codes, 288, 9, 2874),
                StringDecoder.decodeString(codes, 297, 5, 3275), url);
    }

    public void showErrorPage() {
        // The flag is set before the load starts, so it is already true while the offline page
        // loads.
        setOfflinePageShown(true);
        loadPage(ApiCallHelper.decodeString(codes, 37, 16, 963), SafeCalls.decodeString(codes, 151, 130, 2558));
    }

    public static void showErrorPage(MainActivity a) {
        a.showErrorPage();
    }

    // Restarts the site: the loading page, then cache and history cleared and the site again.
    public void restart() {
        // The flag is set before the loading page shows; unlike the start, no new player is made.
        setRestarting(true);
        showLoadingPage(new RestartTask(this));
    }

    public static void openMainSite(MainActivity a) {
        ApiCallHelper.loadUrl(a.webView, SafeCalls.mainSiteUrl(a));
    }

    public static String getMainSiteUrl(MainActivity a) {
        // The host part is the same encoded value that shouldOverrideUrl compares with, so the
        // main site's own links stay in the WebView.
        return ApiCallHelper.decodeString(codes, 75, 8, 2099) + StringDecoder.decodeString(codes, 12, 25, 2638);
    }

    public boolean shouldOverrideUrl(String url, WebView view) {
        // The instance form only hands itself to the helper, which takes the activity as a
        // parameter.
        return ApiCallHelper.shouldOverrideUrl(this, url, view);
    }

    // The site's own host stays in the WebView; anything else goes to another app.
    public static boolean shouldOverrideUrl(MainActivity a, String url, WebView view) {
        String host = ApiCallHelper2.getUriHost(SafeCalls.parseUri(url));
        // The host must match exactly, ignoring case: a matching host in any case stays, while a
        // subdomain of it leaves; a null host never matches, since equalsIgnoreCase(null) is
        // false.
        if (StringDecoder.decodeString(codes, 12, 25, 2638).equalsIgnoreCase(host)) {
            // False lets the WebView load the URL itself.
            return false;
        }
        ViewCallDispatcher.openInOtherApp(a, url);
        // True tells the WebView not to load it, since another app was asked to.
        return true;
    }

    public static void loadInWebView(MainActivity a, String url) {
        ApiCallHelper.loadUrl(a.webView, url);
    }

    public static void openInOtherApp(MainActivity a, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, SafeCalls.parseUri(url));
        // With no app able to handle the intent, startActivity would throw, so the user gets a
        // Toast instead.
        if (ApiCallHelper2.resolveActivity(intent, ApiCallHelper2.getPackageManager(a)) != null) {
            ViewCallDispatcher.startActivity(a, intent);
        } else {
            MessageBridge.deliver(a, SafeCalls.decodeString(codes, 302, 25, 2333));
        }
    }

    public static boolean isOnline(MainActivity a) {
        // Wi-Fi, cellular or Ethernet each count; below API 23 each check reduces to whether the
        // active network is connected, so the transport makes no difference there.
        return ApiCallHelper.isWifiConnected(a) || hasTransport(a, NetworkCapabilities.TRANSPORT_CELLULAR)
                || hasTransport(a, NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    public static boolean isWifiConnected(MainActivity a) {
        return hasTransport(a, NetworkCapabilities.TRANSPORT_WIFI);
    }

    // Whether the active network has the transport; below API 23 whether it is connected.
    private static boolean hasTransport(MainActivity a, int transport) {
        Object manager = SafeCalls.getSystemService(a, Context.CONNECTIVITY_SERVICE);
        // The active Network object needs API 23, so older systems fall back to NetworkInfo and
        // ignore the transport.
        if (ApiCallHelper.sdkInt() < Build.VERSION_CODES.M) {
            NetworkInfo info = ApiCallHelper.getActiveNetworkInfo(manager);
            return info != null && ApiCallHelper.isConnected(info);
        }
        Network network = ApiCallHelper.activeNetworkOf(manager);
        // No active network, or no capabilities for it, gives false.
        NetworkCapabilities capabilities = network == null ? null : ApiCallHelper2.getNetworkCapabilities(manager, network);
        return capabilities != null && ApiCallHelper.hasTransport(capabilities, transport);
    }

    public static boolean isDownloading(MainActivity a) {
        return a.downloading;
    }

    // One download at a time into the public Downloads folder, watched by DownloadWatchTask on its own thread.
    private void startDownload(String url, String contentDisposition, String mimeType) {
        // The watch loop and the single flag follow one download only, so a second one is refused
        // while the first is watched.
        if (ApiCallHelper.isDownloading(this)) {
            MessageBridge.deliver(this, ApiCallHelper.decodeString(codes, 327, 29, 2251));
            return;
        }
        // The name comes from the Content-Disposition header, else the URL, with the MIME type
        // used to pick an extension.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(SafeCalls.parseUri(url));
        SafeCalls.setTitle(request, fileName);
        ViewCallDispatcher.setDescription(request, StringDecoder.decodeString(codes, 356, 16, 948));
        // The notification shows during the download and stays after it completes.
        ApiCallHelper2.setNotificationVisibility(request, DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ViewCallDispatcher.setDownloadDestination(request, ApiCallHelper.downloadsDirectory(), fileName);
        ApiCallHelper.allowScanning(request);
        DownloadManager manager = (DownloadManager) SafeCalls.getSystemService(this, Context.DOWNLOAD_SERVICE);
        // The flag is set only after enqueue returns, so an enqueue that throws leaves it false.
        long id = ApiCallHelper.enqueue(manager, request);
        downloading = true;
        // The query matches only this download's id, so the watcher reads this download's status
        // and no other.
        DownloadManager.Query query = ApiCallHelper.setFilterById(new DownloadManager.Query(), new long[] {id});
        // The watcher sleeps between polls, so it runs off the main thread and posts its Toasts
        // back to the main looper.
        ViewCallDispatcher.startThread(new Thread(new DownloadWatchTask(manager, query, this, fileName)));
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return mFilePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> callback) {
        SafeCalls.setFilePathCallback(this, callback);
    }

    public int getFileChooserRequestCode() {
        return SafeCalls.fileChooserRequestCode(this);
    }

    public static int getFileChooserRequestCode(MainActivity a) {
        // The same code for every activity, which onActivityResult compares with.
        return FILE_CHOOSER_REQUEST;
    }

    // Hands the picked file, or null when cancelled, to the pending chooser callback.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ValueCallback callback = ApiCallHelper2.getValueCallback(this);
        // Results for other requests, or with no callback pending, are left alone.
        if (requestCode != getFileChooserRequestCode() || callback == null) {
            return;
        }
        String picked = resultCode == RESULT_OK && data != null ? ViewCallDispatcher.getDataString(data) : null;
        ViewCallDispatcher.onReceiveValue(callback, picked == null ? null : new Uri[] {SafeCalls.parseUri(picked)});
        // Cleared so a later result cannot answer the same callback again.
        setFilePathCallback(null);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static boolean isMusicPlaying(MainActivity a) {
        // A missing player counts as not playing.
        return a.mediaPlayer != null && ApiCallHelper.isPlaying(a.mediaPlayer);
    }

    public void setLoadingPageShowing(boolean value) {
        ApiCallHelper.setLoadingPageShowing(this, value);
    }

    public boolean isLoadingPageShowing() {
        return isLoadingPageShowing;
    }

    public void setMainSiteLoaded(boolean value) {
        ApiCallHelper2.setMainSiteLoaded(this, value);
    }

    public boolean isMainSiteLoaded() {
        return ApiCallHelper.isMainSiteLoaded(this);
    }

    public static boolean isMainSiteLoaded(MainActivity a) {
        return a.isMainSiteLoaded;
    }

    public void setOfflinePageShown(boolean value) {
        ViewCallDispatcher.setOfflinePageShown(this, value);
    }

    public boolean isOfflinePageShown() {
        return isOfflinePageShown;
    }

    public void setRestarting(boolean value) {
        ApiCallHelper2.setRestarting(this, value);
    }

    public boolean isRestarting() {
        return isRestarting;
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; only with no history left does the activity handle
        // it, which finishes it.
        if (SafeCalls.canGoBack(webView)) {
            SafeCalls.goBack(webView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped only while playing; release follows whenever a player exists, and
        // the WebView is destroyed before super.onDestroy.
        if (ApiCallHelper.isMusicPlaying(this)) {
            ApiCallHelper.stopPlayer(mediaPlayer);
        }
        if (mediaPlayer != null) {
            SafeCalls.release(mediaPlayer);
        }
        SafeCalls.destroy(webView);
        super.onDestroy();
    }

    // The page's side of the app: Retry on the offline page, and messages from the site.
    public static class WebAppInterface {
        /**
         * Public so TaskBridge.retry can reach the activity from a RetryTask.
         */
        public final MainActivity activity;

        WebAppInterface(MainActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void retry() {
            ApiCallHelper.post(new Handler(ViewCallDispatcher.mainLooper()), new RetryTask(this));
        }

        @JavascriptInterface
        public void showMessage(String text) {
            // The text is shown as the page sent it, through PageMessageTask.
            ApiCallHelper.post(new Handler(ViewCallDispatcher.mainLooper()), new PageMessageTask(text, activity));
        }
    }

    // Encoded string data, read through the decodeString helpers.
    private static final short[] codes = {
            767, 764, 754, 759, 762, 765, 756, 701, 763, 743, 766, 767, 2622, 2620, 2603, 2595, 2599, 2619, 2595, 2607,
            2622, 2622, 2621, 2600, 2620, 2603, 2603, 2656, 2601, 2599, 2618, 2598, 2619, 2604, 2656, 2599, 2593, 941,
            940, 924, 938, 941, 951, 934, 945, 941, 934, 951, 1005, 939, 951, 942, 943, 514, 525, 520, 513, 606, 587,
            587, 587, 517, 522, 512, 534, 523, 525, 512, 571, 517, 535, 535, 513, 528, 587, 2139, 2119, 2119, 2115,
            2112, 2057, 2076, 2076, 1102, 1050, 1030, 1055, 1054, 1100, 1102, 1040, 1053, 1046, 1035, 1106, 1025, 1030,
            1035, 1054, 1047, 1103, 1104, 1030, 1047, 1034, 1030, 1119, 1043, 1054, 1051, 1045, 1052, 1096, 1041, 1047,
            1052, 1030, 1047, 1024, 1104, 1100, 1102, 1050, 1088, 1100, 1086, 1053, 1043, 1046, 1051, 1052, 1045, 1102,
            1117, 1050, 1088, 1100, 1102, 1117, 1040, 1053, 1046, 1035, 1100, 1102, 1117, 1050, 1030, 1055, 1054, 1100,
            2498, 2454, 2442, 2451, 2450, 2496, 2498, 2460, 2449, 2458, 2439, 2526, 2445, 2442, 2439, 2450, 2459, 2499,
            2524, 2442, 2459, 2438, 2442, 2515, 2463, 2450, 2455, 2457, 2448, 2500, 2461, 2459, 2448, 2442, 2459, 2444,
            2524, 2496, 2498, 2446, 2496, 2480, 2449, 2526, 2455, 2448, 2442, 2459, 2444, 2448, 2459, 2442, 2526, 2461,
            2449, 2448, 2448, 2459, 2461, 2442, 2455, 2449, 2448, 2512, 2498, 2513, 2446, 2496, 2498, 2460, 2443, 2442,
            2442, 2449, 2448, 2526, 2449, 2448, 2461, 2450, 2455, 2461, 2453, 2499, 2524, 2495, 2448, 2458, 2444, 2449,
            2455, 2458, 2512, 2444, 2459, 2442, 2444, 2439, 2518, 2519, 2524, 2496, 2476, 2459, 2442, 2444, 2439, 2498,
            2513, 2460, 2443, 2442, 2442, 2449, 2448, 2496, 2498, 2513, 2460, 2449, 2458, 2439, 2496, 2498, 2513, 2454,
            2442, 2451, 2450, 2496, 2525, 2546, 2552, 2542, 2547, 2549, 2552, 2894, 2911, 2882, 2894, 2837, 2898, 2894,
            2903, 2902, 3230, 3231, 3213, 3302, 3315, 2387, 2418, 2365, 2428, 2413, 2413, 2365, 2430, 2428, 2419, 2365,
            2418, 2413, 2424, 2419, 2365, 2409, 2421, 2420, 2414, 2365, 2417, 2420, 2419, 2422, 2186, 2283, 2223, 2212,
            2236, 2213, 2215, 2212, 2218, 2223, 2283, 2210, 2232, 2283, 2218, 2215, 2233, 2222, 2218, 2223, 2226, 2283,
            2233, 2238, 2213, 2213, 2210, 2213, 2220, 1008, 987, 963, 986, 984, 987, 981, 976, 989, 986, 979, 916,
            978, 989, 984, 977
    };
}
