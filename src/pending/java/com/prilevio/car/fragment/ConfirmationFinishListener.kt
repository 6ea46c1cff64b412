/*
 * A dialog button listener that finishes the host activity of the given fragment, whichever button
 * was pressed.
 */
package com.prilevio.car.fragment

import android.content.DialogInterface

import androidx.fragment.app.Fragment

internal class ConfirmationFinishListener(private val parent: Fragment?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        parent!!.activity?.finish()
    }
}
