/*
 * Tests the launch path: the action bar is hidden and the local loading page is loaded as data
 * while no URL is loaded. After passLoadingDelay() the activity opens mainUrl() if online and
 * shows the offline page otherwise.
 */
package com.DrasaTec.ZONE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainActivityStartTest extends ActivityTestBase {

    @Test
    public void onlineShowsTheLoadingPageThenTheSite() {
        launch();
        assertFalse(activity.getSupportActionBar().isShowing());
        String loadingPage = localPageUrl();
        // Until the delay passes, no URL has been loaded.
        assertNull(web().getLastLoadedUrl());
        web().getWebViewClient().onPageFinished(activity.webView, loadingPage);
        assertTrue(activity.isLoadingPageShowing());

        passLoadingDelay();
        assertEquals(mainUrl(), web().getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheOfflinePage() {
        setOnline(false);
        launch();
        String loadingPage = localPageUrl();

        passLoadingDelay();
        assertNull(web().getLastLoadedUrl());
        assertTrue(activity.isOfflinePageShown());
        // The offline page has replaced the loading page, so its base URL differs.
        assertNotEquals(loadingPage, localPageUrl());
        // buttonCall() is run against the offline page's content.
        buttonCall();
    }
}
