/*
 * Shows a bottom sheet for picking options of one extended property, with single or multi choice
 * set by def and an optional remark box. The option objects are changed in place. Selection flags
 * stay set after confirm, while cancel and the close button clear every selected flag. On confirm,
 * onClick copies the trimmed remark onto the first selected option for single choice, or the last
 * one for multi choice. This matches the option whose remark initView preloads.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.PropertyOptionAdapter
import com.cyterio.inspectionkit.databinding.DialogCarWheelBinding
import com.cyterio.inspectionkit.model.ExtendedPropertyDef
import com.cyterio.inspectionkit.model.PropertyOption
import com.cyterio.inspectionkit.utils.CommUtil

class PropertyOptionsDialog(
    context: Context,
    val data: List<PropertyOption>,
    val def: ExtendedPropertyDef
) : BaseDialog(
    context, R.style.SizeDialog
), View.OnClickListener {
    private lateinit var binding: DialogCarWheelBinding
    private lateinit var adapter: PropertyOptionAdapter
    override fun getLayoutId() = R.layout.dialog_car_wheel

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        // A cancel, such as a tap outside the sheet, clears every selected flag, including flags
        // that were already set before the dialog opened.
        setOnCancelListener { data.filter { it.selected }.forEach { it.selected = false } }
        binding = DialogCarWheelBinding.bind(getView())
        binding.dialog = this
        binding.rvSevers.layoutManager = LinearLayoutManager(context)
        // toMutableList copies only the list. The adapter's items are the same objects as data, so
        // picks made in the adapter show through data.
        adapter = PropertyOptionAdapter(R.layout.item_property_option, data.toMutableList(), def.isMulti())
        binding.rvSevers.adapter = adapter
        if (def.showRemark()) {
            // Single choice shows the remark of the first selected option, multi choice the last one
            if (!def.isMulti()) {
                val find = adapter.data.firstOrNull { it.selected }
                if (find != null) {
                    binding.content.setText(find.remark)
                }
            } else {
                val last = adapter.data.lastOrNull { it.selected }
                if (last != null) {
                    binding.content.setText(last.remark)
                }
            }
        }
        // Closing discards the current selection
        binding.closeBtn.setOnClickListener {
            data.filter { it.selected }.forEach { it.selected = false }
            dismiss()
        }
    }

    override fun onClick(v: View) {
        // A fast repeated click is ignored, so the remark is not written twice and dismiss is not
        // repeated.
        if (CommUtil.isFastClick(v)) return
        if (def.showRemark()) {
            if (!def.isMulti()) {
                val find = adapter.data.firstOrNull { it.selected }
                if (find != null) {
                    find.remark = binding.content.text.toString().trim()
                }
            } else {
                val last = adapter.data.lastOrNull { it.selected }
                if (last != null) {
                    last.remark = binding.content.text.toString().trim()
                }
            }
        }
        dismiss()
    }

}
