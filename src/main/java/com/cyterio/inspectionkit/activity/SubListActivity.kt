/*
 * Lists the vehicle subscriptions for the current task's plate and lets the user cancel them.
 * initView wires a BaseQuickAdapter to the RecyclerView, then fetchSubscriptions replaces the
 * adapter's data with the server's list. Tapping a row asks for confirmation, and
 * removeSubscription sends a DELETE; once that succeeds, it drops the matching row locally. The
 * binding must come from getRootView before initView runs.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivitySubListBinding
import com.cyterio.inspectionkit.databinding.ItemSubcriptionBinding
import com.cyterio.inspectionkit.model.VehicleSubscriptionBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo

class SubListActivity : VBaseActivity(){
    private lateinit var binding : ActivitySubListBinding
    private lateinit var adapter : Adapter
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("车辆关注记录")
        setNavbarColor(R.color.main_bg)
        // The list starts empty, and rows appear only after the fetch succeeds.
        adapter = Adapter(arrayListOf())
        binding.rvSubscription.layoutManager = LinearLayoutManager(this)
        binding.rvSubscription.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            showAlert("确定要取消关注此车辆吗？", "确定"){
                removeSubscription(bean.subscriptionId)
            }
        }
        fetchSubscriptions()
    }

    override fun getRootView(): View {
        binding = ActivitySubListBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun fetchSubscriptions() {
        // Asks for one page only, with offset 0 and limit 50 and no details, filtered by the
        // task's plate number.
        ZCOkGo.get<Base<List<VehicleSubscriptionBean>>>("/api/vehicle-info/subscriptions")
            .params("licensePlateNo",task?.licensePlateNo)
            .params("offset",0)
            .params("limit",50)
            .params("includeDetails", false)
            .execute(object : JsonCallback<Base<List<VehicleSubscriptionBean>>>() {
                override fun onSuccess(response: Response<Base<List<VehicleSubscriptionBean>>>) {
                    // If the body or its response field is null, the list keeps whatever it
                    // already shows.
                    response.body()?.response?.let {
                        adapter.setNewData(it)
                    }
                }
            })

    }

    private fun removeSubscription(itemId: String?) {
        ZCOkGo.delete<Base<Any>>("/api/vehicle-info/subscriptions/$itemId")
            .execute(object : JsonCallback<Base<Any>>() {
                override fun onSuccess(response: Response<Base<Any>>) {
                    // Looks the row up by id rather than by the tapped position, since the list
                    // may have been replaced while the request was in flight; if no row matches,
                    // nothing changes.
                    val find = adapter.data.find { it.subscriptionId == itemId }
                    find?.let {
                        adapter.data.remove(find)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

    inner class Adapter(data: MutableList<VehicleSubscriptionBean>) :
        BaseQuickAdapter<VehicleSubscriptionBean, Adapter.Holder>(data) {
        override fun convert(helper: Holder?, item: VehicleSubscriptionBean) {
            helper?.initData(item)
        }

        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): Holder {
            val binding = ItemSubcriptionBinding.inflate(LayoutInflater.from(mContext))
            return Holder(binding)
        }

        inner class Holder(val binding : ItemSubcriptionBinding) : BaseViewHolder(binding.root) {
            fun initData(item : VehicleSubscriptionBean){
                // Shows the creation time inside a fixed phrase, and the subscription id as the
                // row's number.
                binding.createTime.text="于${item.createdAt}关注"
                binding.no.text = item.subscriptionId
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SubListActivity::class.java))
        }
    }
}
