/*
 * A modal text-entry dialog: initView fills an EditText with originValue. The confirm button
 * strips leading and trailing whitespace and control characters, passes the result to onInput only
 * if it is not empty, then hides the keyboard and dismisses. Cancel just dismisses. show() waits
 * 150 ms before focusing the field and opening the soft keyboard. Because show() reads binding,
 * initView must already have assigned it by the time super.show() returns.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogNormalInputBinding
import com.cyterio.inspectionkit.ktx.delayClick

class InputDialog(
    context: Context,
    val title: String,
    val originValue: String? = "",
    val onInput: (content: String) -> Unit
) : BaseDialog(context, R.style.SizeDialog) {

    private lateinit var binding: DialogNormalInputBinding

    override fun initView(savedInstanceState: Bundle?) {
        binding = DialogNormalInputBinding.bind(view)
        window?.setBackgroundDrawableResource(R.color.keyboard_transparent)
        setCanceledOnTouchOutside(false)
        binding.content.setText(originValue)
        // Places the cursor after the prefilled text; a null originValue gives position 0.
        binding.content.setSelection(originValue?.length ?: 0)
        binding.content.inputType = InputType.TYPE_CLASS_TEXT
        binding.title.text = title
        binding.confirmBtn.delayClick {
            val oldStr = binding.content.text.toString()
            val s = java.lang.StringBuilder(oldStr)
            // This is a hand-rolled trim in which any char at or below a space counts as blank.
            // The front index moves forward first, and once it reaches a visible char the loop
            // switches to moving the end index back. For example, "  ab " stops with frontIndex 2
            // and endIndex 3, which gives "ab".
            var frontIndex = 0
            var endIndex = s.length - 1
            var trimmingFront = true
            while (if (trimmingFront) frontIndex <= endIndex else frontIndex < endIndex) {
                val char = if (trimmingFront) s[frontIndex] else s[endIndex]
                //去除空格、换行符
                if (char <= ' ') {
                    if (trimmingFront) {
                        frontIndex++
                    } else {
                        endIndex--
                    }
                } else {
                    if (trimmingFront) {
                        trimmingFront = false
                    } else {
                        break
                    }
                }
            }
            // Empty or all-blank input leaves frontIndex one past endIndex, so this yields an
            // empty string and onInput is skipped, though the dialog still closes.
            val subString = oldStr.substring(frontIndex, endIndex + 1)
            if (subString.isNotEmpty()) {
                onInput.invoke(subString)
            }
            hideSoftKeyboard(binding.content)
            dismiss()
        }
        binding.cancelBtn.delayClick { dismiss() }
        binding.content.isFocusable = true
        binding.content.isFocusableInTouchMode = true

    }


    /***
     * 隐藏键盘方法
     * @param v 输入框View
     */
    private fun hideSoftKeyboard(v: EditText?) {
        if (v == null) return
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun show() {
        super.show()
        binding.content.postDelayed({
            showInput()
        }, 150)
    }

    private fun showInput() {
        binding.apply {
            content.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_normal_input

    companion object {
        const val TYPE_OTHER = Int.MAX_VALUE
    }
}
