/*
 * Shows the delivery-check report for one task: a list of check items framed by a header with the
 * vehicle's details and a footer with the staff, store and logo. The task number and an initial
 * item list come in through the arguments. On first resume the fragment loads either the saved
 * report (history mode) or the check items, and the presenters call back into the view methods
 * here. The confirm button finishes the delivery on the server, and the cancel button either
 * reopens a finished check for amends or simply closes the screen.
 */
package com.prilevio.car.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.activity.QRCodeActivity
import com.prilevio.car.adapter.DeliveryCheckReportAdapter
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.ConstructItemOrg
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.model.DeliveryItem
import com.prilevio.car.model.DevStore
import com.prilevio.car.model.ReportBean
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.ConstructItemImp
import com.prilevio.car.network.mvp.ConstructJobPresenter
import com.prilevio.car.network.mvp.DeliveryPresenter
import com.prilevio.car.network.mvp.DeliveryPresenterImp
import com.prilevio.car.network.mvp.ReportPresenter
import com.prilevio.car.network.mvp.ReportPresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.TimeUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.view.RecycleViewDivider
import com.prilevio.car.view.RoundImageView

import kotlinx.android.synthetic.main.fragment_delivery_report.*

import java.io.File

/**
 * 交车项目列表
 */
class DeliveryReportFragment : LazyFragment(),
    ConstructJobPresenter.JobsView,
    DeliveryPresenter.DeliveryView,
    ReportPresenter.ReportView {

    /**
     * Read from the arguments; the presenters are built with it, so it must be present before they
     * are created.
     */
    private var taskNo: String? = null
    /**
     * Starting list for the adapter; if it is empty and this is not history mode, the items are
     * fetched on first resume.
     */
    private lateinit var items: List<DeliveryItem>
    private lateinit var adapter: DeliveryCheckReportAdapter
    private lateinit var presenter: DeliveryPresenter
    private lateinit var jobImp: ConstructItemImp
    private lateinit var reportPresenter: ReportPresenter

    override fun getLayoutResId() = R.layout.fragment_delivery_report

    override fun finishCreateView(state: Bundle?) {
        // Missing arguments give an empty list instead of failing; the keys match the constants in
        // the companion object.
        items = arguments?.getParcelableArrayList("items") ?: arrayListOf()
        taskNo = arguments?.getString("taskNo")
        reportPresenter = ReportPresenterImp(loading,this)
        // The `!!` throws if no task number was passed; `newInstance` always supplies one.
        jobImp = ConstructItemImp(loading, taskNo!!, this)
        presenter = DeliveryPresenterImp(taskNo!!, this)
        initRecycleView()
        // In history mode the whole container around the confirm button is hidden, not only the
        // button.
        if (SPUtil.getObject("isHistory", false) as Boolean) {
            confirmBtn.parent.let {
                (it as View).visibility = View.GONE
            }
        }
    }

    override fun onCommitedView(data: DeliveryItem?) {
        TODO("Not yet implemented")
    }

    override fun onCommited() {
        TODO("Not yet implemented")
    }

    /**
     * The job list is not used; its arrival only triggers a request for the item list through
     * `jobImp` with `true`.
     */
    override fun onJobsList(data: MutableList<ConstructJob>?) {
        jobImp.getItemList(true)
    }

    /**
     * Only a non-empty list replaces the adapter data and clears the list's background; null or
     * empty data leaves the current view as it is.
     */
    override fun onItemsView(data: MutableList<DeliveryItem>?) {
        data?.let {
            if (it.isNotEmpty()) {
                rvCheckItems.background = null
                adapter.setNewData(it)
            }
        }
    }

    /**
     * History-mode path: pending issues are grouped first, then the saved check items are shown
     * under the same non-empty rule as `onItemsView`.
     */
    override fun onDataGet(bean: ReportBean?) {
        setIssue(bean)
        bean?.deliveryCheck?.apply {
            items?.let {
                if (it.isNotEmpty()) {
                    rvCheckItems.background = null
                    adapter.setNewData(it)
                }
            }
        }
    }

    override fun onFinishedView() {
        TODO("Not yet implemented")
    }

    override fun onTemplateView(tempItems: MutableList<DeliveryItem>?) {
        TODO("Not yet implemented")
    }

    /**
     * 设置异常项目
     */
    private fun setIssue(bean: ReportBean?) {
        // Each issue is added to every group whose title equals its label; if none matches, a new
        // group is built from the issue and copies its abnormal and severity levels. For labels A,
        // B, A this gives two groups, and the second A goes into the first group's items.
        val temp = arrayListOf<ConstructItemOrg>()
        bean?.deliveryCheck?.pendingIssues?.forEach {
            var isExist = false
            for (org in temp) {
                if (it.label == org.title) {
                    org.items.add(it)
                    isExist = true
                }
            }
            if (!isExist) {
                val item = ConstructItemOrg(it)
                item.abnormalLevel = it.abnormalLevel
                item.severityLevel = it.severityLevel
                temp.add(item)
            }
        }

    }

    override fun onItemList(data: MutableList<ConstructItemOrg>) {

    }

    override fun onResume() {
        super.onResume()
        // `isLoad` makes the load run only on the first resume, even when the fragment is resumed
        // again later.
        if (!isLoad) {
            if (SPUtil.getObject("isHistory", false) as Boolean) {
                // History mode reads the stored report under the "deliverycheck" key instead of
                // the live items.
                reportPresenter.getReportData("deliverycheck")
            } else {
                if (items.isEmpty()) {
                    presenter.getCheckItems()
                }
            }
            isLoad = true
        }
    }

    private fun initHeaderAndFooter(header: View, footer: View) {
        // All header and footer text comes from the task currently cached in `UserCache`, not from
        // the arguments.
        val task = UserCache.getInstance().currentTask()
        val taskInfo = task.taskInfo
        header.findViewById<TextView>(R.id.carName).text = taskInfo?.vehicleName
        header.findViewById<TextView>(R.id.carDistance).text = "${taskInfo?.vehicleMileage}KM"
        val carNum = taskInfo?.licensePlateNo
        // The plate is split after its first two characters; for "AB1234" the part "AB" becomes
        // "AB·", giving "AB·1234". `replace` changes every occurrence of those two characters, not
        // only the first one.
        val part1 = carNum?.substring(0, 2)
        val replace = carNum?.let {
            part1?.let { Part1 ->
                it.replace(Part1, "$Part1·")
            }
        }
        header.findViewById<TextView>(R.id.carNumber).text = replace
        footer.findViewById<TextView>(R.id.server).text = "服务顾问-${taskInfo?.serviceAgentName}"
        footer.findViewById<TextView>(R.id.techain).text = "检测技师-${UserCache.getInstance().user?.name}"
        footer.findViewById<TextView>(R.id.storeName).text = taskInfo?.storeName
        // The footer shows the time the view was built, not the time the delivery was completed.
        footer.findViewById<TextView>(R.id.time).text = TimeUtil.format_Time(System.currentTimeMillis())
        //设置门店图片
        val devStore = SPUtil.getModel("store", DevStore::class.java)
        val url = devStore?.organizationLogoImgUrl
        val storeImage = footer.findViewById<RoundImageView>(R.id.storeImage)
        storeImage.setRadius(DensityUtil.dp2px(25f))
        Glide.with(mActivity)
            .load(url)
            .placeholder(R.mipmap.place_holder)
            .into(storeImage)
    }

    private fun initRecycleView() {
        // The header and footer are inflated with no parent, so they take on layout parameters
        // only when the adapter adds them.
        val footer = LayoutInflater.from(mActivity).inflate(R.layout.report_footer, null)
        val header = LayoutInflater.from(mActivity).inflate(R.layout.report_header, null)
        initHeaderAndFooter(header, footer)
        // The adapter starts with the argument items; later results from the presenters replace
        // its data through `setNewData`.
        adapter = DeliveryCheckReportAdapter(R.layout.item_delivery_report, items)
        rvCheckItems.layoutManager = LinearLayoutManager(mActivity)
        rvCheckItems.adapter = adapter
        rvCheckItems.addItemDecoration(
            RecycleViewDivider(
                context, 1,
                DensityUtil.dp2px(1f), Color.GRAY
            )
        )
        adapter.setHeaderView(header)
        adapter.addFooterView(footer)
        confirmBtn.setOnClickListener { onBtnClick(it) }
        cancelBtn.setOnClickListener { onBtnClick(it) }
    }

    private fun onBtnClick(v: View) {
        when (v.id) {
            R.id.confirmBtn -> {
                showAlert(
                    "交车后本次服务将结束，且无法修改所有报告，您确认完工交车吗？",
                    "确认",
                    OnAlertConfirm {
                        complete()
                    }
                )
            }
            R.id.cancelBtn -> {
                // Status 2 is what `complete()` sets after a successful finish, so cancel reopens
                // the check for amends only in that state; otherwise it just closes the activity.
                if (UserCache.getInstance().currentTask().deliveryCheckStatus == 2)
                    editResult()
                else
                    mActivity.finish()
            }
        }
    }

    /**
     * 交车完成
     */
    private fun complete() {
        // The server call runs only after the alert is confirmed. On success it marks the cached
        // task as status 2, posts events 29 and 32, deletes the task's local pictures, opens the
        // QR code screen with mode 5 and closes this activity.
        OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/delivery-checks/finish", taskNo))
            .execute(object : JsonCallback<Base<Any>>(loading) {
                override fun onSuccess(response: Response<Base<Any>>) {
                    UserCache.getInstance().currentTask().deliveryCheckStatus = 2
                    RxBus.getDefault().post(29)
                    RxBus.getDefault().post(32)
                    ViewUtils.showToastInfo("交车成功")
                    //移除图片
                    val pFile = File(FileUtils.getPicDir(taskNo))
                    // The picture folder is deleted only if it exists.
                    if (pFile.exists()) {
                        FileUtils.deleteDir(pFile)
                    }
                    QRCodeActivity.startActivity(taskNo, 5, context!!)
                    mActivity.finish()
                }
            })
    }

    /**
     * 修改结果
     */
    private fun editResult() {
        // On success the cached status goes back to 1, so the confirm flow applies again, and only
        // event 29 is posted before the activity closes.
        OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/delivery-checks/amends", taskNo))
            .execute(object : JsonCallback<Base<Any>>(loading) {
                override fun onSuccess(response: Response<Base<Any>>) {
                    UserCache.getInstance().currentTask().deliveryCheckStatus = 1
                    RxBus.getDefault().post(29)
                    mActivity.finish()
                }
            })
    }

    companion object {
        private const val ARG_PARAM1 = "taskNo"
        private const val ARG_PARAM2 = "items"

        /**
         * The argument keys are the same constants that `finishCreateView` reads, so the two must
         * stay in step.
         */
        fun newInstance(taskNo: String, items: ArrayList<DeliveryItem>) =
            DeliveryReportFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, taskNo)
                    putParcelableArrayList(ARG_PARAM2, items)
                }
            }
    }
}
