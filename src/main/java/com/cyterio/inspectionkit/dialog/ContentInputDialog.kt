/*
 * Shows a bottom text-input dialog prefilled with str and opens the soft keyboard shortly after
 * setup. On confirm it passes the trimmed text to the listener, hides the keyboard and closes.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.view.inputmethod.InputMethodManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogInputTextBinding
import com.cyterio.inspectionkit.interfaces.OnInputConfirm
import com.cyterio.inspectionkit.ktx.delayClick

class ContentInputDialog(context: Context, val str: String? = null, private val listener: OnInputConfirm?) :
        BaseDialog(context, R.style.valueInputDialog) {

    private val w = context.resources.displayMetrics.widthPixels
    private lateinit var binding: DialogInputTextBinding

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog(false)
        binding = DialogInputTextBinding.bind(view)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        binding.confirmBtn.delayClick {
            // Because of the trim, whitespace-only input reaches the listener as an empty string;
            // with a null listener the dialog simply closes.
            val value = binding.content.text.toString().trim()
            listener?.onConfirm(value)
            hideSoftKeyboard(binding.content)
            dismiss()
        }
        binding.content.setText(str)
        binding.content.isFocusable = true
        binding.content.isFocusableInTouchMode = true
        // The keyboard request is posted with a 200 ms delay, so it runs after initView returns
        // rather than during setup; showInput requests focus on the field before asking for the
        // keyboard.
        binding.content.postDelayed({ showInput() }, 200)
    }

    private fun hideSoftKeyboard(v: EditText?) {
        // A null field is ignored, so callers need not check for it.
        if (v == null) {
            return
        }
        val methodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        methodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showInput() {
        binding.content.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.content, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_input_text
    }
}
