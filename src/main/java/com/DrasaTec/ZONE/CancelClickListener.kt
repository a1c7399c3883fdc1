/*
 * Cancels the held JsResult on any button click, so the page sees the dialog as declined.
 */
package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsResult

class CancelClickListener(val result: JsResult) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = result.cancel()
}
