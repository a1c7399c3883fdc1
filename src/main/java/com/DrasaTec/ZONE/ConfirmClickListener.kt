/*
 * Confirms the held JsResult on any button click, just as AlertClickListener does.
 */
package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsResult

class ConfirmClickListener(val result: JsResult) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = result.confirm()
}
