/*
 * Shows a full-width dialog anchored to the bottom of the screen. Its two text buttons pass their
 * taps to the optional listener. The close image only dismisses the dialog.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.R
import com.prilevio.car.interfaces.OnDialogChildClickListener

class WechatShareDialog(context : Context, val listener : OnDialogChildClickListener?) : Dialog(context, R.style.SizeDialog), View.OnClickListener{

    init {
        // The layout is set in the initializer, so the views already exist when onCreate looks
        // them up by id.
        setContentView(R.layout.dialog_wechat_share)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The width is set to the screen width and the gravity to bottom. Both assertions throw if
        // the dialog has no window.
        val p = window!!.attributes // 获取对话框当前的参数值  设置宽度
        p.width = ScreenUtil.getScreenWidth(context)
        p.gravity = Gravity.BOTTOM //设置位置
        window!!.attributes = p
        findViewById<TextView>(R.id.sessionBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.miniProgramBtn).setOnClickListener(this)

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            this.dismiss()
        }
    }

    override fun onClick(v: View) {
        // The dialog stays open after this call, and with a null listener a tap on either button
        // does nothing.
        listener?.onChildClick(v)
    }
}
