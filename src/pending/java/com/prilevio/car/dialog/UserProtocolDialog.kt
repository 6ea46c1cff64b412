/*
 * Consent prompt for the user agreement and privacy policy. It reuses the tips layout with its own
 * title, button labels and consent text. Two clickable spans in that text open WebActivity with a
 * page title and address. Both buttons dismiss the dialog, and only agreeing calls the optional
 * OnAlertConfirm.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.R
import com.prilevio.car.activity.WebActivity
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.utils.DensityUtil

/**
 *  用户协议隐私政策
 */
class UserProtocolDialog(context: Context, private val listener: OnAlertConfirm?) : Dialog(context), View.OnClickListener {

    private lateinit var cancelBtn: TextView
    private lateinit var confirmBtn: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        val lp = window.attributes
        // The window is made 80 dp narrower than the screen width.
        lp.width =   ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(80f)
        window.attributes = lp

        cancelBtn = findViewById(R.id.cancelBtn)
        cancelBtn.setOnClickListener(this)
        cancelBtn.text = "暂不使用"

        findViewById<TextView>(R.id.title).apply {
              textSize = 16f
            text = "用户协议和隐私政策"
        }

        confirmBtn = findViewById(R.id.confirmBtn)
        confirmBtn.text = "同意"
        confirmBtn.setOnClickListener(this)


        findViewById<TextView>(R.id.content).apply {
            val padding = DensityUtil.dp2px(15f)
            setPadding(padding,padding,padding,padding)
            val str = "请务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于为了向你提供内容分享、报告录入等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以阅读《隐私政策》和《服务协议》了解详细信息。如果你同意，请点击“同意”开始接受我们的服务。"
            val spannableString = SpannableString(str)
            // The offsets are counted from the end of str. Each range covers six characters, one
            // bracketed title including its marks. For example, [length-36, length-30) ends just
            // before the final 30 characters. Any edit to the tail of str shifts both ranges.
            spannableString.setSpan(MySpan(context,"https://vendor.example/terms-of-use.html","服务协议"), spannableString.length - 36, spannableString.length - 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(MySpan(context,"https://vendor.example/privacy-policy.html","隐私政策"), spannableString.length - 43, spannableString.length - 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textSize = 14f
            text = spannableString
            // Without LinkMovementMethod, the spans would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onClick(view: View?) {
        dismiss()
        when (view?.id) {
            R.id.confirmBtn -> {
                listener?.onConfirm()
            }

        }
    }

    inner class MySpan(val context: Context, val url: String, val title: String) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // super applies the default link styling first, and then the color is replaced with
            // colorBlue.
            ds.color = context.resources.getColor(R.color.colorBlue)

        }

        override fun onClick(widget: View) {
            WebActivity.startActivity(title, url, context)
        }

    }
}
