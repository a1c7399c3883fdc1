/*
 * Answers the chrome client's JavaScript alerts, confirms and prompts by clicking dialog buttons
 * or pressing back, and checks what answer the page gets. Each result records confirms in a list,
 * while a cancel is read from Robolectric's shadow. Other tests cover the file chooser, the back
 * key and teardown of the player and WebView. Every test starts from launch() in the @Before
 * method.
 */
package com.DrasaTec.ZONE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import androidx.appcompat.app.AlertDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainActivityDialogsTest extends ActivityTestBase {
    private WebChromeClient chrome;
    // What the page was confirmed with: "confirm" or the prompt's text; Robolectric records a cancel.
    private final List<String> answers = new ArrayList<>();
    /**
     * Kept in a field because the receiver lambda reads it when it fires, after newResult has
     * assigned it.
     */
    private JsPromptResult result;

    @Before
    public void start() {
        launch();
        chrome = web().getWebChromeClient();
    }

    private JsPromptResult newResult() {
        // Earlier answers are cleared, so each check sees only the newest dialog.
        answers.clear();
        // A null string result means a plain confirm; a prompt confirm gives its text.
        result = new JsPromptResult(r -> answers.add(result.getStringResult() == null ? "confirm" : result.getStringResult()));
        return result;
    }

    // The page takes the first answer that a dialog gives.
    private String answer() {
        // Runs what the click or dismissal posted to the main looper before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With no confirm recorded, "cancel" if the shadow saw a cancel, else null for no answer
        // yet.
        return answers.isEmpty() ? shadowOf(result).wasCancelled() ? "cancel" : null : answers.get(0);
    }

    private String answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        return answer();
    }

    @Test
    public void dialogButtonsAnswerThePage() {
        // True means the app shows its own dialog and answers the result itself.
        assertTrue(chrome.onJsAlert(activity.webView, null, "Hi", newResult()));
        assertEquals("confirm", answer(DialogInterface.BUTTON_POSITIVE));
        assertTrue(chrome.onJsConfirm(activity.webView, null, "Sure?", newResult()));
        assertEquals("confirm", answer(DialogInterface.BUTTON_POSITIVE));
        chrome.onJsConfirm(activity.webView, null, "Sure?", newResult());
        assertEquals("cancel", answer(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(chrome.onJsPrompt(activity.webView, null, "Name?", "Ann", newResult()));
        assertEquals("Ann", answer(DialogInterface.BUTTON_POSITIVE));
        chrome.onJsPrompt(activity.webView, null, "Name?", "Ann", newResult());
        assertEquals("cancel", answer(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void emptyPromptGivesEmptyTextAndBackKeyAnswersConfirmAndPrompt() {
        // A null default leaves the field empty, so OK confirms "" rather than null.
        chrome.onJsPrompt(activity.webView, null, "Name?", null, newResult());
        assertEquals("", answer(DialogInterface.BUTTON_POSITIVE));

        chrome.onJsConfirm(activity.webView, null, "Sure?", newResult());
        // Back dismisses the dialog, and the dismissal alone must answer cancel.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals("cancel", answer());
        chrome.onJsPrompt(activity.webView, null, "Name?", "Ann", newResult());
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals("cancel", answer());
    }

    @Test
    public void fileChooserHandsThePickedFileOrNullToTheCallback() {
        List<Uri[]> first = new ArrayList<>();
        List<Uri[]> second = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(activity.webView, first::add, null));
        assertTrue(chrome.onShowFileChooser(activity.webView, second::add, null));
        // Opening a second chooser answers the pending first one with null, so at most one
        // callback waits.
        assertEquals(Collections.singletonList(null), first);

        // The result must carry the activity's chooser request code, or onActivityResult ignores
        // it.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getFileChooserRequestCode(), chooser.requestCode);
        Uri picked = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, second.get(0));
        assertNull(activity.getFilePathCallback());

        List<Uri[]> cancelled = new ArrayList<>();
        chrome.onShowFileChooser(activity.webView, cancelled::add, null);
        // The earlier intent is reused, since only the request code matters; a cancel with no data
        // gives null.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList(null), cancelled);
        assertNull(activity.getFilePathCallback());
    }

    @Test
    public void backGoesBackInTheWebViewElseFinishes() {
        web().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web().setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeReleasesThePlayerAndDestroysTheWebView() {
        // Finishing the loading page's load starts playback, as the next line checks.
        web().getWebViewClient().onPageFinished(activity.webView, localPageUrl());
        MediaPlayer player = activity.getMediaPlayer();
        assertTrue(player.isPlaying());
        controller.pause().stop().destroy();
        // END is the shadow state after release, so onDestroy released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(web().wasDestroyCalled());
    }
}
