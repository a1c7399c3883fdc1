/*
 * Confirms the held JsResult on any button click, whichever button was pressed.
 */
package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsResult

class AlertClickListener(val result: JsResult) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = result.confirm()
}
