/*
 * Asks for one value, and the type code sets the prompt, keyboard mode and starting text. On
 * confirm, the trimmed text goes to OnInputConfirm only if it is not empty, then the keyboard is
 * hidden and the dialog closes; cancel just closes it. The soft keyboard is raised 150 ms after
 * creation.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.prilevio.car.R
import com.prilevio.car.interfaces.OnInputConfirm
import com.prilevio.car.utils.DecimalDigitsInputFilter

import java.text.SimpleDateFormat
import java.util.Date

class InputDialog(
    context: Context,
    private val oldNumber: String,
    val type: Int,
    private val listener: OnInputConfirm?
) : Dialog(context, R.style.SizeDialog) {

    private lateinit var content: EditText

    init {
        setContentView(R.layout.input_dialog)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        content = findViewById(R.id.content)
        // Inside apply, text is the tips label; the field is first filled with oldNumber and the
        // cursor put at its end, and some cases below overwrite both.
        findViewById<TextView>(com.cyterio.inspectionkit.R.id.tips).apply {
            content.setText(oldNumber)
            content.setSelection(oldNumber.length)
            // Types 0 to 2 only change the label and keep the layout's input type and the old
            // value.
            when (type) {
                0 -> text = "输入售价"
                1 -> text = "输入工时费"
                2 -> text = "输入数量"
                3 -> {
                    text = "输入检测值"
                    content.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    val p1 = arrayOfNulls<InputFilter>(1)
                    // This replaces any filters set in the layout with this single filter.
                    p1[0] = DecimalDigitsInputFilter(2)
                    content.filters = p1
                }
                6 -> {
                    // Type 6 fills the field with today's date in the pattern above plus a fixed
                    // suffix, and shows the old value as the label.
                    val format = SimpleDateFormat("yyyy年MM月dd日").format(Date(System.currentTimeMillis()))
                    val text1 = format + "修改"
                    content.inputType = InputType.TYPE_CLASS_TEXT
                    text = oldNumber
                    content.setText(text1)
                }
                else -> {
                    // Any other type, e.g. 4 or 5, empties the field and shows the old value as
                    // both label and hint.
                    content.inputType = InputType.TYPE_CLASS_TEXT
                    text = oldNumber
                    content.setText("")
                    content.hint = oldNumber
                }
            }
        }
        findViewById<View>(com.cyterio.inspectionkit.R.id.confirmBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p1: View?) {
                val text = content.text.toString()
                // This trims every leading and trailing char up to a space, control chars
                // included, so "  12.5\n" becomes "12.5"; text of only blanks becomes empty and
                // skips the listener, but the dialog still closes.
                val trim = text.trim { it <= ' ' }
                if (listener != null && trim.isNotEmpty()) {
                    listener.onConfirm(trim)
                }
                // The keyboard is hidden before dismiss, while the field's window token is still
                // valid.
                hideSoftKeyboard(content)
                dismiss()
            }

        })
        findViewById<View>(com.cyterio.inspectionkit.R.id.cancelBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p1: View?) {
                dismiss()
            }
        })
        content.isFocusable = true
        content.isFocusableInTouchMode = true
        // Deferred through the view's queue rather than called inline, so the focus and keyboard
        // request runs once the dialog has been shown.
        content.postDelayed(object : Runnable {
            override fun run() {
                showInput()
            }
        }, 150)
    }

    private fun hideSoftKeyboard(v: EditText?) {
        if (v == null) return
        val systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        systemService.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showInput() {
        content.requestFocus()
        val systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks this as an implicit request rather than one the user made
        // explicitly.
        systemService.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT)
    }
}
