/*
 * Shows a bottom dialog that lists dashboard inspection sites and uploads a quick result for
 * whichever site row the user taps. On construction it fills the activity-scoped OrderViewModel's
 * troubleCodeSites, only if that list is empty, from the flow's template or the cached dashboard
 * category. It then copies those sites into the local list, marking the ones in selectedSiteIds as
 * selected. A row child click records the site, its commit id and the view's selected state, and
 * commitData filters options by abnormal level before handing them to InspectImp. The presenter
 * answers through onUploadView, which stores the result, refreshes the list and notifies the
 * listener, or offers a retry.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.alertview.AlertView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.DashBordAdapter
import com.cyterio.inspectionkit.databinding.DialogDashboardSiteBinding
import com.cyterio.inspectionkit.model.Option
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.types.InspectionType
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.network.mvp.InspectImp
import com.cyterio.inspectionkit.network.mvp.InspectPresenter
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.OrderViewModel

class DashBoardSiteDialog(
    val mContext: Activity,
    val taskNo: String? = null,
    val loading: LoadingDialog? = null,
    val flow: TaskFlow? = null,
    val selectedSiteIds: List<Int> = emptyList(),
    val listener: OnConfirmClickListener? = null,
) : BaseDialog(mContext, R.style.SizeDialog), InspectPresenter.InspectView,
    View.OnClickListener {
    private lateinit var binding: DialogDashboardSiteBinding
    private lateinit var adapter: DashBordAdapter
    private val sites = mutableListOf<UISite>()
    /**
     * Read once from the cached task when the dialog is built; it both shows the tips banner for
     * updates and chooses adapter type 3.
     */
    private val preInspectionFinished =
        AppCache.get().getTask()?.preInspectionStatus == 2
    private var site: UISite? = null
    private var commitId: String? = null
    private var clickPos: Int = 0
    private var isLight: Boolean = false
    private lateinit var inspectPresenter: InspectPresenter

    private lateinit var viewModel: OrderViewModel

    /**
     * The view model must be fetched before the two site steps run, and mContext must be an
     * AppCompatActivity or the cast throws.
     */
    init {
        viewModel = ViewModelProvider(mContext as AppCompatActivity).get(OrderViewModel::class.java)
        initTroubleCodeSites()
        syncTroubleCodeSites()
    }

    private fun initTroubleCodeSites() {
        // The site list lives in the activity-scoped view model, so only the first dialog builds
        // it and later dialogs reuse it.
        if (viewModel.troubleCodeSites.isNotEmpty()) return
        val template = flow?.template ?: AppCache.get().getCategory("dashboard")
        template?.conf?.categories?.forEach { category ->
            category.groups?.forEach { group ->
                group.siteIds?.forEach { siteId ->
                    UserCache.cache.sites.get(siteId)?.let { site ->
                        viewModel.troubleCodeSites.add(UISite.from(site))
                    }
                }
            }
        }
    }

    private fun syncTroubleCodeSites() {
        val selectedIds = selectedSiteIds.toSet()
        sites.clear()
        // Copies are made so the shared view-model entries keep their own selected flag; with
        // selectedSiteIds [3], only the copy with id 3 is marked.
        sites.addAll(viewModel.troubleCodeSites.map { site ->
            site.copy(selected = selectedIds.contains(site.id))
        })
    }


    override fun onCancelView(siteId: Int?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogDashboardSiteBinding.bind(view)
        inspectPresenter = InspectImp(type = InspectionType.DASHBOARD, this.taskNo, this)
        initRecycleView()
        binding.backBtn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        binding.confirmBtn.setOnClickListener(this)
        binding.cancelBtn.setOnClickListener(this)
        binding.backBtn.setOnClickListener(this)
        if (viewModel.viewType == OrderActionType.update && preInspectionFinished) {
            binding.tips.visibility = View.VISIBLE
        }
        setTouch(binding.rlTop)
    }

    /**
     * With isLight true, options whose abnormalLevel is not 10 are kept; with false, only level-10
     * options are kept. SparseArray.put replaces by key, so a check item with several matching
     * options keeps the last one. Nothing is uploaded when no option matches.
     */
    private fun commitData(isLight: Boolean) {
        val option: SparseArray<Option> = SparseArray()
        val siteItems =
            UserCache.cache.sites.get(site!!.id).checkItems!!
        for (siteItem in siteItems) {
            for (item in siteItem.options) {
                if(isLight){
                    if (item.abnormalLevel == 10)continue
                }else{
                    if(item.abnormalLevel != 10)continue
                }
                option.put(siteItem.id, item)
            }
        }
        if (option.size() == 0)return
        inspectPresenter.uploadData(
            siteItems, site!!.id.toString(), option, commitId, mutableListOf(),
            flow
        )
    }

    private fun initRecycleView() {
        // Adapter mode: a flow gives 0; otherwise creation gives 1, a finished pre-inspection
        // gives 3 and anything else gives 1.
        val type = when {
            flow != null -> 0
            viewModel.viewType == OrderActionType.creation -> 1
            preInspectionFinished -> 3
            else -> 1
        }
        adapter = DashBordAdapter(R.layout.item_dash_bord, sites, type)
        binding.rvSite.layoutManager = LinearLayoutManager(context)
        binding.rvSite.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            commitId = view.getTag(R.id.tag_first) as String
            clickPos = position
            if (position >= 0 && position < adapter.data.size) {
                site = adapter.data[position] as UISite
                isLight = view.isSelected
                commitData(isLight)
            }
        }
    }

    override fun onClick(v: View) {
        // Repeated fast clicks on the same view are ignored.
        if (CommUtil.isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.back_btn, R.id.confirmBtn -> {
                dismiss()
            }
            R.id.cancelBtn -> {
                cancel()
            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_dashboard_site
    }

    override fun onStartView(data: SiteResult?) {
        commitData(true)
    }

    override fun onUploadView(data: SiteResult?) {
        if (data != null) {
            // Keeps the commit id taken from the tapped row when the response carries none.
            if (data.commitId.isNullOrEmpty()) {
                data.commitId = commitId
            }
            // Results are keyed by site id, with 0 used when no site has been tapped.
            UserCache.cache.siteResults?.put(site?.id ?: 0, data)
            adapter.notifyDataSetChanged()
            listener?.onClick(data)
        } else {
            // A null result means the upload failed, so the retry prompt is posted after a delay
            // on the list view.
            binding.rvSite.postDelayed({
                showAlertView()
            }, 400)

        }
    }

    override fun onDetailView(data: SiteBean?) {
        TODO("Not yet implemented")
    }

    private fun showAlertView() {
        val alertView = AlertView(
            "提示", "上传检测数据失败  是否重新上传?", "取消", arrayOf("再次上传"),
            null, mContext, AlertView.Style.Alert
        ) { o, position ->
            when (position) {
                // Index 0 is the single extra button, and it repeats the upload using the last
                // tapped selected state.
                0 -> {
                    commitData(isLight)
                }
                else -> {

                }
            }
        }


        alertView.show()
    }

    interface OnConfirmClickListener {
        fun onClick(result: SiteResult)
    }


}
