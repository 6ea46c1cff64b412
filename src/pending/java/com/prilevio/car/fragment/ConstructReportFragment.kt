/*
 * Shows the construction-job report for one task: a vehicle header, a list of jobs and a footer
 * with staff names, the store logo and the current time. `finishCreateView` reads the task number
 * and jobs from the arguments and asks the presenter for task detail, which sets `vin` and
 * `status` later through `onDetailView`. Jobs are fetched on the first resume only when no jobs
 * were passed in. The two buttons branch on `status`, and both server requests update the cached
 * task's `constructionStatus`, post 29 on `RxBus` and close the activity.
 */
package com.prilevio.car.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.activity.QRCodeActivity
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.activity.VideoPlayActivity
import com.prilevio.car.adapter.ConstructJobReportAdapter
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.model.DevStore
import com.prilevio.car.model.DiagnosticJob
import com.prilevio.car.model.JobData
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.TaskPresenter
import com.prilevio.car.network.mvp.TaskPresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.TimeUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.view.RecycleViewDivider
import kotlinx.android.synthetic.main.fragment_construct_report.*
import kotlinx.android.synthetic.main.report_footer.view.*
import kotlinx.android.synthetic.main.report_header.view.*

class ConstructReportFragment : LazyFragment(), TaskPresenter.TaskView, BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var adapter: ConstructJobReportAdapter
    private lateinit var taskImp: TaskPresenterImp
    private var vin: String = ""
    // Assigned in `finishCreateView` and read by `onResume`, so the view must be created before
    // the first resume.
    private lateinit var data: List<ConstructJob>
    private var taskNo: String? = null
    // Stays -1 until the detail response arrives, so button taps before then take the non-2
    // branches.
    private var status = -1

    override fun getLayoutResId(): Int = R.layout.fragment_construct_report

    private fun initTaskInfo() {
        //初始化车辆信息
        val header = LayoutInflater.from(context).inflate(R.layout.report_header, null)
        // Header and footer go into the adapter, so this method must run after the adapter is
        // built, as it is in `finishCreateView`.
        adapter.addHeaderView(header)

        val footer = LayoutInflater.from(context).inflate(R.layout.report_footer, null)
        adapter.addFooterView(footer)

        val task = UserCache.getInstance().currentTask().taskInfo
        header.carName.text = task?.vehicleName
        header.carDistance.text = task?.vehicleMileage + "KM"
        // Takes the first two plate characters and inserts "·" after them, e.g. "AB1234" becomes
        // "AB·1234"; a null plate leaves the text null.
        var carNumber = task?.licensePlateNo?.substring(0, 2)
        carNumber = task?.licensePlateNo?.replace(carNumber!!, carNumber + "·")
        header.carNumber.text = carNumber

        footer.server.text = "服务顾问-${task?.serviceAgentName}"
        footer.techain.text = "检测技师-${UserCache.getInstance().user?.name}"
        footer.storeName.text = task?.storeName
        footer.time.text = TimeUtil.format_Time(System.currentTimeMillis())

        //加载全局storeImageUrl
        var storeImageUrl: String?
        val store = SPUtil.getModel("store", DevStore::class.java)
        // The logo URL comes from the store model saved under the key "store", and is null when
        // nothing was saved.
        storeImageUrl = store?.organizationLogoImgUrl

        footer.storeImage.setRadius(DensityUtil.dp2px(25f))
        Glide.with(mActivity).load(storeImageUrl).placeholder(R.mipmap.place_holder).into(footer.storeImage)
    }

    override fun finishCreateView(state: Bundle?) {
        taskNo = arguments?.getString(ARG_PARAM2)
        // The task number must be in the arguments; the presenter shows progress through `loading`
        // and reports back to this view.
        taskImp = TaskPresenterImp(taskNo!!, loading, this)
        // Asynchronous request whose result arrives in `onDetailView`.
        taskImp.getTaskDetail()
        // Falls back to an empty list when no jobs were passed, which later triggers a fetch in
        // `onResume`.
        this.data = arguments?.getParcelableArrayList(ARG_PARAM1) ?: ArrayList()
        val isHistory = SPUtil.getObject("isHistory", false) as Boolean
        // In history mode the share button's container is hidden and the list's bottom padding is
        // reduced to 5dp.
        if (isHistory) {
            (shareBtn.parent as View).visibility = View.GONE
            resReport.setPadding(0, 0, 0, DensityUtil.dp2px(5f))
        }
        adapter = ConstructJobReportAdapter(R.layout.item_construct_report, data)
        resReport.layoutManager = LinearLayoutManager(mActivity)
        val line = DensityUtil.dp2px(10f)
        val color = mActivity.resources.getColor(R.color.main_bg)
        val divider = RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL, line, color)
        resReport.addItemDecoration(divider)
        resReport.adapter = adapter
        adapter.setOnItemChildClickListener(this)

        initTaskInfo()
        editBtn.setOnClickListener {
            // Status 2 is the value `finishInspect` stores on success; here it sends an amends
            // request, otherwise it just closes the screen.
            if (status == 2) {
                //编辑当前结果
                editResult()
            } else {
                mActivity.finish()
            }
        }
        shareBtn.setOnClickListener {
            // When status is 2 this opens the QR code screen with type 3; otherwise it finishes
            // the job with no remark.
            if (status == 2) {
                QRCodeActivity.startActivity(taskNo, 3, mActivity)
            } else {
                finishInspect("")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // `isLoad` makes the job fetch happen at most once, and only when the arguments supplied
        // no jobs.
        if (!isLoad) {
            if (data.isEmpty()) {
                taskImp.getConstructJob()
            }
            isLoad = true
        }
    }

    override fun onDetailView(task: TaskInfo) {
        vin = task.vin.toString()
        status = task.constructionStatus
    }

    override fun onDiagJobView(data: List<DiagnosticJob>?) {
        TODO("Not yet implemented")
    }

    override fun onJobView(data: List<ConstructJob>?) {
        // A null or empty result shows the empty-state image as the list background instead of
        // clearing the items.
        if (data.isNullOrEmpty()) {
            resReport.setBackgroundResource(R.mipmap.img_null)
        } else {
            resReport.background = null
            adapter.setNewData(data)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.main_pic -> {
                // Items of the adapter that raised the click are cast to `JobData` to get the
                // annotated media URL and its type.
                val item = adapter.data[position] as JobData
                showMedia(URLUtils.getAnnotationImageUrl(item), item.type)
            }
        }
    }

    private fun showMedia(path: String, type: String) {
        // Only the exact type "video/mp4" opens the video player; every other type is shown as a
        // single image in a one-element list under "data".
        if (type == "video/mp4") {
            val intent = Intent(mActivity, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            startActivity(intent)
        } else {
            val intent = Intent(mActivity, ShowImageActivity::class.java)
            val imgs = arrayListOf<String>()
            imgs.add(path)
            intent.putStringArrayListExtra("data", imgs)
            startActivity(intent)
        }
    }

    /**
     * 编辑报告
     */
    private fun editResult() {
        // `getRealUrl` fills the {taskNo} placeholder; this request sends no body.
        val url: String = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/amends", taskNo)
        OkGo.post<Base<Any>>(url).execute(object : JsonCallback<Base<Any>>(loading) {
            override fun onSuccess(response: Response<Base<Any>>) {
                //修改完成结果
                UserCache.getInstance().currentTask().constructionStatus = 1
                RxBus.getDefault().post(29)
                mActivity.finish()
            }
        })
    }

    /**
     * 完成检测
     */
    private fun finishInspect(remark: String) {
        val params = ParamUtil.get()
        // The share button passes "", so from that path no remark parameter is sent.
        if (remark.isNotEmpty()) {
            params.addParam("remark", remark)
        }
        val url: String = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/finish", taskNo)
        OkGo.post<Base<Any>>(url)
                .upRequestBody(params.build())
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>) {
                        //完成输入进入分享界面
                        UserCache.getInstance().currentTask().constructionStatus = 2
                        RxBus.getDefault().post(29)
                        QRCodeActivity.startActivity(taskNo, 3, mActivity)
                        mActivity.finish()
                    }
                })
    }

    companion object {
        private const val ARG_PARAM1 = "data"
        private const val ARG_PARAM2 = "taskNo"

        /**
         * Stores the arguments under the same keys that `finishCreateView` reads.
         */
        fun newInstance(taskNo: String, data: ArrayList<ConstructJob>) =
                ConstructReportFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList(ARG_PARAM1, data)
                        putString(ARG_PARAM2, taskNo)
                    }
                }
    }
}
