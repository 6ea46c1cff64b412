/*
 * Dialog sized to nine tenths of the screen width, with a cancel image and two complete buttons
 * that all use this dialog as their click listener. onDelayClick dismisses and forwards the
 * clicked view only when setListener has supplied a listener; otherwise taps do nothing, including
 * on the cancel image.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.interfaces.OnClickListener

class WorkItemDialog(context: Activity) :Dialog(context, R.style.SizeDialog), OnClickListener {
    /**
     * Screen width in pixels, read at construction.
     */
    private val w: Int

    init {
        setContentView(R.layout.dialog_work_item)
        w = context.resources.displayMetrics.widthPixels
    }

    private var listener: OnBtnClickListener? = null

    fun setListener(listener: OnBtnClickListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutParams = window!!.attributes
        // Integer math: a width of 1080 px gives 1080 * 9 / 10 = 972 px.
        layoutParams.width = w * 9 / 10
        window?.attributes = layoutParams
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.imgCancel).setOnClickListener(this)
        findViewById<View>(R.id.btnNegativeComplete).setOnClickListener(this)
        findViewById<View>(R.id.btnPositiveComplete).setOnClickListener(this)

    }

    /**
     * The dialog is dismissed before the listener runs, so the listener sees it already closed.
     */
    override fun onDelayClick(v: View) {
        if (listener != null) {
            dismiss()
            listener!!.onDialogBtnClick(v)
        }
    }


    interface OnBtnClickListener {
        fun onDialogBtnClick(view: View?)
    }
}
