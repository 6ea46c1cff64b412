/*
 * Shows a two-button tips dialog whose message and confirm-button label come from the constructor.
 * Either button dismisses the dialog first and then passes the clicked view to the optional
 * listener.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.interfaces.OnDialogChildClickListener

class PermissionTipsDialog(
    val activity: Context,
    val tipsStr: String,
    val confirmStr: String,
    private val listener: OnDialogChildClickListener?
) : Dialog(activity), View.OnClickListener {
    private lateinit var cancelBtn: TextView
    private lateinit var confirmBtn: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        cancelBtn = findViewById(R.id.cancelBtn)
        cancelBtn.setOnClickListener(this)
        confirmBtn = findViewById(R.id.confirmBtn)
        confirmBtn.setOnClickListener(this)
        confirmBtn.text = confirmStr
        val contentTv = findViewById<TextView>(R.id.content)
        contentTv.text = tipsStr
    }

    /**
     * Both buttons route here, so the listener has to tell cancel from confirm by the view's id.
     * With a null listener, a tap only dismisses.
     */
    override fun onClick(v: View) {
        dismiss()
        listener?.onChildClick(v)
    }
}
