/*
 * Full-width dialog at the bottom of the screen that opens the soft keyboard and takes a numeric
 * result through DecimalDigitsInputFilter. It hands the trimmed text to OnInputConfirm when the
 * confirm button accepts it.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.interfaces.OnInputConfirm
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DecimalDigitsInputFilter
import com.cyterio.inspectionkit.utils.ScreenUtil

/**
 * 输入框弹窗
 */
class ValueInputDialog(context: Context, val valueUnit: String?,private val  listener: OnInputConfirm?) : BaseDialog(context, R.style.valueInputDialog) {
    private val w = context.resources.displayMetrics.widthPixels

    private lateinit var content: EditText

    override fun getLayoutId(): Int = R.layout.value_input_dialog

    override fun initView(savedInstanceState: Bundle?) {
        window?.let {
            val lp = it.attributes
            lp.width = ScreenUtil.getScreenWidth(it.context)
            lp.gravity = Gravity.BOTTOM
            it.attributes = lp

            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }

        content = findViewById(R.id.content)
        // The unit is appended to the hint when given, and nothing is appended when valueUnit is
        // null.
        content.hint = "手动填写检测结果 ${valueUnit ?: ""}"
        content.filters = arrayOf<InputFilter>(
            DecimalDigitsInputFilter(3))
        findViewById<View>(R.id.confirmBtn).setOnClickListener {
            // A lone "-" shows a toast and keeps the dialog open. Empty text, text starting with
            // ".", or a null listener is ignored silently. For example "-2" and "0.5" are
            // accepted, but ".5" is not.
            val str = content.text.toString().trim()
            if(str.startsWith("-") && str.length < 2){
                CommUtil.showToastInfo("输入不正确")
            } else if(listener != null && str.isNotEmpty() && !str.startsWith(".")){
                listener.onConfirm(str)
                // The keyboard is hidden before dismiss, while content still has a window token.
                hideSoftKeyboard(content)
                dismiss()
            }
        }
        content.isFocusable = true
        content.isFocusableInTouchMode = true
        // Focus and the keyboard request run 200 ms later, after initView has returned, instead of
        // during setup.
        this.content.postDelayed({
            showInput()
        }, 200)
    }

    private fun hideSoftKeyboard(v: EditText?) {
        if (v == null)
            return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showInput() {
        content.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT)
    }
}
