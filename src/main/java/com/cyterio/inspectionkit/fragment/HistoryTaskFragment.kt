/*
 * Shows a paged, date-sorted list of service records for the vehicle from getTask(), fetched by
 * VIN and plate number, and turns row buttons into calls, copies, navigation, rollback requests or
 * process views. onCreate wires two view models; their LiveData results update the first row's
 * rollback flag or, on a "success" code, open task detail and close ServiceRecordActivity.
 * finishCreateView binds the views, builds the adapter in initProblem and starts the first load.
 * Refresh and load-more listeners set the shared offset before calling getRecorder, and onSuccess
 * reads offset to decide whether a page replaces or extends the adapter data.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MediaAlbumsActivity
import com.cyterio.inspectionkit.activity.OldIssueActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.activity.TaskProcessActivity
import com.cyterio.inspectionkit.adapter.ServiceRecAdapter
import com.cyterio.inspectionkit.dialog.RollbackOrderDialog
import com.cyterio.inspectionkit.interfaces.OnInputConfirm
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.OrderRecord
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view.CustomRefresh
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.HistoryReportViewModel
import com.cyterio.inspectionkit.view_model.TaskDetailViewModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class HistoryTaskFragment : BaseImgFragment(), View.OnClickListener {

    internal lateinit var viewModel: HistoryReportViewModel
    private lateinit var taskViewModel: TaskDetailViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskViewModel = ViewModelProvider(this)[TaskDetailViewModel::class.java]
        viewModel = ViewModelProvider(this)[HistoryReportViewModel::class.java]
        // Only row 0 receives the flag, because getRecorder asks checkRollbackOrder about the
        // first record's orderNo only after a first page loads.
        viewModel.checkRollback.observe(this) {
            adapter.data.firstOrNull()?.apply {
                canRollback = it
            }
            adapter.notifyItemChanged(0)
        }
        // This code arrives after rollbackOrder from the rollback dialog; any value other than
        // "success" is ignored here.
        viewModel.code.observe(this) {
            if (it == "success") {
                ToastUtil.showShort("返单成功")
                toDetailActivity()
            }
        }
    }

    /**
     * Builds the TaskInfo from the first adapter row, so the adapter must hold at least one record
     * when this runs; after launching detail it finishes ServiceRecordActivity.
     */
    private fun toDetailActivity() {
        TaskDetailActivity.startActivity(
            mActivity, TaskInfo().apply {
                val item = adapter.data.first()
                isMainTask = item.isMainRecord
                hasChildTasks = item.hasChildRecords
                taskNo = item?.taskNo
                orderNo = item?.orderNo
                serviceAgentName = item?.serviceAgentName
                createdAt = item?.createdAt
            }
        )
        AppManager.get().finishActivity(ServiceRecordActivity::class.java)
    }

    override fun finishCreateView(state: Bundle?) {
        getView()?.run {
            initToolBar()
            setTitle("${getTask()?.licensePlateNo}-服务记录")
            // rvRecorder and refresh are lateinit and must be bound here before initProblem and
            // the listeners below touch them.
            rvRecorder = findViewById(R.id.rvRecorder)
            refresh = findViewById(R.id.refresh)
        }
        initProblem()
        refresh.setOnRefreshListener {
            // Resetting offset to 0 makes onSuccess replace the list instead of appending.
            offset = 0
            getRecorder(false, getTask()?.vin, getTask()?.licensePlateNo)
        }
        refresh.setOnLoadMoreListener {
            // The next page starts after the rows already shown: with 20 rows loaded, the request
            // asks for offset 20, limit 10.
            offset = adapter.data.size
            getRecorder(false, getTask()?.vin, getTask()?.licensePlateNo)
        }
        // Only this first load passes true to JsonCallback; refresh and load-more pass false.
        getRecorder(true, getTask()?.vin, getTask()?.licensePlateNo)
    }

    /**
     * Number of records to skip on the next request; 0 marks a first page or refresh.
     */
    internal var offset = 0

    private fun initProblem() {
        adapter = ServiceRecAdapter(R.layout.item_recorder, ArrayList())
        rvRecorder.layoutManager = LinearLayoutManager(mActivity)
        rvRecorder.adapter = adapter
        rvRecorder.addItemDecoration(
            RecycleViewDivider(
                mActivity, LinearLayoutManager.VERTICAL,
                DensityUtil.dp2px(10f), mActivity.resources.getColor(R.color.main_bg)
            )
        )
        // Clicks are dropped when CommUtil.isFastClick(500) reports a repeat; otherwise the
        // clicked record is picked by adapter position.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (CommUtil.isFastClick(500)) {
                return@setOnItemChildClickListener
            }
            val taskDetail = adapter.data[position]
            when (view.id) {
                R.id.callBtn -> {
                    // The call is placed only from onGranted, after the phone permission check
                    // succeeds.
                    PermissionUtil.checkPermission(
                        requireActivity(),
                        PermissionUtil.TYPE_PHONE,
                        object : PermissionCheckListener {
                            override fun onGranted() {
                                CommUtil.callPhone(taskDetail?.customerMobile, requireActivity())
                            }
                        })

                }
                R.id.copyBtn -> {
                    CommUtil.copyValue(taskDetail.customerMobile)
                }
                R.id.operatorBtn, R.id.parent -> {
                    // Copies observation, brand logo and vehicle image from the current task onto
                    // the record before it is passed as a parcelable to taskFragment.
                    taskDetail.observes = getTask()?.observes
                    taskDetail.vehicleBrandLogo = getTask()?.vehicleBrandLogo
                    taskDetail.vehicleImageUrl = getTask()!!.vehicleImageUrl
                    customNavigate(R.id.taskFragment, Bundle().apply {
                        putParcelable(OrderDetailFragment.kRecord, taskDetail)
                    })
                }
                R.id.rollbackOrder -> {
                    // The text confirmed in the dialog is sent with the record's taskNo; the
                    // outcome returns through viewModel.code observed in onCreate.
                    val confirm = OnInputConfirm { text ->
                        viewModel.rollbackOrder(taskDetail.taskNo, text!!)
                    }
                    RollbackOrderDialog(requireActivity(), confirm).show()
                }
                R.id.serviceRecorder -> {
                    TaskProcessActivity.startActivity(
                        taskDetail.taskNo, requireContext(), taskDetail.licensePlateNo
                    )
                }
            }
        }

    }

    /**
     * Keeps only the first ten characters and parses them as yyyy-MM-dd, so the time of day is
     * dropped and same-day records compare equal; input shorter than ten characters makes
     * subSequence throw.
     */
    fun dateToStamp(strTime: String): Date {
        //取前十位日期
        val yearMounth = strTime.subSequence(0, 10).toString()
        return SimpleDateFormat("yyyy-MM-dd").parse(yearMounth)
    }

    private fun getRecorder(show: Boolean, vin: String?, plateNo: String?) {
        // Pages are ten records long, selected by vin and plateno with scope org and the current
        // offset.
        ZCOkGo.get<Base<OrderRecord>>("/api/vehicle-info/service-records-v2")
            .params("vin", vin)
            .params("plateno", plateNo)
            .params("scope", "org")
            .params("offset", offset)
            .params("limit", 10)
            .execute(object : JsonCallback<Base<OrderRecord>>(show) {
                override fun onSuccess(response: Response<Base<OrderRecord>>) {
                    val list = response.body().response?.serviceRecords
                    if (!list.isNullOrEmpty()) {
                        rvRecorder.setBackgroundColor(Color.parseColor("#f5f5f5"))
                        //按创建日期倒序
                        list.sortWith { task, t1 ->
                            val date = dateToStamp(task.createdAt!!)
                            // Comparing t1 against task gives newest-first order; createdAt must
                            // be non-null. Only this page is sorted, so appended pages are not
                            // merged with earlier ones.
                            return@sortWith dateToStamp(t1.createdAt!!).compareTo(date)
                        }
                        // A first page replaces all rows, re-enables load-more that an earlier
                        // short page may have disabled, and triggers the rollback check for the
                        // newest record.
                        if (offset == 0) {
                            refresh.setEnableLoadMore(true)
                            adapter.setNewData(list)
                            viewModel.checkRollbackOrder(list.first().orderNo)
                        } else {
                            adapter.addData(list)
                        }
                        // Scrolls back to the top after a successful first page or refresh,
                        // after a 300 ms delay.
                        if (offset == 0) rvRecorder.postDelayed({
                            rvRecorder.smoothScrollToPosition(0)
                        }, 300)
                    } else {
                        // An empty first page clears the list and shows the empty image; an empty
                        // later page leaves existing rows untouched.
                        if (offset == 0) {
                            adapter.setNewData(list)
                            rvRecorder.setBackgroundResource(R.mipmap.img_null)
                        }
                    }
                    // A short or missing page marks the end: with 7 records returned, load-more is
                    // switched off.
                    if (list == null || list.size < 10) {
                        refresh.setEnableLoadMore(false)
                    }
                }

                // Runs after success or failure, so both refresh and load-more spinners always
                // stop.
                override fun onFinish() {
                    super.onFinish()
                    refresh.finishLoadMore()
                    refresh.finishRefresh()
                }
            })
    }

    internal lateinit var adapter: ServiceRecAdapter
    internal lateinit var rvRecorder: RecyclerView

    internal lateinit var refresh: CustomRefresh
    override fun getLayoutResId(): Int {
        return R.layout.fragment_task_recorder
    }

    /**
     * Repeated taps filtered by isFastClick are ignored; each remaining button opens a screen
     * keyed by the current task's VIN or task number.
     */
    override fun onClick(v: View) {
        if (isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.historyIssueBtn -> {
                OldIssueActivity.startActivity(requireActivity(), getTask()?.vin)
            }
            R.id.llcode -> {
                ShareQrCodeActivity.startActivity(getTask()!!.taskNo.orEmpty(), 0, mActivity)
            }
            R.id.mapDepot -> {
                startActivity(Intent(requireActivity(), MediaAlbumsActivity::class.java)
                    .apply {
                        putExtra("vin", getTask()?.vin)
                    })
            }
        }
    }
}
