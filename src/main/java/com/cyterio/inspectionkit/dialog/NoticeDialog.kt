/*
 * Shows a message from the top of the screen as a white rounded panel that leaves the window
 * behind it usable. The layout is set in init, so onCreate can find the text view, fill it and
 * then adjust the window size, position, flags and animation.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil

class NoticeDialog(context: Context, val msg:String) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_announce)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.content).text = msg
        val lp: WindowManager.LayoutParams? = window?.attributes
        // The width is screen width minus 20 dp.
        lp?.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(20F)
        lp?.gravity = Gravity.TOP
        // Assigning here replaces any flags already set. Together these let touches outside the
        // panel reach the window behind, and the panel never takes focus.
        lp?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        window?.attributes = lp
        window?.setWindowAnimations(R.style.dialogTopAnim)
        window?.setBackgroundDrawableResource(R.drawable.round_bg_white)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
