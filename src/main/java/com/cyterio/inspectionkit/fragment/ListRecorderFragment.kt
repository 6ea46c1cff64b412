/*
 * Shows a vehicle's service records, fetched by VIN and plate number in pages of ten, and acts on
 * a tapped row: copy or call the customer, open the task process or detail, or ask for a rollback.
 * finishCreateView reads the entry params from the arguments, wires refresh and load-more, and
 * starts the first load. The shared offset sets both the page requested and whether results
 * replace or append. Each first page has its newest order checked for rollback through
 * HistoryReportViewModel, whose answer updates row 0. A successful rollback opens the task detail
 * screen built from that row and closes ServiceRecordActivity.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.activity.TaskProcessActivity
import com.cyterio.inspectionkit.adapter.ServiceRecAdapter
import com.cyterio.inspectionkit.dialog.RollbackOrderDialog
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.OrderRecord
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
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
import java.util.Date

class ListRecorderFragment : BaseImgFragment() {

    /**
     * Paging offset sent with each request and read again in onSuccess. A value of 0 means the
     * result replaces the list; any other value means it is appended.
     */
    var offset = 0
    /**
     * Placeholder until finishCreateView reads the real params from the arguments.
     */
    private var entryParams = ServiceRecordEntryParams(true)
    private lateinit var rvRecorder: RecyclerView
    lateinit var adapter: ServiceRecAdapter
    lateinit var refresh: CustomRefresh
    private lateinit var taskViewModel: TaskDetailViewModel
    lateinit var viewModel: HistoryReportViewModel

    override fun getLayoutResId(): Int {
        return R.layout.fragment_task_recorder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskViewModel = ViewModelProvider(this)[TaskDetailViewModel::class.java]
        viewModel = ViewModelProvider(this)[HistoryReportViewModel::class.java]
        // adapter is a lateinit set in initProblem, so these observers assume it exists by the
        // time a value is emitted.
        viewModel.checkRollback.observe(this) {
            // Only the first row carries the flag, because the check is made for
            // list.first().orderNo. With an empty list nothing is set, but row 0 is still
            // notified.
            adapter.data.firstOrNull()?.run {
                canRollback = it
            }
            adapter.notifyItemChanged(0)
        }
        viewModel.code.observe(this) {
            // Any code other than "success" is ignored here.
            if (it == "success") {
                ToastUtil.showShort("返单成功")
                toDetailActivity()
            }
        }
    }

    private fun toDetailActivity() {
        val info = TaskInfo()
        // Uses the newest row, the same one whose order was checked for rollback. first() throws
        // if the adapter is empty.
        adapter.data.first().let {
            info.isMainTask = it.isMainRecord
            info.hasChildTasks = it.hasChildRecords
            info.taskNo = it.taskNo
            info.orderNo = it.orderNo
            info.serviceAgentName = it.serviceAgentName
            info.createdAt = it.createdAt
        }
        TaskDetailActivity.startActivity(mActivity, info)
        // Closes the record list screen through AppManager after the detail screen is started.
        AppManager.get().finishActivity(ServiceRecordActivity::class.java)
    }

    override fun finishCreateView(state: Bundle?) {
        // Missing arguments fall back to ServiceRecordEntryParams(true), and a null plate number
        // leaves the title prefix empty.
        entryParams = arguments?.getParcelable("service_record_entry_params") ?: ServiceRecordEntryParams(true)
        view?.run {
            initToolBar()
            setTitle("${entryParams.licensePlateNo ?: ""}-服务记录")
            rvRecorder = findViewById(R.id.rvRecorder)
            refresh = findViewById(R.id.refresh)
        }
        // Must run before the listeners, because load-more reads adapter.data.size.
        initProblem()
        refresh.setOnRefreshListener {
            offset = 0
            getRecorder(false, entryParams.vin, entryParams.licensePlateNo)
        }
        refresh.setOnLoadMoreListener {
            // For example, with 20 rows shown, the next request asks for offset 20 and limit 10.
            offset = adapter.data.size
            getRecorder(false, entryParams.vin, entryParams.licensePlateNo)
        }
        // Only this first load passes show = true to JsonCallback. Refresh and load-more pass
        // false.
        getRecorder(true, entryParams.vin, entryParams.licensePlateNo)
    }

    private fun initProblem() {
        adapter = ServiceRecAdapter(R.layout.item_recorder, ArrayList())
        rvRecorder.layoutManager = LinearLayoutManager(mActivity)
        rvRecorder.adapter = adapter
        rvRecorder.addItemDecoration(
            RecycleViewDivider(
                mActivity,
                LinearLayoutManager.VERTICAL,
                DensityUtil.dp2px(10f),
                mActivity.resources.getColor(R.color.main_bg)
            )
        )
        adapter.setOnItemChildClickListener { _, view, position ->
            if (CommUtil.isFastClick(500)) {
                return@setOnItemChildClickListener
            }
            val item = adapter.data[position]
            when (view.id) {
                R.id.copyBtn -> {
                    CommUtil.copyValue(item.customerMobile)
                }
                R.id.callBtn -> {
                    // The call is placed only from the granted callback.
                    PermissionUtil.checkPermission(requireActivity(), PermissionUtil.TYPE_PHONE, object :
                        PermissionCheckListener{
                        override fun onGranted() {
                            CommUtil.callPhone(item.customerMobile, requireActivity())
                        }
                    })
                }
                R.id.serviceRecorder -> {
                    TaskProcessActivity.startActivity(item.taskNo, requireContext(), item.licensePlateNo)
                }
                R.id.rollbackOrder -> {
                    RollbackOrderDialog(requireActivity()){reason->
                        viewModel.rollbackOrder(item.taskNo, reason)
                    }.show()
                }
                R.id.operatorBtn, R.id.parent -> {
                    // Passes the record and params derived from it. The params use the same key
                    // this fragment reads, so the target can read them in the same way.
                    val params = bundleOf(
                        OrderDetailFragment.kRecord to item,
                        "service_record_entry_params" to ServiceRecordEntryParams.from(item)
                    )
                    customNavigate(R.id.taskFragment, params)
                }
            }

        }
    }

    fun dateToStamp(strTime: String): Date {
        // Keeps only the first ten characters, the yyyy-MM-dd part, so records from the same day
        // compare equal. A string shorter than ten characters throws.
        val str = strTime.subSequence(0, 10).toString()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return simpleDateFormat.parse(str)
    }

    private fun getRecorder(show: Boolean, vin: String?, plateNo: String?) {
        ZCOkGo.get<Base<OrderRecord>>("/api/vehicle-info/service-records-v2")
            .params("vin", vin)
            .params("plateno", plateNo)
            .params("scope", "org")
            .params("offset", offset)
            .params("limit", 10)
            .execute(object :
                JsonCallback<Base<OrderRecord>>(show) {
                override fun onSuccess(response: Response<Base<OrderRecord>>) {
                    // Each record is given the brand logo and image from the response's single
                    // vehicleInfo. A null response gives an empty list.
                    val list = ArrayList<ServiceDetail>()
                    response.body().response?.run {
                        list.addAll(serviceRecords.map {
                            it.vehicleBrandLogo = vehicleInfo?.vehicleBrandLogo
                            it.vehicleImageUrl = vehicleInfo?.vehicleImageUrl
                            it
                        })
                    }
                    // Sorting covers this page only: pages are appended without merging. createdAt
                    // must be non-null. sortWith is stable, so same-day records keep server order.
                    if (list.isNotEmpty()) {
                        rvRecorder.setBackgroundColor(Color.parseColor("#f5f5f5"))
                        // newest records first, by creation day
                        list.sortWith { o1, o2 ->
                            dateToStamp(o2.createdAt!!).compareTo(dateToStamp(o1.createdAt!!))
                        }
                        // A first page or a refresh replaces the data and turns load-more back on.
                        if (offset == 0) {
                            refresh.setEnableLoadMore(true)
                            adapter.setNewData(list)
                            // Rollback eligibility is checked only when a first page arrives.
                            viewModel.checkRollbackOrder(list.first().orderNo)
                        } else {
                            adapter.addData(list)
                        }
                        // Runs after a non-empty first load or refresh only.
                        if (offset == 0) rvRecorder.postDelayed({ rvRecorder.smoothScrollToPosition(0) }, 300)
                    } else {
                        if (offset == 0) {
                            adapter.setNewData(list)
                            // An empty first page clears the list and shows the placeholder image.
                            // An empty later page leaves the existing rows.
                            rvRecorder.setBackgroundResource(R.mipmap.img_null)
                        }
                    }
                    // A page shorter than the limit is treated as the last one. For example, 7
                    // rows turns load-more off until a non-empty first page turns it back on.
                    if (list.size < 10) {
                        refresh.setEnableLoadMore(false)
                    }
                }

                override fun onFinish() {
                    // Both indicators are stopped whichever gesture started the request.
                    super.onFinish()
                    refresh.finishLoadMore()
                    refresh.finishRefresh()
                }
            })

    }
}
