/*
 * Shows a vehicle inspection report: a header with a top-view image, the score and a count of
 * abnormal items, a list of merged results grouped by severity, and a footer list of trouble codes
 * grouped by source module. Creation wires the adapter, header, footer and presenters, then
 * requests the trouble codes. The first onResume loads either saved report data or live task
 * detail, depending on a stored flag. Either response path converts items through fillView, which
 * merges, buckets and orders them into adapter rows. A bus event can swap one site's items into
 * the held task.
 */
package com.prilevio.car.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.valnoro.jcamera.util.ScreenUtil
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.ShowResultAdapter
import com.prilevio.car.adapter.TaskCodeAdapter
import com.prilevio.car.dialog.ShareDialog
import com.prilevio.car.interfaces.OnEditBtnClickListener
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.model.DataResultOrg
import com.prilevio.car.model.DiagnosticJob
import com.prilevio.car.model.ItemResult
import com.prilevio.car.model.ReportBean
import com.prilevio.car.model.ReportSite
import com.prilevio.car.model.SiteResult
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.TroubleCode
import com.prilevio.car.model.TroubleCodeOrg
import com.prilevio.car.network.Base
import com.prilevio.car.network.GlideHeader
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.ReportPresenter
import com.prilevio.car.network.mvp.ReportPresenterImp
import com.prilevio.car.network.mvp.TaskPresenter
import com.prilevio.car.network.mvp.TaskPresenterImp
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.GlideUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.view.RecycleViewDivider
import com.prilevio.car.view.ReportItemView
import com.prilevio.car.view.SesameCreditView

import kotlinx.android.synthetic.main.fragment_report.*

class ReportFragment : LazyFragment(), TaskPresenter.TaskView, OnEditBtnClickListener,
        View.OnClickListener, ReportPresenter.ReportView {


    // Header views; they are assigned in initHeader and must exist before any presenter callback
    // writes to them.
    private lateinit var score: TextView
    private lateinit var exceptionItem: TextView
    var scoreParent: LinearLayout? = null
    private lateinit var image: ImageView
    private lateinit var presenter: TaskPresenter
    private lateinit var reportPresenter: ReportPresenter
    private var adapter: ShowResultAdapter? = null
    // Set from the arguments at creation and replaced by onDetailView; null when the fragment was
    // built from a task number only.
    private var task: TaskInfo? = null
    // Written by the item-edit callback and kept as the last item view the user acted on.
    private var editView: ReportItemView? = null
    private var clickPos = 0
    // Becomes true once fillView sees a finished task and is never reset; update passes it to each
    // ReportSite it builds.
    private var finished = false
    private var taskNo: String? = null
    lateinit var coderAdapter: TaskCodeAdapter

    // Delivered on the main thread, so update may touch task state without extra synchronization.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // Events with this code are expected to carry a SiteResult; any other payload type
            // makes the cast throw.
            14 -> {
                val result = event.o as SiteResult
                update(result)
            }
        }
    }


    companion object {
        /**
         * Passes the whole task, so finishCreateView can read taskNo from it without a second
         * argument.
         */
        fun getInstance(task: TaskInfo?, type: Int): ReportFragment {
            val fragment = ReportFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putParcelable("task", task)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Passes only the task number; task stays null until onDetailView supplies one.
         */
        fun getInstance(taskNo: String?, type: Int): ReportFragment {
            val fragment = ReportFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("taskNo", taskNo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_report
    }

    override fun finishCreateView(state: Bundle?) {
        task =
                arguments?.getParcelable("task")
        // A task argument takes priority, and its taskNo is used even when null. If neither
        // argument is present, the `!!` below throws.
        taskNo = if (task != null) task?.taskNo else arguments?.getString("taskNo")
        // Order matters: initHeader and setProblem attach views through `adapter?.`, so without a
        // prior initRecyclerView both would silently attach nothing.
        initRecyclerView()
        initHeader()
        setProblem()
        presenter = TaskPresenterImp(taskNo!!, loading, this)
        reportPresenter = ReportPresenterImp(loading, this)
        // Trouble codes are requested once per view creation, separately from the once-only report
        // load in onResume.
        getCode()

    }

    override fun onResume() {
        super.onResume()
        // isLoad prevents a reload on every resume, so returning to the fragment keeps the data
        // already shown.
        if (!isLoad) {
            val isHistory = SPUtil.getObject("isHistory", false)
            // The history flag sends the request to the report presenter, whose answer arrives in
            // onDataGet. Otherwise the task presenter answers in onDetailView.
            if (isHistory) {
                reportPresenter.getReportData("inspection")
            } else {
                presenter.getTaskDetail()
            }
            isLoad = true
        }
    }

    override fun initRecyclerView() {
        // Starts empty; fillView later replaces the whole list with setNewData.
        val list = ArrayList<DataResultOrg>()
        adapter = ShowResultAdapter(list)
        val decoratorTwo = RecycleViewDivider(
                mActivity, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(1F),
                mActivity.resources.getColor(R.color.main_bg)
        )
        rvResult.addItemDecoration(decoratorTwo)
        rvResult.layoutManager = LinearLayoutManager(context)
        rvResult.adapter = adapter
    }

    private fun fillView(items: List<ItemResult>?) {
        val hot = ArrayList<DataResultOrg>()
        val slight = ArrayList<DataResultOrg>()
        val advise = ArrayList<DataResultOrg>()
        val normal = ArrayList<DataResultOrg>()
        val filter = ArrayList<DataResultOrg>()
        // finished is sticky: once any pass sees a finished status, it stays true.
        if (task?.status == "finished") {
            finished = true
        }
        var exceptionCount = 0
        // exceptionCount counts raw items before merging. For example, three items with
        // abnormalLevel 100, 50 and 10 give "2项", even if the first two later merge into one row.
        items?.forEach { result ->
            if (result.abnormalLevel != 10) {
                exceptionCount++
            }

            // merge results that share the same advice (or the same site when normal)
            var hasExist = false
            // The key is the advice text, or the item name when there is no advice. Normal items
            // (severity 10) also join any row whose label equals their siteId as text. Every
            // matching row is updated, not just the first.
            filter.forEach { org ->
                val k = if (result.maintenanceAdvice.isNullOrEmpty()) {
                    result.name
                } else {
                    result.maintenanceAdvice
                }
                if (org.label == k || (result.severityLevel == 10 && org.label == result.siteId.toString())) {
                    hasExist = true
                    // A merged row keeps the highest abnormal and severity levels seen so far,
                    // mirrored into its per-site sub-entry. If siteOrgs has no entry for this
                    // siteId, the safe calls skip that update and the item is not added.
                    if (result.abnormalLevel > org.abnormalLevel) {
                        org.abnormalLevel = result.abnormalLevel
                        org.siteOrgs?.get(result.siteId)?.abnormalLevel = org.abnormalLevel
                    }
                    if (result.severityLevel > org.severityLevel) {
                        org.severityLevel = result.severityLevel
                        org.siteOrgs?.get(result.siteId)?.severityLevel = org.severityLevel
                    }
                    org.siteOrgs?.get(result.siteId)?.items?.add(result)
                }
            }
            if (!hasExist) {
                // The first item with a new key becomes the row that later items merge into.
                filter.add(DataResultOrg(result))
            }
        }

        filter.forEach { result ->

            when (result.severityLevel) {
                10 -> {
                    normal.add(result)
                }
                20, 40 -> {
                    result.pos = slight.size
                    slight.add(result)
                }
                80 -> {
                    result.pos = advise.size
                    advise.add(result)
                }
                100 -> {
                    result.pos = hot.size
                    hot.add(result)
                }
            }
        }

        exceptionItem.text = "${exceptionCount}项"

        // Sections are emitted in the order hot, advise, slight, each preceded by a title row
        // whose itemCount is the bucket size. Empty buckets get no title.
        val tempList = ArrayList<DataResultOrg>()
        if (hot.isNotEmpty()) {
            val title = DataResultOrg()
            title.itemCount = hot.size
            title.title = "急需处理"
            tempList.add(title)
            tempList.addAll(hot)
        }
        if (advise.isNotEmpty()) {
            val title = DataResultOrg()
            title.itemCount = advise.size
            title.title = "建议处理"
            tempList.add(title)
            tempList.addAll(advise)
        }
        if (slight.isNotEmpty()) {
            val title = DataResultOrg()
            title.title = "轻微异常"
            title.itemCount = slight.size
            tempList.add(title)
            tempList.addAll(slight)
        }
        // drop normal entries whose site already appears among the abnormal ones
        var i = 0
        // i only advances when nothing was removed, because a removal shifts the next element into
        // index i. For example, with [A, B] where A's site is already listed, A is removed and B
        // is then checked at index 0.
        while (i < normal.size) {
            val org = normal[i]
            var equal = false
            tempList.forEach {

                if (org.siteId == it.siteId) {
                    normal.remove(org)
                    equal = true
                }
            }
            if (!equal) {
                i++
            }
        }

        if (normal.isNotEmpty()) {

            val title = DataResultOrg()
            title.title = "正常良好"
            title.itemCount = normal.size
            tempList.add(title)
            // pos is assigned after the filtering, so the remaining normal rows are numbered
            // 0..n-1 without gaps.
            normal.forEachIndexed { index, organization ->
                organization.pos = index
                tempList.add(organization)
            }

        }
        adapter?.setNewData(tempList)
    }

    private fun initHeader() {
        val inflate =
                LayoutInflater.from(context).inflate(R.layout.report_header_view, null)
        image = inflate.findViewById(R.id.image)
        val params = image.layoutParams as LinearLayout.LayoutParams
        // The image spans the screen width minus 20dp, and its height keeps a 640:762 ratio. For
        // example, a width of 1060px gives a height of 1060*762/640 = 1262px after integer
        // division.
        params.width = ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(20F)
        params.height = params.width * 762 / 640
        image.layoutParams = params
        exceptionItem = inflate.findViewById(R.id.exceptionItem) as TextView
        score = inflate.findViewById(R.id.score) as TextView
        scoreParent = inflate.findViewById(R.id.scoreView)
        adapter?.addHeaderView(inflate)
    }


    private fun setProblem() {
        val view =
                LayoutInflater.from(mActivity).inflate(R.layout.report_footer_view, null)
        val rvProblem: RecyclerView = view.findViewById(R.id.rvProblem)
        // Starts with an empty list, which getCode replaces when the server returns at least one
        // code.
        coderAdapter = TaskCodeAdapter(R.layout.item_old_issue, ArrayList())
        rvProblem.layoutManager = LinearLayoutManager(mActivity)
        rvProblem.isNestedScrollingEnabled = false
        rvProblem.adapter = coderAdapter
        adapter?.addFooterView(view)
    }


    override fun onJobView(data: List<ConstructJob>?) {

    }

    override fun onDiagJobView(data: List<DiagnosticJob>?) {

    }

    // Records the index of the last selected site bean whose siteId equals i. If none matches,
    // clickPos keeps its previous value.
    override fun onClick(view: ReportItemView?, i: Int) {
        editView = view
        task?.selectedSiteBeans?.forEachIndexed { index, selectedSiteBean ->
            if (selectedSiteBean.siteId == i) {
                clickPos = index
            }
        }
    }

    private fun update(site: SiteResult) {
        val hot = ArrayList<ReportSite>()
        val notice = ArrayList<ReportSite>()
        val all = ArrayList<ReportSite>()
        task?.inspectedSites?.forEach { result ->
            val hotSite =
                    ReportSite(result.name, result.siteId, finished)
            val noticeSite =
                    ReportSite(result.name, result.siteId, finished)
            val allSite =
                    ReportSite(result.name, result.siteId, finished)
            // Replaces the stored items of the matching inspected site inside task, so later reads
            // of task see the updated site.
            if (result.id == site.id) {
                result.inspectedSiteItems = site.inspectedSiteItems
            }
            result.inspectedSiteItems?.forEach {
                when (it.abnormalLevel) {
                    100 -> {
                        hotSite.listItem.add(it)
                    }
                    50 -> {
                        noticeSite.listItem.add(it)
                    }
                    10 -> {
                        allSite.listItem.add(it)
                    }
                }
            }
            if (allSite.listItem.isNotEmpty()) {
                all.add(allSite)
            }
            if (hotSite.listItem.isNotEmpty()) {
                hot.add(hotSite)
            }
            if (noticeSite.listItem.isNotEmpty()) {
                notice.add(noticeSite)
            }
        }
    }

    override fun onDetailView(taskInfo: TaskInfo) {
        task = taskInfo
        // Falls back to "0分" when the task has no score.
        score.text = task?.inspectionScore ?: "0分"

        // Status 2 uses the report-number image path, and every other status uses the task-number
        // path. The timestamp query makes each load a distinct URL, so Glide cannot serve an older
        // cached picture.
        if (task == null || task?.inspectionStatus != 2) {
            val url = "https://gateway.carshop.example/api/inspection-tasks/${task?.taskNo}/car-topview.PNG"
            GlideUtil.instance.glideLoad(
                    mActivity, GlideUrl("$url?timestamp=${System.currentTimeMillis()}",
                    GlideHeader()), image, null
            )
        } else {
            val url = "https://gateway.carshop.example/car-topviews/${task?.reportNo}.PNG"
            GlideUtil.instance.glideLoad(
                    mActivity, GlideUrl("$url?timestamp=${System.currentTimeMillis()}",
                    GlideHeader()), image, null
            )

        }

        val list = ArrayList<ItemResult>()
        // Only sites with inspectionType 1 contribute items; sites of other types are skipped
        // entirely.
        task?.inspectedSites?.forEach {
            if (it.inspectionType == 1) {
                it.inspectedSiteItems?.let { its ->
                    list.addAll(its)
                }
            }
        }
        // custom issues get synthetic site ids so they don't collide with real sites
        task?.customIssues?.forEachIndexed { index, issue ->
            val itemResult = ItemResult()
            // Custom issues take consecutive site ids from 9527 upward by index, so the third
            // issue gets 9529. They then merge and bucket through fillView like ordinary items.
            itemResult.siteId = index + 9527
            itemResult.name = issue.siteName
            itemResult.siteName = issue.siteName
            itemResult.siteItemName = issue.itemName
            itemResult.maintenanceAdvice = issue.maintenanceAdvice
            itemResult.severityLevel = issue.severityLevel
            itemResult.abnormalLevel = issue.abnormalLevel
            itemResult.optionLabel = issue.inspectionResult
            itemResult.medias = issue.medias
            itemResult.customIssue = true
            list.add(itemResult)
        }
        fillView(list)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.cyterio.inspectionkit.R.id.back_btn -> {
                mActivity.finish()
            }
        }
    }

    // The dialog receives the current task, which may still be null if no detail has arrived.
    fun showDialog() {
        ShareDialog(mActivity, task).show()
    }

    override fun onDataGet(bean: ReportBean?) {
        // Prefers the report-number image path whenever the task has a report number, otherwise
        // builds it from taskNo. Unlike onDetailView, this path shows a placeholder while loading.
        val url = if (task?.reportNo != null) {
            "https://gateway.carshop.example/car-topviews/${task?.reportNo}.PNG"
        } else {
            "https://gateway.carshop.example/api/inspection-tasks/${taskNo}/car-topview.PNG"
        }
        Glide.with(mActivity)
                .load(GlideUrl("$url?timestamp=${System.currentTimeMillis()}", GlideHeader()))
                .placeholder(R.mipmap.place_holder)
                .into(image)
        val list = bean?.inspection?.items
        fillView(list)
        // The score text is built from the raw value, so a missing score renders as "null分".
        score.text = "${bean?.inspection?.score}分"
    }


    // Replaces any previous score view so that only one SesameCreditView is ever shown at 300dp
    // square.
    private fun addScoreView(score: Int) {
        scoreParent?.removeAllViews()
        val params =
                LinearLayout.LayoutParams(DensityUtil.dp2px(300F), DensityUtil.dp2px(300F))
        val view = SesameCreditView(mActivity, score)
        view.layoutParams = params
        scoreParent?.addView(view)
    }


    private fun getCode() {
        // URLUtils fills the task number into the path placeholder.
        val url =
                URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/trouble-codes", taskNo)
        OkGo.get<Base<List<TroubleCode>>>(url)
                .execute(object : JsonCallback<Base<List<TroubleCode>>>() {
                    override fun onSuccess(response: Response<Base<List<TroubleCode>>>) {
                        // An empty code list leaves the footer adapter with its empty initial
                        // data.
                        if (response.body().response.isNotEmpty()) {
                            // group codes by source module, codes with a value first
                            val filter = ArrayList<TroubleCodeOrg>()
                            response.body().response.forEach { code ->
                                var hasExist = false
                                filter.forEach {
                                    // Codes join the existing group that has the same
                                    // sourceModuleName.
                                    if (code.sourceModuleName == it.name) {
                                        hasExist = true
                                        it.data.add(code)
                                    }
                                }
                                // A new group whose first code has a non-empty code value is
                                // inserted at the front, otherwise it is appended. Coded groups
                                // therefore appear in reverse order of first sight: coded modules
                                // A then B display as B, A.
                                if (!hasExist) {
                                    val org = TroubleCodeOrg(code)
                                    if (!code.code.isNullOrEmpty()) {
                                        filter.add(0, org)
                                    } else {
                                        filter.add(org)
                                    }

                                }

                            }
                            coderAdapter.setNewData(filter)
                        }
                    }
                })
    }
}
