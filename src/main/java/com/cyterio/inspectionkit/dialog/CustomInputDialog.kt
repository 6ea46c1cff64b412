/*
 * Shows a one-field entry dialog that switches between a numeric and a text keyboard based on
 * inputType, prefills str with the cursor at its end, and passes the trimmed entry to listener.
 * initView does all the wiring after binding the view. A watcher toggles the clear button, and a
 * delayed call raises the keyboard. The keyboard's Done action and the confirm button both run the
 * same confirm, hide keyboard and dismiss sequence, and a blank entry closes the dialog without
 * calling onConfirm.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogCustomInputBinding
import com.cyterio.inspectionkit.interfaces.OnInputConfirm
import com.cyterio.inspectionkit.ktx.delayClick

class CustomInputDialog(context: Context, val inputType: Int= TYPE_STRING, val str: String? = null, val listener: OnInputConfirm?): BaseDialog(context, R.style.valueInputDialog) {

    private val screenWidth: Int = context.resources.displayMetrics.widthPixels
    private lateinit var binding: DialogCustomInputBinding

    companion object{
        /**
         * Only TYPE_NUMBER is tested, so any other value, including TYPE_STRING, gets a text
         * keyboard.
         */
        const val TYPE_NUMBER = 111111
        const val TYPE_STRING = 222222
    }

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog(false)
        // binding is lateinit, so it must be assigned here before any listener below reads it.
        binding = DialogCustomInputBinding.bind(view)
        binding.content.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The watcher is attached before the prefill, so setting a non-empty str already
                // shows the clear button, and clearing the text hides it again.
                if(s?.length ==null || s.isEmpty()){
                    binding.btnClear.visibility = View.GONE
                }else{
                    binding.btnClear.visibility = View.VISIBLE
                }
            }

        })
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        if(str.isNullOrEmpty()){

        }else{
            binding.content.setText(str)
            // Puts the cursor after the prefilled text, for example at index 5 for a
            // five-character str.
            binding.content.setSelection(str.length)
        }
        if(inputType == TYPE_NUMBER){
            binding.content.hint = "请输入客户电话"
            binding.content.inputType = InputType.TYPE_CLASS_NUMBER
        }else{
            binding.content.hint = "请输入客户姓名"
            binding.content.inputType = InputType.TYPE_CLASS_TEXT
        }
        binding.content.isFocusable = true
        binding.content.isFocusableInTouchMode = true
        // The keyboard request is posted 200 ms later instead of running during initView.
        binding.content.postDelayed({showInput() }, 200)
        // Returning true consumes only IME_ACTION_DONE, and other editor actions keep their
        // default handling.
        binding.content.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                val input: String = binding.content.text.toString().trim()
                if (input.isNotEmpty()) {
                    listener?.onConfirm(input)
                }
                // The keyboard is hidden before dismiss, while the field still has a window token.
                hideSoftKeyboard(binding.content)
                dismiss()
                true
            } else {
                false
            }
        }
        binding.confirmBtn.delayClick {
            val input: String = binding.content.text.toString().trim()
            if (input.isNotEmpty()) {
                listener?.onConfirm(input)
            }
            hideSoftKeyboard(binding.content)
            dismiss()
        }
        binding.btnClear.delayClick {
            binding.content.setText("")
        }
    }

    private fun hideSoftKeyboard(v: EditText?) {
        if (v == null) return
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }


    /**
     * Focuses the field first because showSoftInput targets that view, and SHOW_IMPLICIT marks the
     * request as not user-initiated.
     */
    private fun showInput() {
        binding.content.requestFocus()
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.content, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The bound layout must contain content, btnClear and confirmBtn, because initView reads all
     * three through the binding.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_custom_input
    }
}
