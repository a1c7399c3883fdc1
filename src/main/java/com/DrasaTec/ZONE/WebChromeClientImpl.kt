/*
 * Connects a WebView's browser-chrome events to the hosting MainActivity: file uploads, load
 * progress, popup windows and JavaScript dialogs. For a file upload, the page's callback is stored
 * on the activity, which answers it when the chooser's result comes back. Progress updates drive
 * the activity's progress bar. Popups get a new WebView handed back through the transport message.
 * Alert, confirm and prompt calls become AlertDialogs whose listener classes settle the JsResult.
 * Intent, chooser and button texts are decoded from slices of the companion's codes array.
 */
package com.DrasaTec.ZONE

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

class WebChromeClientImpl(private val activity: MainActivity) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Only one callback is kept, so a request still pending is answered with null before the
        // new callback replaces it.
        activity.getFilePathCallback()?.onReceiveValue(null)
        // The stored callback later receives the selected URIs through the activity result for the
        // file chooser's request code.
        activity.setFilePathCallback(filePathCallback)
        // The intent's action, category and MIME type each come from a separate slice of codes,
        // read by offset and length.
        val intent = Intent(ApiCallHelper.decodeString(codes, 105, 33, 2119)).apply {
            addCategory(ApiCallHelper.decodeString(codes, 138, 32, 1395))
            setType(SafeCalls.decodeString(codes, 170, 7, 2984))
        }
        try {
            activity.startActivityForResult(
                Intent.createChooser(intent, StringDecoder.decodeString(codes, 177, 20, 1729)),
                activity.getFileChooserRequestCode()
            )
            // Returning true tells WebView that the result will arrive later through the stored
            // callback.
            return true
        } catch (e: Exception) {
            // If starting the chooser throws, the stored callback is cleared and false reports the
            // request as not handled.
            activity.setFilePathCallback(null)
            return false
        }
    }

    /**
     * For example, progress 40 with no loading page shows the bar at 40, while 100 hides it.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // The bar is shown only while loading is below 100 and the loading page is not showing; at
        // 100 or while it shows it is hidden.
        if (newProgress < 100 && !activity.isLoadingPageShowing()) {
            activity.progressBar.visibility = View.VISIBLE
            activity.progressBar.progress = newProgress
        } else {
            activity.progressBar.visibility = View.GONE
        }
    }

    companion object {
        // Encoded string data, read through the decodeString helpers.
        private val codes = shortArrayOf(
            1984, 2011, 1986, 1986, 1934, 1997, 1999, 1984, 1984, 1985, 2010, 1934, 1996,
            1995, 1934, 1997, 1999, 2013, 2010, 1934, 2010, 1985, 1934, 1984, 1985, 1984, 1923, 1984, 2011, 1986, 1986,
            1934, 2010, 2007, 2014, 1995, 1934, 1999, 1984, 1994, 2012, 1985, 1991, 1994, 1920, 2009, 1995, 1996, 1989,
            1991, 2010, 1920, 2041, 1995, 1996, 2040, 1991, 1995, 2009, 1920, 2041, 1995, 1996, 2040, 1991, 1995, 2009,
            2042, 2012, 1999, 1984, 2013, 2014, 1985, 2012, 2010, 1268, 1264, 798, 794, 1415, 1445, 1450, 1447, 1441,
            1448, 2401, 2405, 3205, 3239, 3240, 3237, 3235, 3242, 666, 664, 645, 653, 664, 655, 665, 665, 680, 651, 664,
            2086, 2089, 2083, 2101, 2088, 2094, 2083, 2153, 2094, 2089, 2099, 2082, 2089, 2099, 2153, 2086, 2084, 2099,
            2094, 2088, 2089, 2153, 2048, 2050, 2067, 2072, 2052, 2056, 2057, 2067, 2050, 2057, 2067, 1298, 1309, 1303,
            1281, 1308, 1306, 1303, 1373, 1306, 1309, 1287, 1302, 1309, 1287, 1373, 1296, 1298, 1287, 1302, 1300, 1308,
            1281, 1290, 1373, 1340, 1315, 1334, 1341, 1330, 1329, 1343, 1334, 3009, 3013, 3017, 3023, 3021, 2951, 2946,
            1682, 1700, 1709, 1700, 1698, 1717, 1761, 1681, 1715, 1710, 1703, 1704, 1709, 1700, 1761, 1681, 1705, 1710,
            1717, 1710
        )
    }

    /**
     * The popup WebView has JavaScript enabled and uses MainActivityOnCreateWindowClient. It is
     * set on the message's WebViewTransport, and sendToTarget delivers it to the requesting page.
     * Returning true reports that a window was created.
     */
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        val newWebView = WebView(activity)
        newWebView.settings.javaScriptEnabled = true
        newWebView.webViewClient = MainActivityOnCreateWindowClient(activity)
        val transport = resultMsg?.obj as WebView.WebViewTransport
        transport.setWebView(newWebView)
        resultMsg?.sendToTarget()
        return true
    }

    /**
     * The title comes from ApiCallHelper.emptyOrNull. The only button confirms the result, and
     * cancelling with back or an outside tap also confirms it, so the page's script does not stay
     * blocked.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        AlertDialog.Builder(activity)
            .setTitle(ApiCallHelper.emptyOrNull())
            .setMessage(message)
            .setPositiveButton(SafeCalls.decodeString(codes, 76, 2, 1211), AlertClickListener(result!!))
            .setOnCancelListener { result.confirm() }
            .show()
        return true
    }

    /**
     * Each button has its own listener class, and the dismiss listener runs whenever the dialog
     * closes, including after a button press.
     */
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        AlertDialog.Builder(activity)
            .setTitle(ApiCallHelper.emptyOrNull())
            .setMessage(message)
            .setPositiveButton(SafeCalls.decodeString(codes, 78, 2, 849), ConfirmClickListener(result!!))
            .setNegativeButton(SafeCalls.decodeString(codes, 80, 6, 1476), CancelClickListener(result))
            .setOnDismissListener(CancelOnDismissListener(result))
            .show()
        return true
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        // The field starts with the page's default value, and PromptConfirmClickListener receives
        // this same EditText to read the entered text.
        val editText = EditText(activity)
        editText.setText(defaultValue)
        AlertDialog.Builder(activity)
            .setTitle(ApiCallHelper.emptyOrNull())
            .setMessage(message)
            .setView(editText)
            .setPositiveButton(StringDecoder.decodeString(codes, 86, 2, 2350), PromptConfirmClickListener(result!!, editText))
            .setNegativeButton(StringDecoder.decodeString(codes, 88, 6, 3270), PromptCancelClickListener(result))
            .setOnDismissListener(CancelOnDismissListener(result))
            .show()
        return true
    }
}
