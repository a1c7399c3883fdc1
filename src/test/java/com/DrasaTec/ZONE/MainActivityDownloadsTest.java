/*
 * Tests how MainActivity's WebView download listener hands a file to the system DownloadManager
 * and refuses a second download while its downloading flag is set. It also tests how
 * DownloadWatchTask reports a failed or finished download. Each test launches the activity through
 * ActivityTestBase first. It then drives the listener or the task and idles the main looper, so
 * that toasts and intents posted from the watching work happen before the asserts.
 */
package com.DrasaTec.ZONE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityDownloadsTest extends ActivityTestBase {
    private static final String URL = "https://example.org/files/report.pdf";
    private DownloadManager manager;

    @Before
    public void start() {
        launch();
        manager = activity.getSystemService(DownloadManager.class);
    }

    private void startDownload() {
        // Passes URL with a user agent, a null content disposition, a PDF MIME type and a length
        // of 100; the asserts expect title and destination to use the URL's last segment,
        // report.pdf.
        web().getDownloadListener().onDownloadStart(URL, "agent", null, "application/pdf", 100);
    }

    @Test
    public void downloadIsEnqueuedAndWatchedOnItsOwnThreadUntilItFails() throws Exception {
        startDownload();
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("report.pdf", request.getTitle().toString());
        assertNotNull(request.getDescription());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        assertTrue(request.getDestination().getPath().endsWith("/Download/report.pdf"));
        assertTrue(MainActivity.isDownloading(activity));

        // Marking the shadow request failed lets the watcher see the failure on its own thread;
        // the loop waits at most 100 × 50 ms, 5 seconds, and stops early once that thread has
        // posted to the main looper.
        request.setStatus(DownloadManager.STATUS_FAILED);
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        // Runs the posted result so the flag, toast and started-activity checks see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.isDownloading(activity));
        assertEquals(1, ShadowToast.shownToastCount());
        // A failed download opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void secondDownloadIsRefusedWhileOneRuns() {
        // Setting the flag directly stands for a running download, so the listener must refuse
        // without enqueueing and show a toast.
        activity.downloading = true;
        startDownload();
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void successfulDownloadIsAnnouncedAndOpenedThroughTheFileProvider() {
        // The host's part: public folders inside external storage, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // Enqueued straight on the manager to get an id without the listener; the status is set
        // before the task runs, so its first query already reads success.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(URL)));
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.downloading = true;
        // run() is called on the test thread rather than a thread of its own, so its work finishes
        // before the looper is idled.
        new DownloadWatchTask(manager, new DownloadManager.Query().setFilterById(id), activity, "report.pdf").run();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MainActivity.isDownloading(activity));
        assertEquals(1, ShadowToast.shownToastCount());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.DrasaTec.ZONE.fileprovider", open.getData().getAuthority());
        assertTrue(open.getData().getPath().endsWith("/report.pdf"));
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
