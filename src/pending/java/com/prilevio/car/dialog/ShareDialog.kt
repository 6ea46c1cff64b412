/*
 * Shows a dialog sized to 90% of the screen width whose two buttons both close the dialog and
 * finish the hosting activity. The layout is inflated in the constructor, so onCreate can look up
 * its views and attach the click listener.
 */
package com.prilevio.car.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.prilevio.car.R
import com.prilevio.car.model.TaskInfo

class ShareDialog(context: Activity, mileage: TaskInfo) : Dialog(context, R.style.SizeDialog), View.OnClickListener {
    private val mActivity: Activity
    private var taskInfo: TaskInfo
    private val w: Int

    init {
        setContentView(R.layout.dialog_share)
        mActivity = context
        taskInfo = mileage
        w = context.resources.displayMetrics.widthPixels
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attr = window.attributes
        attr.width = w * 9 / 10
        window.attributes = attr
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.cancelBtn).setOnClickListener(this)
        findViewById<View>(R.id.confirmBtn).setOnClickListener(this)
        val time = findViewById<TextView>(R.id.time)
        val mileage = findViewById<TextView>(R.id.mileage)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelBtn, R.id.confirmBtn -> {
                // Either button finishes the hosting activity and then dismisses the dialog, so
                // both close together.
                mActivity.finish()
                dismiss()
            }
        }
    }
}
