/*
 * Asks the user to edit a name, prefilled with name, and hands the trimmed result to listener once
 * it is non-empty. The soft keyboard is raised shortly after creation and hidden before either
 * button dismisses the dialog.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.prilevio.car.R
import com.prilevio.car.interfaces.OnInputConfirm
import com.prilevio.car.utils.ViewUtils

class EditMacDialog(context: Context, val name: String?, val listener: OnInputConfirm?) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_edit_mac)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<EditText>(R.id.tvName).setText(name)
        // Places the cursor at the end of the prefilled text, or at 0 when name is null.
        findViewById<EditText>(R.id.tvName).setSelection(name?.length ?: 0)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            hideSoftKeyboard(findViewById(R.id.tvName))
            dismiss()
        }
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener {
            var macName = findViewById<EditText>(R.id.tvName).text.toString().trim()
            // Whitespace-only input trims to empty, so it shows the toast and leaves the dialog
            // open.
            if(macName.isNullOrEmpty()){
                ViewUtils.showToastInfo("名称不能为空")
            }else{
                listener?.onConfirm(macName)
                hideSoftKeyboard(findViewById(R.id.tvName))
                dismiss()
            }
        }
        // Delays the focus and keyboard request by 200 ms so it runs after the dialog's window has
        // been shown.
        findViewById<EditText>(R.id.tvName).postDelayed({
            showInput()
        },200)

    }
    /**
     * 隐藏软键盘
     */
    private fun hideSoftKeyboard(v: EditText?) {
        if (v == null) run { return }
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showInput() {
        findViewById<EditText>(R.id.tvName).requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById(R.id.tvName), InputMethodManager.SHOW_IMPLICIT)
    }
}
