/*
 * A full-width dialog pinned to the bottom of the screen, with four share buttons and a cancel
 * button. Each share button dismisses the dialog first and then passes the clicked view to the
 * caller's listener.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogShareMiniProgramBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.utils.ScreenUtil

class ShareMiniProgramDialog(val mContext: Context, val listener: View.OnClickListener) :
    BaseDialog(mContext, R.style.SizeDialog) {

    override fun getLayoutId() = R.layout.dialog_share_mini_program

    override fun initView(savedInstanceState: Bundle?) {
        // Assigning the modified attributes back to the window is what applies the new width and
        // gravity.
        window!!.attributes.apply {
            width = ScreenUtil.getScreenWidth(mContext)
            gravity = Gravity.BOTTOM
        }.also { window?.attributes = it }

        val binding = DialogShareMiniProgramBinding.bind(view).apply {
            // This local listener shadows the constructor's listener, which is reached through the
            // qualified this.
            val listener = View.OnClickListener {
                dismiss()
                this@ShareMiniProgramDialog.listener.onClick(it)
            }
            btn1.setOnClickListener(listener)
            btn4.setOnClickListener(listener)
            btn3.setOnClickListener(listener)
            btn2.setOnClickListener(listener)
            // Cancel only dismisses the dialog and never reaches the caller's listener; unlike the
            // share buttons, it uses delayClick.
            btnCancel.delayClick { dismiss() }
        }
    }
}
