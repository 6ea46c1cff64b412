/*
 * Shows a centered dialog that the user cannot cancel. Its restart button starts the app's launch
 * activity in a fresh task and then kills the current process through `SophixManager`. Its close
 * button only dismisses the dialog.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.taobao.sophix.SophixManager
import com.cyterio.inspectionkit.R

class PatchDialog(val mContext: Activity) : Dialog(mContext) {
    init {
        // The content view is set in `init`, so the buttons already exist when `onCreate` looks
        // them up.
        setContentView(R.layout.dialog_patch)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.keyboard_transparent)
        window!!.setGravity(Gravity.CENTER)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.btn_restart).setOnClickListener {
            // These flags make the relaunched activity the root of a new task and clear the
            // existing one.
            val intent = mContext.packageManager.getLaunchIntentForPackage(mContext.packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mContext.startActivity(intent)
            dismiss()
            // The process is killed after the relaunch is requested, so the new task starts in a
            // fresh process.
            SophixManager.getInstance().killProcessSafely()
        }
        findViewById<View>(R.id.btn_close).setOnClickListener { dismiss() }
    }
}
