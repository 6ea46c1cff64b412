/*
 * Collects a brand name and a vehicle model name and returns them in a VehicleBean through the
 * confirm listener. When tvBrand is given, the brand entry row is hidden and the brand field is
 * prefilled with it. Confirm validates the input, fills the bean and dismisses the dialog, while
 * cancel only dismisses it.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogAddBrandBinding
import com.cyterio.inspectionkit.model.VehicleBean
import com.cyterio.inspectionkit.utils.CommUtil

class AddBrandDialog(context: Activity, var tvBrand: String?, val listener: OnDialogConfirmListener?) :
    Dialog(context, R.style.SizeDialog), View.OnClickListener {
    private val w = context.resources.displayMetrics.widthPixels

    private val binding: DialogAddBrandBinding

    private var bean: VehicleBean?

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_add_brand, null)
        setContentView(view)
        binding = DialogAddBrandBinding.bind(view)
        bean = VehicleBean()
        if (tvBrand != null) {
            binding.llBrand.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attributes = window?.attributes
        // The dialog takes 90% of the screen width; for example, 1080 px gives 972.
        attributes?.width = w * 9 / 10
        window?.setAttributes(attributes)
        setCanceledOnTouchOutside(false)

        if (tvBrand != null) {
            binding.brandName.setText(tvBrand!!)
        }

        binding.confirmBtn.setOnClickListener(this)
        binding.cancelBtn.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Taps that CommUtil.isFastClick reports are ignored.
        if (CommUtil.isFastClick(v)) return
        when (v.id) {
            R.id.cancelBtn -> dismiss()
            R.id.confirmBtn -> {
                val brandName = binding.brandName.text.toString()
                val vehicleName = binding.modelName.text.toString()

                // Input is rejected only when both fields are blank, so either one may be left
                // empty.
                if (brandName.trim().isEmpty() && vehicleName.trim().isEmpty()) {
                    CommUtil.showToastInfo("请输入品牌或车型")
                    return
                }
                // A blank field is replaced with fixed placeholder text. With brand "X" and an
                // empty model, the bean gets brand "X" and the placeholder model name.
                bean?.brandName = if (brandName.isBlank()) "未知品牌" else brandName
                bean?.name = if (vehicleName.isBlank()) "未知车型" else vehicleName
                // The same bean, created once in init, is passed on every confirm.
                listener?.onConfirm(bean)
                dismiss()
            }
        }
    }

    interface OnDialogConfirmListener {
        fun onConfirm(bean: Any?)
    }
}
