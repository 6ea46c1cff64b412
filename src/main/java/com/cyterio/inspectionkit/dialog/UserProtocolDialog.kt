/*
 * Shows a fixed privacy consent dialog whose body text ends with two clickable links, each opening
 * WebActivity with a title and a URL. onCreate builds the layout, sizes the window, attaches
 * MySpan instances to the end of the text and colors the navigation bar, and onClick handles both
 * buttons. Either button dismisses the dialog, and only confirm notifies the listener.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.WebActivity
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil

/**
 * 用户协议弹窗
 */
class UserProtocolDialog(context: Context, private val listener: OnAlertConfirm?): Dialog(context), View.OnClickListener{
    private lateinit var cancelBtn: TextView
    private lateinit var confirmBtn: TextView

    //用户协议
    var userProtocol = "https://vendor.example/terms-of-use.html"
    //隐私规则
    var privateRule = "https://vendor.example/privacy-policy.html"
    /**
     * The URLs are read here when the spans are built, so userProtocol and privateRule must be
     * assigned before the dialog is first shown; later changes do not reach the links.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_protocol)
        val lp = window!!.attributes
        lp.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(80F)
        lp.gravity = Gravity.CENTER
        window?.attributes = lp
        window?.setBackgroundDrawableResource(R.color.keyboard_transparent)
        // Touching outside and pressing back both leave the dialog open, so only the two buttons
        // close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        cancelBtn = findViewById(R.id.cancelBtn)
        cancelBtn.setOnClickListener(this)

        val title: TextView = findViewById(R.id.title)
        title.textSize = 16f
        title.text = "隐私政策"

        confirmBtn = findViewById(R.id.confirmBtn)
        confirmBtn.setOnClickListener(this)

        val textView: TextView = findViewById(R.id.content)
        val p = DensityUtil.dp2px(15F)
        textView.setPadding(p, p, p, p)
        val origin = "    本应用尊重并保护所有用户的个人隐私权,为了给您提供更准确更有个性化的服务本应用会按照隐私政策的规定使用和披露您的个人信息,可阅读《用户协议》和《隐私政策》"
        val spannableString = SpannableString(origin)
        // 末尾的《隐私政策》与《用户协议》分别设为可点击链接
        spannableString.setSpan(MySpan(context, privateRule, "隐私政策"), spannableString.length - 6, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Offsets count back from the end. With length L, 《隐私政策》 (6 chars with brackets) covers
        // L-6..L, the 和 at L-7 is skipped, and 《用户协议》 covers L-13..L-7, so any edit to the end of
        // origin needs new offsets.
        spannableString.setSpan(MySpan(context, userProtocol, "用户协议"), spannableString.length - 13, spannableString.length - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.textSize = 16F
        textView.text = spannableString
        //使文本可点击(很重要)
        textView.movementMethod = LinkMovementMethod.getInstance()

        setNavBarColor()
    }

    private fun setNavBarColor() {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for navigationBarColor to take effect.
        val window: Window = this.window!!
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        window.navigationBarColor = context.getColor(R.color.main_bg)
    }

    /**
     * Clicks flagged by CommUtil.isFastClick are dropped. Otherwise the dialog is dismissed for
     * either button, and only confirmBtn then calls listener.onConfirm, so cancel has no callback.
     */
    override fun onClick(v: View) {
        if(CommUtil.isFastClick(v)) return
        dismiss()
        when (v.id) {
            R.id.confirmBtn -> {
                listener?.onConfirm()
            }
        }
    }

    /**
     * Link span keeping ClickableSpan's default styling but replacing its color with colorBlue; a
     * tap opens WebActivity with this title and URL.
     */
    class MySpan(val context: Context, url: String, val title: String): ClickableSpan() {
        var webUrl:String

        init {
            webUrl = url
            Log.e("TAG", url)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = context.resources.getColor(R.color.colorBlue)
        }

        override fun onClick(widget: View) {
            WebActivity.startActivity(title, webUrl, context)
        }
    }
}
