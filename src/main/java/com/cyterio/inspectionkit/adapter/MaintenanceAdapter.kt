/*
 * Lists MaintenancePlan entries as cards showing plate, vehicle, entry time, mileage and service
 * advisor, each holding a nested list of its details. The record button builds a TaskInfo from the
 * plan, stores it as the current task in AppCache and then starts ServiceRecordActivity. Each
 * holder's nested DetailAdapter is created on its first bind and reused on later binds by swapping
 * in the new plan's details.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.databinding.ItemMaintenancePlanBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.MaintenancePlan
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache

class MaintenanceAdapter(data: MutableList<MaintenancePlan>?) :
    BaseQuickAdapter<MaintenancePlan, MaintenanceAdapter.ViewHolder>(data) {
    override fun convert(helper: ViewHolder, item: MaintenancePlan) {
        helper.initData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with the parent but attachToRoot false lets the row get layout params from the
        // RecyclerView without being added to it twice.
        val vb = ItemMaintenancePlanBinding.inflate(mLayoutInflater, parent, false)
        return ViewHolder(vb)
    }

    inner class ViewHolder(val binding: ItemMaintenancePlanBinding) : BaseViewHolder(binding.root) {
        fun initData(item: MaintenancePlan) {
            with(binding) {
                plateNo.text = item.licensePlateNo
                vehicleName.text = item.vehicleBrandName + "·" + item.vehicleModel
                createTime.text = "进店时间:" + item.createdAt
                mileage.text = "进店里程:" + item.currentMileage + "KM"
                serverName.text = "服务顾问:" + item.sourceSaName
                // The handler uses the plan captured at this bind, so a recycled holder rebinds it
                // with the new plan's fields.
                recordBtn.delayClick {
                    val info = TaskInfo().apply {
                        taskNo = item.taskNo
                        vin = item.vin
                        vehicleName = item.vehicleName
                        vehicleBrandName = item.vehicleBrandName
                        vehicleModel = item.vehicleModel
                        orderNo = item.orderNo
                        licensePlateNo = item.licensePlateNo
                    }
                    AppCache.get().task = info
                    // finishedAt is filled from the plan's createdAt after the task is put in
                    // AppCache and before the activity starts.
                    info.finishedAt = item.createdAt
                    ServiceRecordActivity.startActivity(mContext)
                }
                // 初始化明细数据
                if (rvDetail.adapter == null) {
                    val adapter = DetailAdapter(item.details?.toMutableList())
                    rvDetail.adapter = adapter
                    rvDetail.layoutManager = LinearLayoutManager(mContext)
                    val decorator = RecycleViewDivider(
                        mContext,
                        LinearLayoutManager.HORIZONTAL,
                        10,
                        Color.WHITE
                    )
                    rvDetail.addItemDecoration(decorator)
                } else {
                    val adapter = rvDetail.adapter as DetailAdapter
                    // On rebind the plan's details list is passed as is, whereas the first bind
                    // hands DetailAdapter a copy made by toMutableList.
                    adapter.setNewData(item.details)
                }
            }
        }
    }

}
