package com.DrasaTec.ZONE;

import org.junit.Test;

/** Starts the app in its host, Robolectric, and prints the URL that the WebView shows after the loading page. */
public class StartExample extends ActivityTestBase {

    @Test
    public void start() {
        launch();
        passLoadingDelay();
        System.out.println(web().getLastLoadedUrl());
    }
}
