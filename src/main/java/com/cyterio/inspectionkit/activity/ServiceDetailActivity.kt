/*
 * Shows one service record for a vehicle. initView reads the record id and task number from the
 * launching intent, sets up an empty item list, then requests the record with its items and
 * trouble codes and puts the returned items into the list. Two buttons lead on: one opens the
 * trouble code screen with the id and VIN of the inherited task, the other opens the task process
 * screen with the task number.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.WeiBaoAdapter
import com.cyterio.inspectionkit.databinding.ActivityTaskRecordBinding
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * Registers itself as the click listener, so both buttons go through onClick.
 */
class ServiceDetailActivity : VBaseActivity(),View.OnClickListener {

    private lateinit var binding:ActivityTaskRecordBinding

    private lateinit var adapter:WeiBaoAdapter

    /**
     * Read from the "recordId" extra; if it is absent, the request path ends in the text "null".
     */
    private var recordId:String? = null

    private var taskNo:String? = null

    /**
     * Stays null until getRecordDetail's response arrives.
     */
    private var detail:ServiceDetail?=null

    /**
     * Calling toString on a nullable value gives the text "null" when the record or its report
     * number is missing.
     */
    private var reportNo = ""

    override fun getRootView(): View {
        binding = ActivityTaskRecordBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * The extras must be read before getRecordDetail, because the request path is built from
     * recordId. initProblem must also run first, so the lateinit adapter exists when the response
     * calls setNewData.
     */
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("车辆信息")
        recordId = intent.getStringExtra("recordId")
        taskNo = intent.getStringExtra("taskNo")
        initProblem()
        getRecordDetail()
        binding.processBtn.setOnClickListener(this)
        binding.codeBtn.setOnClickListener(this)
        binding.codeBtn.setOnClickListener(this)
    }

    private fun getTaskDetail() {
        showLoading()
        ZCOkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}",taskNo))
            .execute(object :JsonCallback<Base<TaskInfo>>() {
                override fun onSuccess(response: Response<Base<TaskInfo>>) {
                    if(response.body().response!=null){
                        AppCache.get().setTaskInfo(response.body().response)
                    }
                    val siteResult = SparseArray<SiteResult>()
                    task?.run {
                        inspectedSites?.forEach {
                            siteResult.put(it.siteId,it)
                        }
                    }
                    UserCache.cache.setSiteResult(siteResult)
                }

                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                }
            })
    }

    private fun initProblem() {
        // Starts with an empty list; getRecordDetail fills it later.
        adapter = WeiBaoAdapter(R.layout.item_repair_record,ArrayList())
        binding.rvItem.layoutManager = LinearLayoutManager(mActivity)
        binding.rvItem.isNestedScrollingEnabled = false
        binding.rvItem.adapter = adapter
    }

    private fun getRecordDetail() {
        // The two boolean query flags ask the server to include the record's items and trouble
        // codes in one response.
        ZCOkGo.get("/api/vehicle-info/service-records/${recordId}")
            .params("items",true)
            .params("trouble_codes",true)
            .execute(object :JsonCallback<Base<ServiceDetail>>(loading) {
                override fun onSuccess(response: Response<Base<ServiceDetail>>) {
                    detail = response.body().response
                    reportNo = detail?.reportNo.toString()
                    // Replaces the list contents with the fetched items.
                    adapter.setNewData(detail?.items)
                }
            })
    }

    override fun onClick(v: View) {
        // isFastClick drops repeated taps on the same view.
        if(isFastClick(v)) return
        when(v.id){
            R.id.codeBtn->{
                val intent = Intent(mActivity, TroubleCodeActivity::class.java)
                // The id and VIN come from the inherited task, not from this screen's extras.
                intent.putExtra("taskNo",task?.id)
                intent.putExtra("vin",task?.vin)
                startActivity(intent)
            }
            R.id.processBtn->{
                // Passes the task number taken from this screen's own intent.
                TaskProcessActivity.startActivity(taskNo,mActivity)
            }
        }
    }

    companion object{
        fun startActivity(id:String?,taskNo:String?,context: Context){
            val intent = Intent(context, ServiceDetailActivity::class.java)
            // The id is stored under "recordId", the key initView reads back.
            intent.putExtra("recordId",id)
            intent.putExtra("taskNo",taskNo)
            context.startActivity(intent)
        }
    }
}
