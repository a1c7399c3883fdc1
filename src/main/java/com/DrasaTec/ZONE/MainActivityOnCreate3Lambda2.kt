package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsPromptResult
import android.widget.EditText

/**
 * The field is read at click time, so an empty field confirms an empty string.
 */
class MainActivityOnCreate3Lambda2(val result: JsPromptResult, val input: EditText) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, w: Int) = result.confirm(input.text.toString())
}
