package com.DrasaTec.ZONE;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** Starts MainActivity as its host would, and reads what its WebView shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected void launch() {
        // The host's part: media info for the bundled sound, so that MediaPlayer.create makes a player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.DrasaTec.ZONE/" + R.raw.music),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    protected static void setOnline(boolean online) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(online);
    }

    protected static void passLoadingDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.LOADING_DELAY_MILLIS));
    }

    protected ShadowWebView web() {
        return shadowOf(activity.webView);
    }

    protected String mainUrl() {
        return MainActivity.getMainSiteUrl(activity);
    }

    /** The URL of the local page last shown, as the WebView's clients see it. */
    protected String localPageUrl() {
        return web().getLastLoadDataWithBaseURL().baseUrl;
    }

    /** The interface object and method that a button of the page shown last calls, as "name.method()". */
    protected Matcher buttonCall() {
        Matcher call = Pattern.compile("onclick=\"(\\w+)\\.(\\w+)\\(\\)\"").matcher(web().getLastLoadDataWithBaseURL().data);
        assertTrue(call.find());
        return call;
    }

    /** Clicks the page's button as the WebView would: the named method of the registered JS interface. */
    protected void clickPageButton() throws Exception {
        Matcher call = buttonCall();
        Object target = web().getJavascriptInterface(call.group(1));
        target.getClass().getMethod(call.group(2)).invoke(target);
    }
}
