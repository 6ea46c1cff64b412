/*
 * A dialog button listener that makes the given fragment request the camera permission with
 * request code 1; a null fragment throws.
 */
package com.prilevio.car.fragment

import android.Manifest
import android.content.DialogInterface

import androidx.fragment.app.Fragment

internal class ConfirmationPermissionListener(private val parent: Fragment?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        parent!!.requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
    }
}
