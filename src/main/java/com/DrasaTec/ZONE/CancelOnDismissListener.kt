/*
 * Cancels the held JsResult whenever the dialog is dismissed, whatever caused the dismissal.
 */
package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsResult

class CancelOnDismissListener(val result: JsResult) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) = result.cancel()
}
