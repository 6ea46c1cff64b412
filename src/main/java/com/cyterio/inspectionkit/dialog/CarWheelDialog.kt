/*
 * Bottom dialog that lists the given SiteBean items in a three-column grid. Tapping an item
 * records its position and hands the item to the confirm listener without closing the dialog. The
 * caller can later call updateSiteBg to redraw just that cell. Back and outside touches are
 * disabled, so only the cancel image closes it.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.CarWheelAdapter
import com.cyterio.inspectionkit.model.SiteBean

class CarWheelDialog(context: Context, val data: List<SiteBean>, val listener: AddBrandDialog.OnDialogConfirmListener?) :
    BaseDialog(context, R.style.SizeDialog), View.OnClickListener {
    private lateinit var adapter: CarWheelAdapter
    /**
     * Defaults to 0, so updateSiteBg before any tap redraws the first cell.
     */
    private var clickPos =0
    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val rvSevers = findViewById<RecyclerView>(R.id.rvSevers)
        rvSevers.layoutManager = GridLayoutManager(context, 3)
        adapter = CarWheelAdapter(R.layout.item_car_wheel,data)
        rvSevers.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position] as SiteBean
            clickPos =position
            listener?.onConfirm(item)
        }
        findViewById<View>(R.id.imgCancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * adapter is lateinit and assigned in initView, so calling this before then throws.
     */
    fun updateSiteBg(){
        adapter.notifyItemChanged(clickPos)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_car_wheel
    }

    override fun onClick(v: View?) {
    }
}
