/*
 * Collects a rollback reason from the user and passes it to an OnInputConfirm listener only when
 * it is non-empty. onCreate drops the window background and sets the dialog width to the screen
 * width minus 40dp. initView binds the layout, wires the cancel and confirm buttons, and schedules
 * the soft keyboard to open on the reason field. Both buttons hide the keyboard before dismissing,
 * so it does not stay up after the dialog closes.
 */
package com.cyterio.inspectionkit.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogRollbackOrderBinding
import com.cyterio.inspectionkit.interfaces.OnInputConfirm
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil

class RollbackOrderDialog(
    context             : Context,
    val listener           : OnInputConfirm?
) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_rollback_order
    }
    private lateinit var binding            : DialogRollbackOrderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(null)
        val params = window?.attributes
        // With 40dp converted for the current density, a 1080px-wide screen at density 3 gives
        // 1080 - 120 = 960px.
        params?.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(40F)
        window?.attributes = params
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        binding = DialogRollbackOrderBinding.bind(view)
        binding.cancelBtn.setOnClickListener {
            hideSoftKeyboard(binding.tvReason)
            dismiss()
        }
        binding.confirmBtn.delayClick {
            // Trimming makes input that is only whitespace count as empty, so it is rejected
            // below.
            val text = binding.tvReason.text.toString().trim()
            if (text.isEmpty()){
                // The toast says empty content is not supported; the dialog stays open so the user
                // can type.
                CommUtil.showToastInfo("不支持空内容")
                return@delayClick
            }
            // The listener is nullable; when it is null the text is dropped but the dialog still
            // closes.
            listener?.onConfirm(text)
            hideSoftKeyboard(binding.tvReason)
            dismiss()
        }
        // The 200 ms delay lets the dialog's window come up before the field takes focus and the
        // keyboard is requested.
        binding.tvReason.postDelayed({
            showInput()
        },200)
    }
    private fun hideSoftKeyboard(v: EditText?) {
        // Returns without calling InputMethodManager when no field is given.
        v ?: return
        val inputMethodManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    private fun showInput(){
        // Focus comes first because showSoftInput works on the focused view.
        binding.tvReason.requestFocus()
        val inputMethodManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.tvReason, InputMethodManager.SHOW_IMPLICIT)
    }
}
