/*
 * Shows a one-field edit dialog prefilled with name, focuses the field and asks for the soft
 * keyboard shortly after the view is set up, and on confirm hands the trimmed text to listener
 * before closing. Cancel closes without calling listener. Both exits hide the keyboard before
 * dismiss, using the field's window token.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogEditRemarkBinding
import com.cyterio.inspectionkit.interfaces.OnInputConfirm
import com.cyterio.inspectionkit.utils.ViewUtils

class DeliveryRemarkDialog(context: Context,val name:String?, val listener: OnInputConfirm?) : BaseDialog(context) {

    private lateinit var binding: DialogEditRemarkBinding

    override fun initView(savedInstanceState: Bundle?) {
        binding = DialogEditRemarkBinding.bind(getView())
        binding.tvName.setText(name)
        // Puts the cursor after the prefilled text; a null name gives position 0.
        binding.tvName.setSelection(name?.length?:0)
        binding.cancelBtn.setOnClickListener {
            hideSoftKeyboard(binding.tvName)
            dismiss()
        }
        binding.confirmBtn.setOnClickListener {
            // Trimming means whitespace-only input counts as empty, and "  ab " is delivered as
            // "ab".
            val trim = binding.tvName.text.toString().trim()
            if (trim.isEmpty()) {
                // Empty input shows a toast and keeps the dialog open; listener is not called.
                ViewUtils.showToastInfo("名称不能为空")
            } else {
                listener?.onConfirm(trim)
                hideSoftKeyboard(binding.tvName)
                dismiss()
            }
        }
        // Posted with a 200 ms delay on the field rather than called directly, so the focus and
        // keyboard request happen after initView has returned.
        binding.tvName.postDelayed({
            showInput()
        },200)
    }
    /**
     * No-op for a null field; otherwise asks the input method to hide the keyboard attached to the
     * field's window.
     */
    private fun hideSoftKeyboard(v: EditText?) {
        if (v == null) {
            return
        }
        val manager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 聚焦输入框并弹出软键盘
     */
    private fun showInput() {
        binding.tvName.requestFocus()
        val manager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT makes this a non-forced request, which the input method may decline.
        manager.showSoftInput(binding.tvName, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun getLayoutId(): Int = R.layout.dialog_edit_remark
}
