/*
 * A dialog for entering an extra discount in yuan: the title is picked from type, the tip shows
 * the price before the existing discount is applied, and confirm converts the typed amount to
 * integer cents for onInput. Blank input closes the dialog without a callback, while input that is
 * not a number leaves it open. show() opens the keyboard 150 ms later, the same way InputDialog
 * does.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.view.inputmethod.InputMethodManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogDiscountInputBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.utils.NumUtil

class InputDiscountDialog(
    context: Context,
    val editDiscount: Int?,
    val price: Int?,
    val type: Int,
    val onInput: (content: Int) -> Unit
) : BaseDialog(context, R.style.SizeDialog) {

    private lateinit var binding: DialogDiscountInputBinding

    companion object {
        /**
         * 工时费
         */
        const val kManCost = 1

        /**
         * 配件
         */
        const val kMaterial = 2

        /**
         * 报价项目费用小计
         */
        const val kSubTotalFee = 3

        /**
         * 报价项目费用总计
         */
        const val kTotalFee = 4
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding = DialogDiscountInputBinding.bind(view)
        window?.setBackgroundDrawableResource(R.color.keyboard_transparent)
        setCanceledOnTouchOutside(false)
        binding.content.setText("${NumUtil.formatPrice(editDiscount)}")
        binding.content.setSelection("${NumUtil.formatPrice(editDiscount)}".length)
        // Any type other than the four constants falls back to a generic title.
        binding.title.text = when (type) {
            kManCost -> "设置工时费优惠"
            kMaterial -> "设置配件费优惠"
            kSubTotalFee -> "设置报价项目费优惠"
            kTotalFee -> "设置总价优惠"
            else -> "设置优惠"
        }
        // price must be non-null here. The existing discount is added back so the tip shows the
        // amount before that discount; for example, price 9000 and editDiscount 1000 give 10000.
        binding.tips.text =
            "在当前价${NumUtil.formatPrice(price!! + (editDiscount ?: 0))}元的基础上设置额外优惠"
        binding.confirmBtn.delayClick {
            val oldStr = binding.content.text.toString().trim()
            if (oldStr.isNotBlank()) {
                // 元转分，四舍五入避免浮点误差
                val yuan = oldStr.toDoubleOrNull() ?: return@delayClick
                // Rounding instead of truncating matters: "0.29" becomes 28.999999999999996 after
                // the multiply, which rounds to 29 but would truncate to 28.
                onInput.invoke(Math.round(yuan * 100).toInt())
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

    override fun getLayoutId(): Int = R.layout.dialog_discount_input

}
