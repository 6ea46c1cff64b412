/*
 * Shows one service record with its repair items and loads the inspection task that the record
 * belongs to. It is opened through startActivity with a record id and a task number. initView
 * builds the list and then sends two GET requests that do not wait for each other. The record
 * request fills the adapter. The task request sets `task` and puts a TaskStatus into UserCache.
 * The button handlers read `task`, so it stays null until the task response has arrived.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.WeiBaoAdapter
import com.prilevio.car.model.ServiceDetail
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.TaskStatus
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache

import kotlinx.android.synthetic.main.activity_task_record.*

class ServiceDetailActivity : BaseActivity() {
    private lateinit var adapter: WeiBaoAdapter
    private var recordId: String? = null
    private var task: TaskInfo? = null
    private var taskNo: String? = null

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("车辆信息")
        // getStringExtra returns null if the caller left the extra out, which is why both fields
        // are nullable.
        recordId = intent.getStringExtra("recordId")
        taskNo = intent.getStringExtra("taskNo")
        initProblem()
        // The two requests run at the same time and may finish in either order, because neither
        // callback depends on the other.
        getRecordDetail()
        getTaskDetail()
    }

    private fun initProblem() {
        adapter = WeiBaoAdapter(R.layout.item_repair_record, arrayListOf())
        rvItem.layoutManager = LinearLayoutManager(mActivity)
        // Turning off nested scrolling lets this list scroll together with its parent layout
        // instead of on its own.
        rvItem.isNestedScrollingEnabled = false
        rvItem.adapter = adapter
    }


    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.reportBtn -> {
                HistoryReportActivity.startActivity(task, mActivity)
            }
            R.id.processBtn -> {
                TaskProcessActivity.startActivity(task, mActivity)
            }
            R.id.codeBtn -> {
                val intent = Intent(mActivity, TroubleCodeActivity::class.java)
                // Both extras are taken from the loaded task, and the "taskNo" key gets `task.id`
                // rather than the `taskNo` extra. Both are null if the task has not loaded yet.
                intent.putExtra("taskNo", task?.id)
                intent.putExtra("vin", task?.vin)
                startActivity(intent)
            }

        }
    }


    private fun getTaskDetail() {

        // The path template and taskNo both go to URLUtils.getRealUrl, which builds the final
        // address.
        OkGo.get<Base<TaskInfo>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}", taskNo))
            .execute(object : JsonCallback<Base<TaskInfo>>(loading) {
                override fun onSuccess(response: Response<Base<TaskInfo>>) {
                    // The task field is replaced on every response, even when the body holds no
                    // task. In that case `let` is skipped and UserCache keeps its earlier status.
                    task = response.body().response
                    task?.let {
                        val status = TaskStatus(
                            it.preInspectionStatus,
                            it.inspectionStatus,
                            it.diagnosticStatus,
                            it.quotationStatus,
                            it.constructionStatus,
                            it.deliveryCheckStatus,
                            task
                        )
                        // The status of each stage, plus the task itself, goes into the shared
                        // UserCache instance, replacing any task status stored before.
                        UserCache.getInstance().task = status
                    }

                }
            })
    }

    private fun getRecordDetail() {
        OkGo.get<Base<ServiceDetail>>("/api/vehicle-info/service-records/$recordId")
            .params("items", true)
            .params("trouble_codes", true)
            .execute(object : JsonCallback<Base<ServiceDetail>>(loading) {
                override fun onSuccess(response: Response<Base<ServiceDetail>>) {
                    val detail = response.body().response
                    // The record's item list replaces the list's contents; trouble codes are
                    // requested but are not shown here.
                    adapter.setNewData(detail.items)
                }
            })
    }

    companion object {
        fun startActivity(s: String?, taskNo: String?, context: Context) {
            val intent = Intent(context, ServiceDetailActivity::class.java)
            intent.putExtra("recordId", s)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_record
    }
}
