/*
 * A dialog button listener that finishes the given activity and does nothing when it is null.
 */
package com.prilevio.car.fragment

import android.app.Activity
import android.content.DialogInterface

internal class ErrorDialogClickListener(private val activity: Activity?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity?.finish()
    }
}
