package com.DrasaTec.ZONE

import android.widget.Toast

/**
 * Shows a text as a short Toast: the app's own messages (deliver) and those the page sends through
 * the JS interface (deliverFromPage, text first as in PageMessageTask).
 */
object MessageBridge {
    @JvmStatic
    fun deliver(activity: MainActivity, text: String) =
        ApiCallHelper2.showToast(SafeCalls.makeToast(activity, text, Toast.LENGTH_SHORT))

    @JvmStatic
    fun deliverFromPage(text: String, activity: MainActivity) = deliver(activity, text)
}
