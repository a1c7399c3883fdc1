/*
 * Tests where MainActivity's WebViewClient sends links, how popup windows are routed and how the
 * error page's JavaScript interface reaches a toast. A URL under mainUrl() stays in the WebView,
 * so shouldOverrideUrlLoading returns false. Any other URL becomes an ACTION_VIEW intent if the
 * package manager resolves a viewer for it, and a toast otherwise.
 */
package com.DrasaTec.ZONE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityLinksTest extends ActivityTestBase {
    private WebViewClient client;

    @Before
    public void start() {
        launch();
        client = web().getWebViewClient();
    }

    /**
     * Registers a fake viewer activity for exactly an ACTION_VIEW intent on this URI; without it
     * nothing resolves and the link would take the toast path.
     */
    private static void installViewerOf(String url) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "org.example.viewer.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
    }

    @Test
    public void ownSiteStaysAndOtherLinksOpenInAnotherApp() {
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, mainUrl() + "/page"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Both another host over https and a non-web scheme count as outside links.
        for (String url : new String[] {"https://example.org/", "tel:123"}) {
            installViewerOf(url);
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, url));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(url, started.getDataString());
        }
    }

    @Test
    public void linkThatNoAppResolvesShowsAToast() {
        // No viewer is installed for mailto, so nothing resolves and only a toast appears.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:someone@example.org"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void popupRoutesItsUrlThroughTheMainWebView() {
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        // onCreateWindow expects a message whose obj is a WebViewTransport; the client places the
        // child WebView in it.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // Arguments are: not a dialog, started by a user gesture.
        assertTrue(web().getWebChromeClient().onCreateWindow(activity.webView, false, true, message));
        WebView child = transport.getWebView();
        WebViewClient childClient = shadowOf(child).getWebViewClient();
        assertTrue(childClient instanceof MainActivityOnCreateWindowClient);

        // The child swallows the URL and the main WebView loads it instead.
        assertTrue(childClient.shouldOverrideUrlLoading(child, mainUrl() + "/popup"));
        assertEquals(mainUrl() + "/popup", web().getLastLoadedUrl());
        // With a null first argument, handleChildUrl is expected to return false.
        assertFalse(WindowBridge.handleChildUrl(null, mainUrl(), child));
    }

    @Test
    public void pageMessageIsShownAsAToast() throws Exception {
        activity.showErrorPage();
        // The first group of buttonCall()'s match gives the interface name that the error page
        // registered.
        Object pageInterface = web().getJavascriptInterface(buttonCall().group(1));
        // Reflection calls showMessage because the interface's class is not named here.
        pageInterface.getClass().getMethod("showMessage", String.class).invoke(pageInterface, "Saved");
        // The message is posted to the main looper, so it must be idled before the toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
