/*
 * Shows the pre-inspection report for a task, either live from locally cached inspection results
 * or as a history report fetched through ReportPresenterImp. finishCreateView runs initView, which
 * creates the adapters, the presenter and the header first; setDashBord/setFaced or onDataGet then
 * fill them. Dashboard items appear only when their abnormal level is above 10. Facade photos are
 * merged into one row per site name. The share and edit buttons either finish the mission, after
 * checking that required facade sites have photos, or reopen editing through the presenter
 * callbacks onFinished and onEdit.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PreInspectionActivity
import com.cyterio.inspectionkit.activity.ReportPushedActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.adapter.DashBordAdapter
import com.cyterio.inspectionkit.adapter.FacedReportAdapter
import com.cyterio.inspectionkit.adapter.ReportDashBordAdapter
import com.cyterio.inspectionkit.databinding.FragmentPreCheckReportBinding
import com.cyterio.inspectionkit.facade.FacadeSiteRequirementResolver
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.FacedReportItem
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.network.mvp.ReportPresenter
import com.cyterio.inspectionkit.network.mvp.ReportPresenterImp
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.view.CustomWebView
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * Acts as the presenter's report view and as the click handler for the report buttons.
 */
class PreCheckReportFragment : BaseFragment<FragmentPreCheckReportBinding>(true),
    ReportPresenter.ReportView,
    View.OnClickListener {
    /**
     * Set only by newInstance; it chooses the adapter type, whether data comes from the cache or
     * the network, and whether the header is shown.
     */
    private var isHistory = false

    /**
     * In history mode the header is hidden and no toolbar or title is set up.
     */
    override fun finishCreateView(state: Bundle?) {
        if (view != null) {
            binding.fragment = this
        }
        if (isHistory) {
            binding.header.root.visibility = View.GONE
        } else {
            initToolBar()
            setTitle("预检报告")
        }
        initView()
    }

    /**
     * Hides the whole container around the signature image when there is no URL, rather than
     * leaving an empty image.
     */
    private fun loadSignature(url: String?) {
        if (url.isNullOrEmpty()) {
            (binding.imgSignature.parent as View).isVisible = false
        } else {
            (binding.imgSignature.parent as View).isVisible = true
            GlideUtil.instance.glideLoad(context, url, binding.imgSignature)
        }
    }


    private var presenter: ReportPresenterImp? = null
    /**
     * initRecycleView must run before setDashBord, setFaced or onDataGet, because those cast the
     * adapters it installs.
     */
    private fun initView() {
        loadSignature(task?.preInspectionSignatureImgUrl)
        initRecycleView()
        presenter = ReportPresenterImp(loading!!, this)

        if (task?.vehicleImageUrl.isNullOrEmpty().not()) {
            GlideUtil.instance.glideLoad(
                context, task?.vehicleImageUrl, binding.header.ivImage
            )
        }

        // Only the live report reads the task's dashboard photo and cached results; history
        // content arrives later in onDataGet.
        if (!isHistory) {
            task?.dashboardImgUrl?.let { url ->
                binding.llDashBoard.visibility = View.VISIBLE

                GlideUtil.instance.glideLoad(
                    context, url, binding.mainPic
                )
                binding.mainPic.delayClick {
                    ShowImageActivity.startActivity(context, url)
                }
            }
            setDashBord()
            setFaced()
            binding.orderView.initView(task)
        } else {
            presenter = ReportPresenterImp(loading!!, this)
        }

        // Uses the store's agreement HTML when configured; otherwise it loads a remote page whose
        // URL carries the current time in milliseconds, so each load requests a distinct URL.
        val protocol = AppCache.get().storeConfig?.serviceAgreement?.content
        val webView = CustomWebView(requireActivity())
        binding.orderProtocol.addView(webView)
        if (!protocol.isNullOrEmpty()) {
            webView.loadDataWithBaseURL(null, protocol, "text/html", "UTF-8", null)
        } else {
            webView.loadUrl("https://www.vendor.example/protocol.html?timestamp=${System.currentTimeMillis()}")
        }

        initTaskInfo()
    }

    private fun initTaskInfo() {
        setRightText("服务顾问:${task?.serviceAgentName}")
        binding.header.carName.text = task?.vehicleName
        binding.header.carDistance.text = "${task?.vehicleMileage}KM"
        binding.header.carNumber.text = VinUtil.getPlateNo(task?.licensePlateNo)

        task?.vehicleImageUrl?.let {
            GlideUtil.instance.glideLoad(context, it, binding.header.ivImage)
        }
    }

    /**
     * History mode uses ReportDashBordAdapter, which takes ItemResult lists; the live mode uses
     * DashBordAdapter, which takes UISite lists. Each later cast depends on this choice.
     */
    private fun initRecycleView() {
        val dashBordAdapter = if (isHistory) ReportDashBordAdapter(
            R.layout.item_dash_bord, arrayListOf()
        ) else DashBordAdapter(R.layout.item_dash_bord, arrayListOf(), 2)
        binding.rvDashboard.layoutManager = LinearLayoutManager(mActivity)
        binding.rvDashboard.adapter = dashBordAdapter
        binding.rvFaced.layoutManager = LinearLayoutManager(mActivity)
        binding.rvFaced.adapter = FacedReportAdapter(arrayListOf())
    }

    /**
     * Walks the dashboard category's categories, groups and site ids in order, keeping sites whose
     * cached result is abnormal.
     */
    private fun setDashBord() {
        val category = AppCache.get().getCategory("dashboard")
        val sites = arrayListOf<SiteBean>()
        category?.conf?.categories?.forEach {
            it.groups?.forEach { group ->
                group.siteIds?.forEach { itemId ->
                    val result: SiteResult? = UserCache.cache.siteResults?.get(itemId)
                    val site = UserCache.cache.sites[itemId]
                    // Elvis binds tighter than >, so a missing result counts as level 0 and is
                    // skipped; level 20 is kept and level 10 is not.
                    if (result?.abnormalLevel ?: 0 > 10) {
                        sites.add(site)
                    }
                }
            }
        }

        val dashAdapter = binding.rvDashboard.adapter as DashBordAdapter
        dashAdapter.setNewData(sites.map { UISite.from(it) })
    }

    /**
     * Builds one FacedReportItem per site name, in category order thanks to LinkedHashMap, from
     * cached results that have at least one media.
     */
    private fun setFaced() {
        val category = AppCache.get().getCategory("facade")
        val linkedHashMap = LinkedHashMap<String, FacedReportItem>()
        category?.conf?.categories?.forEach {
            it.groups?.forEach { group ->
                group.siteIds?.forEach { itemId ->
                    val site = (UserCache.cache.sites[itemId] as SiteBean)
                    val result = UserCache.cache.siteResults?.get(itemId)
                    val medias = result?.medias
                    if (result != null && !medias.isNullOrEmpty()) {
                        val uiMedias = medias.map { UIMedia.fromNetwork(it) }
                        // The first site with a given name builds the item; later sites with the
                        // same name only append their media to it.
                        if (!linkedHashMap.containsKey(site.name)) {
                            var resultLabel: String? = null
                            // Default label: the only option's label, or else the first option
                            // with abnormal level above 10. For options [0, 20], the level-20
                            // option's label is used.
                            site?.checkItems?.firstOrNull()?.options?.let {
                                resultLabel = if (it.size == 1) {
                                    it.first().label
                                } else {
                                    it.find { option -> option.abnormalLevel > 10 }?.label
                                }
                            }

                            // A label recorded in the result's first inspected item wins over the
                            // default label.
                            resultLabel =
                                result.inspectedSiteItems?.firstOrNull()?.optionLabel ?: resultLabel


                            linkedHashMap[site.name.toString()] = FacedReportItem(
                                site.name,
                                result.severityLevel,
                                uiMedias,
                                resultLabel
                            )
                        } else {
                            val ref = linkedHashMap[site.name]
                            ref?.let { linkedHashMap[site.name.toString()] = it.copy(medias = it.medias + uiMedias) }
                        }
                    }
                }
            }
        }

        // The facade section stays hidden when no site has photos.
        if (linkedHashMap.isNotEmpty()) {
            binding.llFaced.visibility = View.VISIBLE
            val facedAdapter = binding.rvFaced.adapter as FacedReportAdapter
            facedAdapter.setNewData(linkedHashMap.values.toMutableList())
        }
    }

    /**
     * History path: fills the header, dashboard and facade lists from a fetched ReportBean.
     */
    override fun onDataGet(bean: ReportBean?) {
        val sites = arrayListOf<ItemResult>()
        val linkedHashMap = LinkedHashMap<String, FacedReportItem>()
        bean?.apply {
            val serviceAgent = "服务顾问:${serviceAgentName}"
            setRightText(serviceAgent)
            GlideUtil.instance.glideLoad(context, dashboardImgUrl, binding.mainPic)
            if (dashboardImgUrl != null) {
                binding.llDashBoard.visibility = View.VISIBLE
                binding.mainPic.delayClick {
                    ShowImageActivity.startActivity(context, dashboardImgUrl.toString())
                }
            }
            loadSignature(preInspection?.signatureImgUrl)
            binding.orderView.initView(this)
        }

        // Items of inspection type 2 go to the dashboard list when their abnormal level is above
        // 10; all other items are grouped by site name like setFaced. Here only a null media list
        // is skipped, so an empty list still creates a row.
        bean?.preInspection?.items?.forEach { item ->
            if (item.inspectionType == 2) {
                if (item.abnormalLevel > 10) {
                    sites.add(item)
                }
            } else {
                val uiMedias = item.medias?.map { media -> UIMedia.fromNetwork(media) }

                if (uiMedias != null) {
                    if (!linkedHashMap.containsKey(item.siteName)) {
                        linkedHashMap[item.siteName.toString()] = FacedReportItem(
                            item.siteName,
                            item.severityLevel,
                            uiMedias,
                            item.abnormalResultLabel ?: item.normalResultLabel
                        )
                    } else {
                        val ref = linkedHashMap[item.siteName]
                        ref?.let { linkedHashMap[item.siteName.toString()] = it.copy(medias = it.medias + uiMedias) }
                    }
                }

            }
        }

        // This cast relies on history mode, the only mode in which onResume requests report data.
        val dashAdapter = binding.rvDashboard.adapter as ReportDashBordAdapter
        dashAdapter.setNewData(sites)

        if (linkedHashMap.values.isNotEmpty()) {
            binding.llFaced.visibility = View.VISIBLE
            val facedAdapter = binding.rvFaced.adapter as FacedReportAdapter
            facedAdapter.setNewData(linkedHashMap.values.toMutableList())
        }

    }


    /**
     * isLoad ensures the report is requested once, using the report number stored by newInstance.
     */
    override fun onResume() {
        super.onResume()
        if (!isLoad) {
            if (isHistory) {
                val reportNo = arguments?.getString(kReportNo)
                presenter?.getReportData("preinspection", reportNo)
            }
            isLoad = true
        }
    }

    /**
     * Marks pre-inspection status 2, closes the inspection screen and opens the pushed-report
     * screen for the task.
     */
    override fun onFinished(msg: String?) {
        AppCache.get().setPreInspectStatus(2)
        AppManager.get().finishActivity(PreInspectionActivity::class.java)
        mActivity?.let {
            ReportPushedActivity.startActivity(task?.taskNo, 1, it)
            it.finish()
        }
    }

    /**
     * Moves status 2 back to 1 before reopening the inspection screen, so editing resumes from an
     * unfinished state.
     */
    override fun onEdit() {
        if (task?.preInspectionStatus == 2) {
            AppCache.get().setPreInspectStatus(1)
        }
        PreInspectionActivity.startActivity(task?.taskNo, requireActivity())
        requireActivity().finish()
    }

    /**
     * Status 2 changes both buttons: share opens the pushed report directly and edit asks the
     * presenter to reopen the result. Otherwise share finishes the mission and edit just closes
     * the screen.
     */
    override fun onClick(v: View) {
        if (isFastClick(v)) return
        val status = task?.preInspectionStatus
        when (v.id) {
            R.id.callBtn -> {
                val allowDial = UserCache.cache.user?.permissions?.dialCustomer ?: false
                if (allowDial) {
                    PermissionUtil.checkPermission(
                        mActivity, PermissionUtil.TYPE_PHONE, object : PermissionCheckListener {
                            override fun onGranted() {
                                CommUtil.callPhone(task?.customerMobile, mActivity)
                            }
                        })
                } else {
                    showTips("你没有此权限,请联系管理员")
                }
            }
            R.id.copyMobile -> {
                // Copying the mobile number is gated by the same dialCustomer permission as
                // calling.
                val allowCopy = UserCache.cache.user?.permissions?.dialCustomer ?: false
                if (allowCopy) {
                    CommUtil.copyValue(task?.customerMobile)
                } else {
                    showTips("你没有此权限,请联系管理员")
                }
            }
            R.id.shareBtn -> {
                if (status == 2) {
                    ReportPushedActivity.startActivity(task?.taskNo, 1, mActivity)
                    AppManager.get().finishActivity(PreInspectionActivity::class.java)
                    activity?.finish()
                } else {
                    // The mission is not finished while the validation below reports missing
                    // required facade photos.
                    if (validateRequiredFacadeSites()) {
                        presenter?.finishMission("pre-inspections", task?.taskNo)
                    }
                }
            }
            R.id.editBtn -> {
                if (status == 2) {
                    presenter?.editResult("pre-inspections", task?.taskNo)
                } else {
                    activity?.finish()
                }
            }
        }
    }

    // Returns false and shows an alert when required facade sites of the facade flow have no photos yet.
    private fun validateRequiredFacadeSites(): Boolean {
        // With no facade flow on the task, there is nothing to check and the share proceeds.
        val facadeFlow = task?.preInspectionFlows?.find { flow -> flow.template?.sceneType == "facade" }
        if (facadeFlow == null) {
            return true
        }
        // A required site counts as done when either its cached result or the task's inspected
        // site has media, considering only results with no flow id or with this flow's id. For
        // example, if required sites are A and B and only A has photos, then B is missing.
        val missingSiteIds = FacadeSiteRequirementResolver.findUncheckedRequiredSiteIds(
            FacadeSiteRequirementResolver.resolve(facadeFlow.template)
        ) { siteId ->
            val currentResult = UserCache.cache.siteResults?.get(siteId)?.takeIf { result ->
                result.flowId == null || result.flowId == facadeFlow.id
            }
            val revisedResult = task?.inspectedSites?.firstOrNull { result ->
                result.siteId == siteId && (result.flowId == null || result.flowId == facadeFlow.id)
            }
            !currentResult?.medias.isNullOrEmpty() || !revisedResult?.medias.isNullOrEmpty()
        }
        if (missingSiteIds.isEmpty()) {
            return true
        }
        val missingSites = missingSiteIds.mapNotNull { siteId -> (UserCache.cache.sites[siteId] as SiteBean?)?.name }
        // Missing ids that map to no cached site name do not block the share.
        if (missingSites.isEmpty()) {
            return true
        }
        showAlert("以下必检部位尚未拍照记录，请完成后再完成并推送报告: ${missingSites.joinToString("、")}", "确定", null)
        return false
    }

    /**
     * Clears the presenter when the fragment detaches from its activity.
     */
    override fun onDetach() {
        super.onDetach()
        presenter?.clear()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pre_check_report
    }

    companion object {
        private const val ARG_PARAM1 = "taskNo"

        const val kReportNo = "report_no"

        const val ARG_PARAM3 = "creation"

        /**
         * isHistory is set as a property, while the task number and report number go into the
         * arguments Bundle.
         */
        fun newInstance(
            taskNo: String?, isHistory: Boolean = false, reportNo: String? = null
        ): PreCheckReportFragment {
            return PreCheckReportFragment().apply {
                this.isHistory = isHistory
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, taskNo)
                    putString(kReportNo, reportNo)
                }
            }
        }
    }
}
