/*
 * Shows an inspection report as a RecyclerView of grouped results, with a header for vehicle
 * details and score and an optional footer listing trouble codes. finishCreateView reads the
 * arguments that choose history or preview mode and the view type, and these decide which bottom
 * buttons show and what their labels say. onResume then asks ReportPresenterImp for report data
 * and TroubleCodeImp for codes, once per fragment. Results come back through onDataGet and
 * onCodesGot. fillView merges the report items, sorts them into severity sections and fills
 * summary, which finishMission later sends when a flow is finished. In preview mode the adapter
 * also follows the task's product manager state.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.HistoryReportActivity
import com.cyterio.inspectionkit.activity.InspectionActivity
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.activity.ReportPushedActivity
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.adapter.ShowResultAdapter
import com.cyterio.inspectionkit.adapter.TaskCodeAdapter
import com.cyterio.inspectionkit.databinding.FragmentReportBinding
import com.cyterio.inspectionkit.databinding.ReportHeaderViewBinding
import com.cyterio.inspectionkit.model.DataResultOrg
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.model.ReportSite
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.TroubleCodeOrg
import com.cyterio.inspectionkit.network.mvp.CodePresenter
import com.cyterio.inspectionkit.network.mvp.ReportPresenter
import com.cyterio.inspectionkit.network.mvp.ReportPresenterImp
import com.cyterio.inspectionkit.network.mvp.TroubleCodeImp
import com.cyterio.inspectionkit.product.manager.TaskProductManagerRegistry
import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.view.SesameCreditView
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.ProductVM
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * The fragment is the click listener and the view for both presenters, so the presenters report
 * back through onDataGet, onFinished, onEdit and onCodesGot here.
 */
class ReportFragment: BaseFragment<FragmentReportBinding>(true), View.OnClickListener, ReportPresenter.ReportView, CodePresenter.CodeView {
    companion object{
        const val kIsHistory = "isHistory"
        const val kReportNo = "report_no"
        const val kViewType = "view_type"
        const val kFaultRelatedSiteName = "maintenanceAdvice"
        const val customIssueId = 9527768

        /**
         * Callers put kViewType, kIsHistory, "taskNo", kReportNo and kFaultRelatedSiteName in the
         * bundle, because finishCreateView and onResume read them from the arguments.
         */
        fun getInstance(b: Bundle): ReportFragment {
            return ReportFragment().apply {
                arguments = b
            }
        }
    }

    var adapter: ShowResultAdapter? = null
    private lateinit var headerBinding: ReportHeaderViewBinding
    private var finished = false
    private var reportPresenter: ReportPresenterImp? = null
    lateinit var coderAdapter: TaskCodeAdapter
    /**
     * Read from AppCache once, when the fragment is constructed; onClick reads AppCache.get().flow
     * again instead of using this field.
     */
    private var mCurrentFlow: TaskFlow? = AppCache.get().flow
    /**
     * Section counts in the order urgent, suggested, minor, good, rebuilt by each fillView call;
     * finishFlow receives an empty list if the report has not loaded yet.
     */
    private val summary = arrayListOf<Int>()
    private var footer: View? = null
    private var codePresenter: TroubleCodeImp?  = null
    private var isHistoryReport = false
    private var taskNo: String? = null
    private var faultRelateSiteName: List<String> = emptyList()
    private lateinit var productVM: ProductVM
    /**
     * Keeps 34569 only when there are no arguments; with arguments but no kViewType key, getInt
     * yields 0, which takes the else branch in finishCreateView.
     */
    private var viewType = 34569

    /**
     * Event 14 must carry a SiteResult and TYPE_CONFIRM_PRODUCT must carry a Bundle, because the
     * unchecked casts throw ClassCastException for any other object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            14 -> {
                val s = (event.obj) as SiteResult
                update(s)
            }

            EventType.TYPE_CONFIRM_PRODUCT -> {
                val bundle = event.obj as Bundle
                // A missing "editPos" key reads as 0, so the first row would be redrawn.
                val pos = bundle.getInt("editPos")
                adapter?.notifyItemChanged(pos)
            }
        }
    }

    override fun finishCreateView(state: Bundle?) {
        arguments?.let {
            viewType = it.getInt(kViewType)
            isHistoryReport = it.getBoolean(kIsHistory)
            // A task known to the fragment takes priority; the "taskNo" argument is used only when
            // task is null.
            taskNo = if (task != null) task?.taskNo else it.getString("taskNo")
            faultRelateSiteName = it.getStringArrayList(kFaultRelatedSiteName) ?: emptyList()
        }

        if (!isHistoryReport) {
            initToolBar()
            setTitle("预览报告")
            // When linked site names are passed, the bottom buttons are hidden, and
            // initRecyclerView builds the adapter in the same mode as a history report.
            binding.llBottom.visibility = if (faultRelateSiteName.isNotEmpty()) View.GONE else View.VISIBLE
            binding.finishBtn.setOnClickListener(this)
            binding.editBtn.setOnClickListener(this)
        }

        codePresenter = TroubleCodeImp(loading, this)
        // This must run before initHeader and setProblem, because the header is attached to the
        // adapter created here and headerBinding has to exist before onDataGet arrives.
        initRecyclerView()
        initHeader()
        setProblem()
        reportPresenter = ReportPresenterImp(loading!!, this)

        mCurrentFlow?.template?.conf?.categories?.get(0)?.groups?.forEach {
        }

        productVM = ViewModelProvider(requireActivity()).get(ProductVM::class.java)
        // A saved state of 5 redraws only the row stored in clickParentPos, which onProductAction
        // sets before it asks for the deletion.
        productVM.savedState.observe(this) { tag ->
            if (tag == 5) {
                adapter?.notifyItemChanged(
                    clickParentPos,
                    Bundle().apply { putString("payload", "deleteProduct") } // 局部刷新
                )
            }
        }

        // The label strings set here also serve as action keys, because finishMission picks its
        // call by comparing the button text. For 34569, a report already pushed (status 2) gets
        // "分享报告", a task whose flows are all done gets "推送检测报告", and any other task hides the
        // button.
        when(viewType){
            4857->{
                if (task?.finished() == true ) {
                    binding.editBtn.visibility = View.GONE
                }
                binding.finishBtn.text = "分享报告"
            }
            34569->{
                binding.editBtn.visibility = View.GONE
                if(task?.inspectionStatus==2){
                    binding.finishBtn.text = "分享报告"
                }else{
                    if(flowFinishedAll){
                        binding.finishBtn.text = "推送检测报告"
                    }else{
                        binding.finishBtn.visibility = View.GONE
                    }
                }
            }
            else->{}
        }
    }

    /**
     * Returns false at the first flow whose status is "inprogress", and true when there is no task
     * or no flows; for example, statuses ["finished", "inprogress"] give false.
     */
    private val flowFinishedAll:Boolean
        get(){
            task?.inspectionFlows?.forEach {
                if(it.status == "inprogress"){
                    return false
                }
            }
            return true
        }

    override fun onResume() {
        super.onResume()
        // isLoad is set only after the requests are issued, so returning to this fragment does not
        // fetch the data again.
        if (!isLoad) {
            if (isHistoryReport) {
                // A history report is loaded by the kReportNo argument, and its codes are fetched
                // only when HistoryReportActivity.OBD_INSPECTION is set.
                reportPresenter?.getReportData("inspection",arguments?.getString(kReportNo))
                if (HistoryReportActivity.OBD_INSPECTION) codePresenter?.getCodes(taskNo)
            } else {
                // 已成为历史检测单，读取报告信息
                if (task?.inspectionStatus == 2) {
                    // A task with inspectionStatus 2 already has a stored report, so that report
                    // is read by the task's reportNo instead of building a preview.
                    reportPresenter?.getReportData("inspection", task?.reportNo)
                } else {
                    reportPresenter?.synthesizedReport(taskNo,"inspection") // 读取预览报告
                }
                if (task?.isObdInspected == true) codePresenter?.getCodes(taskNo)
            }
            isLoad = true
        }
    }

    override fun initRecyclerView() {
        // The second argument is true whenever linked site names were given; otherwise it is the
        // history flag.
        adapter = ShowResultAdapter(arrayListOf(), if (faultRelateSiteName.isNotEmpty()) true else isHistoryReport)
        if (!isHistoryReport) {
            // 非历史报告：绑定任务的产品清单并在其变化时刷新
            taskNo?.takeIf { it.isNotBlank() }?.let { safeTaskNo ->
                val productMgr = TaskProductManagerRegistry.get(safeTaskNo)
                adapter?.productItemsProvider = {
                    productMgr.currentItems()
                }

                // Each emitted state triggers a full refresh. Collecting suspends while the flow
                // stays open, so load runs in its own coroutine, and both coroutines end with the
                // fragment's lifecycle.
                lifecycleScope.launch {
                    productMgr.state.collectLatest {
                        adapter?.notifyDataSetChanged()
                    }
                }

                lifecycleScope.launch {
                    productMgr.load()
                }
            }
        }
        if (isHistoryReport) binding.rvResult.setPadding(0, DensityUtil.dp2px(10f), 0, 0)
        binding.rvResult.layoutManager = LinearLayoutManager(context)
        binding.rvResult.adapter = adapter

        // Remove stores the row position before the delete request so the savedState observer can
        // redraw that row; OpenDetail opens the product page; any other action is ignored.
        adapter?.onProductAction = { productUiItem, action, pos ->
            if(action==ProductManifestAction.Remove){
                clickParentPos = pos
                productVM.deleteProductTaskSingle(productUiItem,"inspection_preview")
            }else if (action==ProductManifestAction.OpenDetail){
                ProductActivity.startActivity(requireActivity(),productUiItem.productId)
            }
        }
    }

    private var clickParentPos: Int = 0
    private var clickPos: Int = 0

    /**
     * Rebuilds the whole list on every call. A null or empty array produces no rows, and the empty
     * branch then shows the placeholder background without replacing the adapter's data.
     */
    private fun fillView(array: MutableList<ItemResult>?) {
        summary.clear()
        val miniTable = arrayListOf<DataResultOrg>() //建议处理
        val normalTable = arrayListOf<DataResultOrg>() //轻微异常
        val goodTable = arrayListOf<DataResultOrg>() //良好
        val stop = arrayListOf<DataResultOrg>() //急需处理
        // finished is only ever set to true, here; update passes it into every ReportSite it
        // builds.
        if (task?.status == "finished") {
            finished = true
        }
        val finalTable = arrayListOf<DataResultOrg>() // 真正添加到adapter的table
        // filtersIds collects the siteId of every item whose abnormalLevel is not 10.
        // filtersAbnormal counts those items, not sites, and the header shows that count.
        val filtersIds = arrayListOf<Int>()
        var filtersAbnormal = 0
        array?.forEach {
            // 非默认视图下，跳过属于其他流程且不在关联部位中的数据
            if (viewType != 34569 && !it.flowId.isNullOrEmpty() && mCurrentFlow?.id != it.flowId && faultRelateSiteName.isNotEmpty() && !faultRelateSiteName.contains(it.siteName)) return@forEach


            if (it.abnormalLevel != 10) {
                filtersIds.add(it.siteId) // 用于过滤正常良好数据
                filtersAbnormal++
            }

            // Rows are merged by title. Two level-100 items from sites 3 and 7 with the same
            // maintenanceAdvice become one row, and a level-10 item on site 3 gets the title "3".
            // A null advice becomes "null", so all such items share a row.
            val title = if (it.abnormalLevel > 10) {
                it.maintenanceAdvice.toString() // 异常项以统一维修建议作为聚合标题
            } else {
                it.siteId.toString()
            }
            val x = finalTable.find { f -> f.label == title }
            if (x  != null) {
                // Merging keeps the highest level of both kinds. For example, a row at severity 40
                // that receives an item at 80 becomes 80, and its siteOrgs entry under the same
                // title is kept in step.
                if (it.abnormalLevel > x.abnormalLevel) { // 统一维修建议中取综合判定最严重级别展示
                    x.abnormalLevel = it.abnormalLevel
                    x.siteOrgs?.get(title)?.abnormalLevel = x.abnormalLevel
                }
                if (it.severityLevel > x.severityLevel) {
                    x.severityLevel = it.severityLevel
                    x.siteOrgs?.get(title)?.severityLevel = x.severityLevel
                }
                x.siteOrgs?.get(title)?.items?.add(it)
            } else {
                finalTable.add(DataResultOrg(it))
            }

        }

        // Sections follow severityLevel: 100 is urgent, 80 is suggested, 40 and 20 are minor, and
        // 10 is good. Any other value is dropped, even though the rows were merged by
        // abnormalLevel. pos is the row's index within its section.
        finalTable.forEach {
            when (it.severityLevel) {
                100 -> {
                    it.pos = stop.size
                    stop.add(it)
                }
                80 -> {
                    it.pos = miniTable.size
                    miniTable.add(it)
                }
                40, 20 -> {
                    it.pos = normalTable.size
                    normalTable.add(it)
                }
                10 -> {
                    // If site 5 has an abnormal item and a good item, the good row for site 5 is
                    // left out, so the site appears only in the abnormal sections.
                    if (!filtersIds.contains(it.siteId)) {
                        goodTable.add(it)
                    }
                }
            }
        }
        summary.add(stop.size)
        summary.add(miniTable.size)
        summary.add(normalTable.size)
        summary.add(goodTable.size)

        headerBinding.exceptionItem.text = "${filtersAbnormal}项"

        val result = arrayListOf<DataResultOrg>()

        // Each non-empty section adds a title row with its itemCount, followed by its rows, in the
        // order urgent, suggested, minor, good.
        if (stop.isNotEmpty()) {
            val dataResultOrg = DataResultOrg().apply {
                itemCount = stop.size
                title = "急需处理"
            }
            result.add(dataResultOrg)
            result.addAll(stop)
        }

        if (miniTable.isNotEmpty()) {
            val dataResultOrg = DataResultOrg().apply {
                itemCount = miniTable.size
                title = "建议处理"
            }
            result.add(dataResultOrg)
            result.addAll(miniTable)
        }

        if (normalTable.isNotEmpty()) {
            val dataResultOrg = DataResultOrg().apply {
                title = "轻微异常"
                itemCount = normalTable.size
            }
            result.add(dataResultOrg)
            result.addAll(normalTable)
        }

        if (goodTable.isNotEmpty()) {
            val dataResultOrg = DataResultOrg().apply {
                title = "正常良好"
                itemCount = goodTable.size
            }
            result.add(dataResultOrg)
            goodTable.forEachIndexed { index, it ->
                it.pos = index
                result.add(it)
            }
        }
        if (result.isEmpty()) {
            binding.rvResult.setBackgroundResource(R.mipmap.img_null)
        } else {
            binding.rvResult.setBackgroundResource(R.color.white)
            // A non-empty result has at least one title row and one data row, so a size below 3
            // means exactly [title, row], and both start expanded.
            if (result.size < 3) {
                result[0].expand = true
                result[1].expand = true
            }
            adapter?.setNewData(result)
        }
    }

    /**
     * The header stays attached but hidden in history mode, so headerBinding is always available
     * when onDataGet writes the score.
     */
    private fun initHeader() {
        val headerView =
            LayoutInflater.from(context).inflate(R.layout.report_header_view, null)
        if (isHistoryReport) {
            headerView.visibility = View.GONE
        } else {
            headerView.visibility = View.VISIBLE
        }
        headerBinding = ReportHeaderViewBinding.bind(headerView)
        adapter?.setHeaderView(headerView)
        GlideUtil.getInstance().glideLoad(context, task?.vehicleBrandLogo, headerBinding.ivLogo, null)
        headerBinding.carName.text = task?.vehicleName
        headerBinding.carDistance.text = "${task?.vehicleMileage}km"
        headerBinding.carNumber.text = VinUtil.getPlateNo(task?.licensePlateNo)
    }

    /**
     * The footer is built here but added to the adapter only when onCodesGot receives codes.
     * Nested scrolling is turned off so the inner list does not scroll separately inside the outer
     * one.
     */
    private fun setProblem() {
        footer = LayoutInflater.from(mActivity).inflate(R.layout.report_footer_view, null)
        val rvProblem = footer!!.findViewById<RecyclerView>(R.id.rvProblem)
        coderAdapter = TaskCodeAdapter(R.layout.item_old_issue, arrayListOf())
        rvProblem.layoutManager = LinearLayoutManager(mActivity)
        rvProblem.isNestedScrollingEnabled = false
        rvProblem.adapter = coderAdapter
    }

    /*
     * 动态更新结果数据
     */
    private fun update(site: SiteResult) {
        // Replaces the inspected items of the site whose id matches the event, then sorts each
        // site's items into buckets for abnormalLevel 100, 50 and 10. Other levels are left out,
        // and a site gets a bucket only for levels it has.
        val exceptionSites = arrayListOf<ReportSite>()
        val sparingSites = arrayListOf<ReportSite>()
        val goodSites = arrayListOf<ReportSite>()
        task?.inspectedSites?.forEach {
            val exceptionSite = ReportSite(it.name, it.siteId, finished)
            val sparingSite = ReportSite(it.name, it.siteId, finished)
            val goodSite = ReportSite(it.name, it.siteId, finished)
            if (it.id == site.id) it.inspectedSiteItems = site.inspectedSiteItems //更新
            it.inspectedSiteItems?.forEach { item ->
                when (item.abnormalLevel) {
                    100 -> exceptionSite.listItem.add(item)
                    50 -> sparingSite.listItem.add(item)
                    10 -> goodSite.listItem.add(item)
                }
            }
            if (goodSite.listItem.isNotEmpty()) goodSites.add(goodSite)
            if (exceptionSite.listItem.isNotEmpty()) exceptionSites.add(exceptionSite)
            if (sparingSite.listItem.isNotEmpty()) sparingSites.add(sparingSite)
        }
    }

    override fun onClick(v: View) {
        // Repeated taps that isFastClick reports are ignored.
        if (isFastClick(v)) return
        when (v.id) {
            R.id.editBtn -> {
                val flow = AppCache.get().flow
                // A finished flow is amended only after the user confirms; any other flow status
                // just closes the host activity.
                if(flow?.status== "finished"){
                    showAlert("此报告已发送给客户,确定要修改它吗？","确定"){
                        editResult(flow?.id.toString())
                    }
                }else{
                    requireActivity().finish()
                }
            }
            R.id.finishBtn -> {
                // The button's current label decides what finishMission does.
                finishMission(binding.finishBtn.text.toString())
            }
        }
    }

    /**
     * A null bean passes null to fillView, which shows the empty placeholder; the score view is
     * drawn only when a score is present.
     */
    override fun onDataGet(bean: ReportBean?) {
        GlideUtil.getInstance().glideLoad(context, task?.vehicleBrandLogo, headerBinding.ivLogo, null)
        bean?.productReferrals?.let {
            adapter?.setConfirmation(it)
        }
        // The technician name is shown only in preview mode, and only when a current flow exists.
        if (!isHistoryReport && mCurrentFlow!=null) {
            setRightText("检测技师:${mCurrentFlow?.assignedTo?.name}")
        }
        fillView(bean?.inspection?.items?.toMutableList())
        headerBinding.score.text = "${bean?.score}分"
        bean?.score?.let {
            addScoreView(it.toFloat())
        }
    }

    /**
     * Marks the cached task with inspectionStatus 2, the value that finishCreateView and onResume
     * treat as an already-pushed report. It then closes InspectionActivity and the host activity
     * and opens ReportPushedActivity.
     */
    override fun onFinished(msg: String?) {
        AppCache.get().task?.inspectionStatus = 2
        AppManager.get().finishActivity(InspectionActivity::class.java)
        ReportPushedActivity.startActivity(taskNo,0,mActivity)
        requireActivity().finish()
    }

    /**
     * Puts the flow back to "inprogress" and the task to status 1, then reopens InspectionActivity
     * and closes this screen.
     */
    override fun onEdit() {
        mCurrentFlow?.status = "inprogress"
        AppCache.get().task?.inspectionStatus = 1
        activity?.let {
            InspectionActivity.startActivity(it)
        }
        activity?.finish()
    }

    private fun addScoreView(point: Float) {
        // Old views are removed first, so repeated onDataGet calls do not stack several 100dp
        // score views.
        headerBinding.scoreView.removeAllViews()
        val layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(100f), DensityUtil.dp2px(100f))
        val creditView = SesameCreditView(mContext, point)
        creditView.layoutParams = layoutParams
        headerBinding.scoreView.addView(creditView)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_report
    }

    /**
     * Both presenters are cleared on detach.
     */
    override fun onDetach() {
        super.onDetach()
        codePresenter?.clear()
        reportPresenter?.clear()
    }

    override fun onCodesGot(codes: MutableList<TroubleCodeOrg>?) {
        // The footer is attached only when there is at least one code, so reports without codes
        // show no footer.
        if (!codes.isNullOrEmpty()) {
            footer?.let { adapter?.addFooterView(it) }
            coderAdapter.setNewData(codes)
        }
    }

    private fun editResult(id: String) {
        // The cached task is set back to status 1 before the amend request is sent for the given
        // flow id.
        AppCache.get().task?.inspectionStatus = 1
        reportPresenter?.amendFlow(2,taskNo,id)
    }

    /**
     * The labels must match the strings set in finishCreateView. "分享报告" opens the QR share screen,
     * "推送检测报告" pushes the whole report, and any other label finishes the current flow with the
     * summary counts.
     */
    private fun finishMission(action: String) {
        when(action){
            "分享报告"->{
                ShareQrCodeActivity.startActivity(0,context)
            }
            "推送检测报告"->{
                reportPresenter?.finishMission("inspections",taskNo)
            }
            else->{
                reportPresenter?.finishFlow(2,taskNo,mCurrentFlow?.id.toString(),summary)
            }
        }
    }
}
