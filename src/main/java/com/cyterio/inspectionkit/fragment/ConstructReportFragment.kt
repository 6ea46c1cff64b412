/*
 * Shows a construction report for one task in a list, with a vehicle header row above the job
 * rows. The fragment is built through newInstance with a JobReportParam, which finishCreateView
 * reads to choose one of three modes: history, preview, or live. History hides the bottom buttons
 * and the toolbar. Preview shows the toolbar but hides the buttons. Live mode wires the finish,
 * return or edit buttons and keeps product rows in sync with the task's product manager. onResume
 * asks ReportPresenterImp for data once, and the presenter answers through the ReportView
 * callbacks onDataGet, onFinished and onEdit.
 */
package com.cyterio.inspectionkit.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.activity.ConstJobDetailActivity
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.activity.ReportPushedActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.adapter.ConstructJobReportAdapter
import com.cyterio.inspectionkit.databinding.FragmentConstructReportBinding
import com.cyterio.inspectionkit.databinding.ReportHeaderBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.model.routeParam.JobReportParam
import com.cyterio.inspectionkit.network.mvp.ReportPresenter
import com.cyterio.inspectionkit.network.mvp.ReportPresenterImp
import com.cyterio.inspectionkit.product.manager.TaskProductManagerRegistry
import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.ProductVM
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConstructReportFragment :
    BaseFragment<FragmentConstructReportBinding>(),
    ReportPresenter.ReportView, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Read from the arguments in finishCreateView; its history, preview and jobs flags drive every
     * layout choice below.
     */
    private lateinit var param: JobReportParam
    /**
     * Copied from task only when the fragment has a view; it is used later for the product manager
     * lookup, the finish and edit calls, and synthesizedReport.
     */
    private var taskNo: String? = null
    lateinit var gxAdapter: ConstructJobReportAdapter

    private lateinit var hBinding: ReportHeaderBinding
    private lateinit var productVM: ProductVM

    private var presenter: ReportPresenterImp? = null

    companion object {

        private const val ARG_PARAM1 = "data"

        /**
         * Stores the param under ARG_PARAM1, where finishCreateView reads it back.
         */
        fun newInstance(data: JobReportParam) =
            ConstructReportFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, data)
                }
            }
    }

    /**
     * Needs gxAdapter to exist already, because the header is attached through
     * gxAdapter.setHeaderView.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    private fun initTaskInfo() {
        val headView = LayoutInflater.from(context)
            .inflate(com.cyterio.inspectionkit.R.layout.report_header, null)
        // In history mode the header is still attached and bound, only invisible.
        if (param.history) {
            headView.visibility = View.GONE
        }
        hBinding = ReportHeaderBinding.bind(headView)
        gxAdapter.setHeaderView(headView)
        hBinding.carName.text = task?.vehicleName
        hBinding.carDistance.text = "${task?.vehicleMileage}KM"
        hBinding.carNumber.text = VinUtil.getPlateNo(task?.licensePlateNo)
        // The image is loaded only when task has a non-null image URL; otherwise the layout's own
        // image stays.
        task?.vehicleImageUrl?.let {
            GlideUtil.getInstance().glideLoad(context, it, hBinding.ivImage, null)
        }
    }

    override fun finishCreateView(state: Bundle?) {
        if (view != null) {
            productVM = ViewModelProvider(this)[ProductVM::class.java]
            taskNo = task?.taskNo
        }

        presenter = ReportPresenterImp(loading!!, this)
        arguments?.let {
            param =
                it.getParcelable(ARG_PARAM1) ?: JobReportParam()
        }
        // History and preview both hide the share button's parent container and shrink the list's
        // bottom padding to 5dp.
        if (param.history) {
            (binding.shareBtn.parent as View).visibility = View.GONE
            binding.resReport.setPadding(0, 0, 0, DensityUtil.dp2px(5f))
        } else {
            initToolBar()
            setTitle("施工报告")
            if (param.preview) {
                (binding.shareBtn.parent as View).visibility = View.GONE
                binding.resReport.setPadding(0, 0, 0, DensityUtil.dp2px(5f))
            } else {
                // In live mode the edit button shows only for constructionStatus 2, and then the
                // share button is hidden.
                binding.editBtn.visibility = View.GONE
                if (task?.constructionStatus == 2) {
                    binding.editBtn.visibility = View.VISIBLE
                    binding.editBtn.text = "修改报告"
                    binding.shareBtn.visibility = View.GONE
                } else {
                    // Every job has status 3: the button finishes the mission
                    if (param.jobs?.firstOrNull { it.status != 3 } == null) {
                        binding.shareBtn.delayClick {
                            presenter?.finishMission("constructions", taskNo)
                        }
                    } else {
                        binding.shareBtn.visibility = View.VISIBLE
                        binding.shareBtn.text = "确认返回"
                        binding.shareBtn.delayClick {
                            activity?.finish()
                        }
                    }
                }
            }
        }
        // singlePreview passes preview mode on to the adapter.
        gxAdapter = ConstructJobReportAdapter(param.jobs ?: emptyList(), singlePreview = param.preview)
        // The product manager is used only in live mode with a non-blank taskNo, so the fallback
        // to an empty string below is never reached.
        if (!param.history && !taskNo.isNullOrBlank()) {
            val productManager = TaskProductManagerRegistry.get(taskNo ?: "")
            gxAdapter.productItemsProvider = productManager::currentItems
            // The collector is launched before load. lifecycleScope runs on the main immediate
            // dispatcher, so the collector starts before loading begins. Each state emission
            // redraws the whole list.
            lifecycleScope.launch {
                productManager.state.collectLatest {
                    gxAdapter.notifyDataSetChanged()
                }
            }
            lifecycleScope.launch {
                productManager.load()
            }
        }
        binding.resReport.layoutManager = LinearLayoutManager(mActivity)
        val xline = RecycleViewDivider(
            mActivity, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(10f),
            mContext.resources.getColor(com.cyterio.inspectionkit.R.color.main_bg)
        )
        binding.resReport.addItemDecoration(xline)

        binding.resReport.adapter = gxAdapter

        gxAdapter.setOnItemChildClickListener(this)
        // Remove deletes on the server through productVM and drops the row from the adapter at
        // once, without waiting for a result. Actions other than OpenDetail and Remove are
        // ignored.
        gxAdapter.onProductAction = { product, action, job ->
            if (action == ProductManifestAction.OpenDetail) {
                ProductActivity.startActivity(requireActivity(), product.productId)
            } else if (action == ProductManifestAction.Remove) {
                productVM.deleteProductTaskSingle(product, "construction", job.id.toString())
                gxAdapter.removeProduct(job, product)
            }
        }
        // Runs after the adapter is created and attached, because the header goes onto gxAdapter.
        initTaskInfo()
        binding.editBtn.delayClick {
            if (task?.constructionStatus == 2) {
                showAlert("施工报告已推送给客户,确定要修改报告吗？", "修改") {
                    // After the user confirms, editResult runs 500 ms later on the button's
                    // message queue.
                    binding.editBtn.postDelayed({
                        presenter?.editResult("constructions", taskNo)
                    }, 500)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isLoad makes this run once per fragment instance. It is set even when jobs were passed
        // in and nothing was requested.
        if (!isLoad) {
            if (param.jobs.isNullOrEmpty()) {
                if (param.history) {
                    // Uses the param's reportNo first, then falls back to the task's reportNo.
                    presenter?.getReportData(
                        "construction",
                        param.reportNo ?: task?.reportNo
                    )
                } else {
                    presenter?.synthesizedReport(taskNo, "construction")
                }
            }
            isLoad = true
        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        if (view.id == com.cyterio.inspectionkit.R.id.main_pic) {
            // Skips rows out of range or not of type JobData.
            val imageBean = adp.data.getOrNull(pos) as? JobData ?: return
            showMedia("${imageBean.url}", imageBean.type.orEmpty())
        }
    }

    private fun showMedia(path: String, type: String) {
        // Video types open the player. Any other type opens the image viewer with a one-item list
        // under "data".
        if (PictureMimeType.isHasVideo(type)) {
            PlayActivity.startActivity(path, requireActivity())
        } else {
            Intent(mActivity, ShowImageActivity::class.java).apply {
                putStringArrayListExtra("data", arrayListOf(path))
                startActivity(this)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Lets the presenter release its work when the fragment leaves its activity.
        presenter?.clear()
    }

    override fun onDataGet(report: ReportBean?) {
        // The comparator sorts by status, highest first. For example, statuses 1, 3, 2 become 3,
        // 2, 1. When items is null, the adapter keeps its current rows.
        report?.construction?.items?.sortedWith { o1, o2 -> o2.status - o1.status }
            ?.let { items -> gxAdapter.setNewData(items) }
        // The technician name, when present, becomes the toolbar's right-hand text.
        report?.construction?.technicianName?.let { "施工人：$it" }?.let { setRightText(it) }
    }

    override fun onFinished(msg: String?) {
        // Runs after finishMission succeeds. It caches job status 2, opens the pushed-report
        // screen, and closes both the job detail activity and this one.
        AppCache.get().setJobStatus(2)
        ReportPushedActivity.startActivity(taskNo, 3, mActivity)
        AppManager.get().finishActivity(ConstJobDetailActivity::class.java)
        mActivity.finish()
    }

    override fun onEdit() {
        // Runs after editResult succeeds. It caches status 1 and posts TYPE_UPDATE_TASK_STATUS
        // before closing this screen.
        AppCache.get().setJobStatus(1)
        RxBus.getDefault().post(EventType.TYPE_UPDATE_TASK_STATUS)
        mActivity.finish()
    }

    override fun getLayoutResId(): Int =
        com.cyterio.inspectionkit.R.layout.fragment_construct_report
}
