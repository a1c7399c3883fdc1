package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsResult

/**
 * A single confirm is enough because an alert offers only one choice.
 */
class MainActivityOnCreate3Lambda4(val result: JsResult) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, w: Int) = result.confirm()
}
