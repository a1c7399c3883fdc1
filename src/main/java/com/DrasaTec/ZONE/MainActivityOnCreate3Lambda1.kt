package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsResult

/**
 * Cancelling answers the pending dialog with a negative result, so the page is not left waiting.
 */
class MainActivityOnCreate3Lambda1(val result: JsResult) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, w: Int) = result.cancel()
}
