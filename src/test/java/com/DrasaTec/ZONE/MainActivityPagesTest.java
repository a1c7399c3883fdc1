/*
 * Tests how MainActivity's WebViewClient and WebChromeClient drive the progress bar, the local
 * loading and offline pages and the connectivity checks. The activity keeps four flags: loading
 * page showing, offline page shown, restarting and main site loaded. Many steps set these flags
 * through setters to put the activity in a given state, then call one callback and check the flags
 * and the WebView's last load. Local pages are loaded as data with a base URL, so
 * getLastLoadDataWithBaseURL tells which page is showing. A URL load means the site itself was
 * opened.
 */
package com.DrasaTec.ZONE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import java.lang.reflect.Proxy;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityPagesTest extends ActivityTestBase {
    private WebViewClient client;
    private String loadingPage;

    @Before
    public void start() {
        launch();
        client = web().getWebViewClient();
        // Right after launch localPageUrl() is the loading page's base URL; later it can return
        // the offline page's.
        loadingPage = localPageUrl();
    }

    @Test
    public void progressBarFollowsPageStartFinishAndProgress() {
        // Hidden first, so VISIBLE can only come from onPageStarted.
        activity.progressBar.setVisibility(View.GONE);
        client.onPageStarted(activity.webView, mainUrl(), null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        client.onPageFinished(activity.webView, mainUrl());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        activity.showErrorPage();
        // Once a local error page is up, starting a local page keeps the bar hidden.
        client.onPageStarted(activity.webView, localPageUrl(), null);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        WebChromeClient chrome = web().getWebChromeClient();
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        // While the loading page shows, progress updates hide the bar instead of showing it.
        activity.setLoadingPageShowing(true);
        chrome.onProgressChanged(activity.webView, 60);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void loadingPageStartsMusicOnceAndSiteFinishClearsFlags() {
        // The first finish of the loading page starts looping music and sets the loading flag.
        client.onPageFinished(activity.webView, loadingPage);
        assertTrue(activity.getMediaPlayer().isPlaying() && activity.getMediaPlayer().isLooping());
        assertTrue(activity.isLoadingPageShowing());
        activity.setLoadingPageShowing(false);
        // With the flag cleared, a second finish of the loading page does not set it again.
        client.onPageFinished(activity.webView, loadingPage);
        assertFalse(activity.isLoadingPageShowing());

        activity.setLoadingPageShowing(true);
        activity.setOfflinePageShown(true);
        activity.setRestarting(true);
        // Finishing the main site marks it loaded and clears all three page flags, whatever they
        // were.
        client.onPageFinished(activity.webView, mainUrl());
        assertTrue(activity.isMainSiteLoaded);
        assertFalse(activity.isLoadingPageShowing() || activity.isOfflinePageShown() || activity.isRestarting());
    }

    @Test
    public void loadErrorShowsOfflinePageOnlyBeforeTheSiteLoaded() {
        // An error on a subresource, not the main frame, is ignored.
        client.onReceivedError(activity.webView, request(false), null);
        assertFalse(activity.isOfflinePageShown());
        client.onReceivedError(activity.webView, request(true), null);
        assertTrue(activity.isOfflinePageShown());
        ShadowWebView.LoadDataWithBaseURL offline = web().getLastLoadDataWithBaseURL();
        // The offline page has its own base URL, so it is told apart from the loading page.
        assertNotEquals(loadingPage, offline.baseUrl);
        // With the offline page already shown, a further error loads nothing new, so the same
        // object remains.
        client.onReceivedError(activity.webView, null, null);
        assertSame(offline, web().getLastLoadDataWithBaseURL());

        activity.setOfflinePageShown(false);
        activity.setMainSiteLoaded(true);
        // Once the site has loaded, errors no longer bring the offline page back, even with its
        // flag cleared.
        client.onReceivedError(activity.webView, null, null);
        assertSame(offline, web().getLastLoadDataWithBaseURL());
    }

    // A request whose only answer is whether it loads the main page.
    private static WebResourceRequest request(boolean mainFrame) {
        // Every method of the proxy answers mainFrame, so only boolean getters can be called on
        // it.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void offlinePageRetryOpensTheSiteOnlyWhenOnline() throws Exception {
        setOnline(false);
        passLoadingDelay();
        ShadowWebView.LoadDataWithBaseURL offline = web().getLastLoadDataWithBaseURL();
        // Retrying while still offline reloads the offline page, a new data load, and never opens
        // the site URL.
        clickPageButton();
        passLoadingDelay();
        assertNull(web().getLastLoadedUrl());
        assertNotSame(offline, web().getLastLoadDataWithBaseURL());
        assertTrue(activity.isOfflinePageShown());

        setOnline(true);
        // Online, the same button opens the main site after the delay.
        clickPageButton();
        passLoadingDelay();
        assertEquals(mainUrl(), web().getLastLoadedUrl());
    }

    @Test
    public void matchingPageRestartsTheSiteOnce() throws Exception {
        passLoadingDelay();
        // Reads the private static table that WebViewClientImpl decodes its URL patterns from.
        java.lang.reflect.Field field = WebViewClientImpl.class.getDeclaredField("codes");
        field.setAccessible(true);
        // The first pattern of onPageStarted, read as WebViewClientImpl reads it.
        String restartUrl = "https://example.test/" + SafeCalls.decodeString((short[]) field.get(null), 48, 10, 1301);

        // A matching URL sets the restarting flag and shows the loading page.
        client.onPageStarted(activity.webView, restartUrl, null);
        assertTrue(activity.isRestarting());
        ShadowWebView.LoadDataWithBaseURL loading = web().getLastLoadDataWithBaseURL();
        assertEquals(loadingPage, loading.baseUrl);
        // While restarting, the same URL does not load the loading page again.
        client.onPageStarted(activity.webView, restartUrl, null);
        assertSame(loading, web().getLastLoadDataWithBaseURL());

        activity.webView.loadUrl("about:blank"); // the site that the start opened is left
        passLoadingDelay();
        // After the delay the WebView's cache and history are cleared before the site is opened
        // again.
        assertTrue(web().wasClearCacheCalled() && web().wasClearHistoryCalled());
        assertEquals(mainUrl(), web().getLastLoadedUrl());
    }

    @Test
    public void onlineFollowsTheActiveNetworksTransports() {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        // Wi-Fi on the active network counts both as Wi-Fi and as online.
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        assertTrue(MainActivity.isWifiConnected(activity) && MainActivity.isOnline(activity));

        NetworkCapabilities ethernet = ShadowNetworkCapabilities.newInstance();
        shadowOf(ethernet).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ethernet);
        // Ethernet is online but not Wi-Fi.
        assertFalse(MainActivity.isWifiConnected(activity));
        assertTrue(MainActivity.isOnline(activity));

        setOnline(false);
        assertFalse(MainActivity.isWifiConnected(activity) || MainActivity.isOnline(activity));
    }
}
