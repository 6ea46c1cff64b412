/*
 * Generic two-button prompt that shows tipsStr and labels the confirm button with confirmStr.
 * Either button dismisses it, and only confirm notifies the optional OnAlertConfirm.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prilevio.car.R
import com.prilevio.car.interfaces.OnAlertConfirm

/**
 * 通用提示
 */
class TipsDialog(context: Context, val tipsStr: String, val confirmStr: String, private val listener: OnAlertConfirm?) : Dialog(context), View.OnClickListener {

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
        findViewById<TextView>(R.id.content).text = tipsStr

    }

    /**
     * Dismiss always runs first, so the confirm callback fires after the dialog has started
     * closing. Cancel or a null view only dismisses.
     */
    override fun onClick(view: View?) {
        dismiss()
        when (view?.id) {
            R.id.confirmBtn -> {
                listener?.onConfirm()
            }

        }
    }


}
