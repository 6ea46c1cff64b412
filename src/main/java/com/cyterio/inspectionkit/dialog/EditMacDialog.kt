/*
 * Lets the user edit a name in a text field and passes the trimmed text to an OnInputConfirm
 * listener. getLayoutId names the layout, and initView binds to it, fills the field and wires both
 * buttons. Both buttons hide the soft keyboard before dismissing. Confirm rejects blank input with
 * a toast and keeps the dialog open. The keyboard is raised by a delayed call to showInput.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogEditMacBinding
import com.cyterio.inspectionkit.interfaces.OnInputConfirm
import com.cyterio.inspectionkit.utils.CommUtil

class EditMacDialog(
    context: Context,
    val name: String?,
    val listener: OnInputConfirm?
) : BaseDialog(context) {
    private lateinit var binding: DialogEditMacBinding

    override fun initView(savedInstanceState: Bundle?) {
        binding = DialogEditMacBinding.bind(view)
        binding.tvName.setText(name)
        // A null name leaves the field empty with the cursor at 0; otherwise the cursor goes after
        // the last character.
        binding.tvName.setSelection(name?.length ?: 0)
        binding.cancelBtn.setOnClickListener {
            hideSoftKeyboard(binding.tvName)
            dismiss()
        }
        binding.confirmBtn.setOnClickListener {
            // Trimming means input made only of spaces counts as empty and is rejected.
            val ip = binding.tvName.text.toString().trim()
            if (ip.isEmpty()) {
                CommUtil.showToastInfo("名称不能为空")
                return@setOnClickListener
            }
            // A null listener makes confirm simply close the dialog.
            listener?.onConfirm(ip)
            hideSoftKeyboard(binding.tvName)
            dismiss()
        }
        // The keyboard request runs 200 ms later on the field's message queue, not directly inside
        // initView.
        binding.tvName.postDelayed({
            showInput()
        }, 200)
    }

    private fun hideSoftKeyboard(v: EditText?) {
        if (v == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showInput() {
        // The field takes focus first because showSoftInput targets that view.
        binding.tvName.requestFocus()
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(
            binding.tvName,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_edit_mac
    }
}
