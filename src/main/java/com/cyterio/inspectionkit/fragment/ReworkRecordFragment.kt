/*
 * Shows the rework history of inspection items passed in through the fragment arguments, under a
 * header filled from task. newInstance stores the DeliveryItem list under kItems. finishCreateView
 * builds the list first and then fills the vehicle and agent fields only when task is non-null.
 * initRecycleView keeps the items that have rework records and binds them to ReworksAdapter, whose
 * holder shows the title, inspection time, inspector and the first rework record with its media.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ShowMediaAdapter
import com.cyterio.inspectionkit.databinding.FragmentReworkRecordBinding
import com.cyterio.inspectionkit.databinding.ItemReworkRecordBinding
import com.cyterio.inspectionkit.model.DeliveryItem
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.RecycleViewDivider

class ReworkRecordFragment : BaseFragment<FragmentReworkRecordBinding>() {
    companion object {
        /**
         * newInstance and initRecycleView must both use this key, or the list is not found.
         */
        val kItems = "delivery_item"
        @JvmStatic
        fun newInstance(data: ArrayList<DeliveryItem>) =
            ReworkRecordFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(kItems, data)
                }
            }
    }

    override fun finishCreateView(savedInstanceState: Bundle?) {
        initRecycleView()
        task?.apply {
            binding.plateNo.text = licensePlateNo
            binding.vehicleName.text = vehicleName
            binding.mileage.text = "${vehicleMileage}KM"
            binding.server.text = "业务员：$serviceAgentName"
            binding.serviceTime.text = "服务次数：$serviceRecordCount"
            GlideUtil.instance.glideLoad(mContext, vehicleBrandLogo, binding.mainPic)
        }
    }

    private fun initRecycleView() {
        arguments?.apply {
            val list = this.getParcelableArrayList<DeliveryItem>(kItems)
            list?.apply {
                // Items whose reworkRecords is null or empty are dropped, so of three items where
                // one has records only one row appears. If the arguments or the list are missing,
                // no adapter is set.
                val filtedList = this.filter {
                    it.reworkRecords != null && it.reworkRecords!!.isNotEmpty()
                }
                filtedList.apply {
                    val adapter = ReworksAdapter(this)
                    binding.rvReworks.adapter = adapter
                    binding.rvReworks.layoutManager = LinearLayoutManager(mContext)
                    val divider = RecycleViewDivider.getDefault(mContext,5f)
                    binding.rvReworks.addItemDecoration(divider)
                }
            }
        }
    }

    inner class ReworksAdapter(data: List<DeliveryItem>) : BaseQuickAdapter<DeliveryItem, BaseViewHolder>(data) {
        inner class ViewHolder(val binding: ItemReworkRecordBinding) : BaseViewHolder(binding.root) {
            fun initData(item: DeliveryItem) {
                binding.itemName.text = "检验项目：${item.title}"
                // A missing timestamp is replaced with the current time and written back into the
                // item, so later binds of the same item reuse it.
                if (item.timestamp.isNullOrEmpty()) item.timestamp = System.currentTimeMillis().toString()
                // A non-numeric timestamp makes toLong throw; the error is printed and the time
                // text is left unchanged.
                try {
                    binding.time.text = "检验时间：${TimeUtil.formatTime2(item.timestamp!!.toLong())}"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Falls back to the cached user's name when technicianName is null.
                binding.deliverySever.text = "检验人员：${item.technicianName ?: UserCache.cache.user?.name}"
                // Only the first rework record is shown even when several exist; the filter
                // ensures at least one is present.
                item.reworkRecords?.firstOrNull()?.apply {
                    binding.responsePerson.text = "负责人员：$responsiblePersonName"
                    binding.remark.text = "备注：$remarks"
                    if (!medias.isNullOrEmpty()) {
                        binding.rvImages.visibility = View.VISIBLE
                        val adapter = ShowMediaAdapter(medias!!,ShowMediaAdapter.width_75)
                        binding.rvImages.adapter = adapter
                        // Thumbnails go four per row in a vertical grid; with no media the grid is
                        // hidden.
                        binding.rvImages.layoutManager = GridLayoutManager(mContext,4,RecyclerView.VERTICAL,false)
                    }else{
                        binding.rvImages.visibility = View.GONE
                    }
                }
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val binding = ItemReworkRecordBinding.inflate(LayoutInflater.from(mContext),parent,false)
            return ViewHolder(binding)
        }

        /**
         * The cast holds because onCreateDefViewHolder always returns this ViewHolder.
         */
        override fun convert(helper: BaseViewHolder, item: DeliveryItem) {
            (helper as ViewHolder).initData(item)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_rework_record
    }
}
