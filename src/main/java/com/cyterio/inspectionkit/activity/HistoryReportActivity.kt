/*
 * Shows the saved reports of one service record, either as several tabs or as one report on its
 * own page. startActivity packs the record and an optional initial report type into the intent.
 * initView then reads them back and fills the shared task cache and the vehicle header. After that
 * it builds parallel fragment and title lists and hands them to a pager, then selects the
 * requested tab. It also registers a lazily built AI page context and a share action, both driven
 * by the record's task and report numbers.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.MyFragmentPagerAdapter
import com.cyterio.inspectionkit.databinding.ActivityHistoryReportBinding
import com.cyterio.inspectionkit.fragment.ConstructReportFragment
import com.cyterio.inspectionkit.fragment.DeliveryReportFragment
import com.cyterio.inspectionkit.fragment.PreCheckReportFragment
import com.cyterio.inspectionkit.fragment.ReportFragment
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.routeParam.JobReportParam
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.VinUtil

class HistoryReportActivity : VBaseActivity() {
    companion object {
        const val RECORD = "record"
        var OBD_INSPECTION: Boolean = false

        @JvmOverloads
        fun startActivity(
            record: ServiceDetail?,
            context: Context,
            initialReportType: String? = null
        ) {
            // Clears the isSinglePreview preference before every launch from this entry point.
            SPUtil.remove("isSinglePreview")
            val intent = Intent(context, HistoryReportActivity::class.java)
            intent.putExtra(RECORD, record)
            // The extra is always written, even when null, so readers must test its value and not
            // just its presence.
            intent.putExtra(INITIAL_REPORT_TYPE, initialReportType)
            context.startActivity(intent)
        }

        private const val INITIAL_REPORT_TYPE = "initialReportType"

        private const val singleType = "singleType"
        const val KEY_HISTORY = "isHistory"
    }

    private lateinit var binding: ActivityHistoryReportBinding

    private var record: ServiceDetail? = null

    private var taskNo: String? = null

    private val fragments = ArrayList<Fragment>()
    private val titles: MutableList<String> = ArrayList()
    private val visibleIds: Map<Int, Int> = LinkedHashMap()

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(resources.getColor(R.color.colorBlue))
        setRightIcon(R.mipmap.share)
        initToolBar()
        record = intent.getParcelableExtra(RECORD)
        // hasExtra alone is true even when a null type was passed, so the value is also checked;
        // any real initial type forces the tabbed mode so that the requested tab can exist.
        if (intent.hasExtra(INITIAL_REPORT_TYPE) && intent.getStringExtra(INITIAL_REPORT_TYPE) != null) {
            // A requested initial report shows every report as tabs
            record?.reportType = "all"
        }

        // Passed as a function reference, so the context is computed at each request from the
        // record as it is then, not from its value at bind time.
        AiContextManager.bind(this, ::getAiPageContext)

        initTaskInfo()

        initFragment()
        // Set here and removed in onDestroy, so the flag is present only while this screen is
        // alive.
        SPUtil.putObject(KEY_HISTORY, true)
        setRightClick {
            // A blank or null task number counts as missing, so sharing shows a toast instead of
            // opening the QR screen.
            val targetTaskNo = taskNo?.takeIf { it.isNotBlank() }
            if (targetTaskNo == null) {
                ToastUtil.showShort("暂不支持从该报告入口分享")
            } else {
                ShareQrCodeActivity.startActivity(targetTaskNo, 0, mActivity)
            }
        }
    }

    private fun initTaskInfo() {
        record?.let {
            it.let {
                // The cache is replaced when the record has no task number or one that differs
                // from the cached task; a matching task is kept as it is.
                if (it.taskNo.isNullOrBlank() || it.taskNo != task?.taskNo) {
                    val info = TaskInfo()
                    info.taskNo = it.taskNo
                    info.licensePlateNo = it.licensePlateNo
                    info.vin = it.vin
                    info.observes = it.observes
                    info.orderNo = it.orderNo
                    info.vehicleBrandLogo = it.vehicleBrandLogo
                    appCache.task = info
                }
            }
            /**
             * Stored separately because fragment construction and sharing read it later.
             */
            taskNo = it.taskNo
            binding.header.carName.text = it.vehicleName
            /**
             * A mileage of 12000 is shown as "12000KM"; a null mileage leaves the field empty.
             */
            binding.header.carDistance.text = it.mileage?.let { "${it}KM" } ?: ""
            it.licensePlateNo?.let {
                binding.header.carNumber.text = VinUtil.getPlateNo(it)
            }
            /**
             * Prefers the record's own image and falls back to the cached task's image; nothing is
             * loaded when both are null.
             */
            val old = it.vehicleImageUrl ?: task?.vehicleImageUrl
            old?.let {
                GlideUtil.getInstance().glideLoad(mActivity, it, binding.header.ivImage, null)
            }
        }
    }

    private fun getAiPageContext(): AiPageContext? {
        val orderNo = record?.orderNo?.takeIf { it.isNotBlank() }
        val reportNo = record?.reportNo?.takeIf { it.isNotBlank() }
        // Both numbers must be present and non-blank; otherwise no AI context is offered for this
        // page.
        return if (orderNo != null && reportNo != null) {
            AiPageContext(
                "report",
                mapOf(
                    "orderNo" to orderNo,
                    "reportNo" to reportNo
                )
            )
        } else {
            null
        }
    }

    override fun getRootView(): View {
        // Must run before initView, because initTaskInfo and initFragment write into the views of
        // this binding.
        binding = ActivityHistoryReportBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        SPUtil.remove(KEY_HISTORY)
    }

    private fun initFragment() {

        // In tabbed mode, each report whose status equals 2 gets a tab. Titles and fragments are
        // appended in step, so index i of one list always matches index i of the other.
        if (record?.reportType == "all") {
            setTitle("历史报告")
            if (record?.preInspectionStatus == 2) {
                val fragment = PreCheckReportFragment.newInstance(taskNo, true, record?.reportNo)
                fragments.add(fragment)
                this.titles.add("车辆预检")
            }
            if (record?.inspectionStatus == 2) {
                val bundle = Bundle()
                bundle.putString("taskNo", taskNo)
                bundle.putInt("view_type", 34569)
                bundle.putBoolean("isHistory", true)
                bundle.putString("report_no", record?.reportNo)
                val fragment = ReportFragment.getInstance(bundle)
                fragments.add(fragment)
                this.titles.add("车辆检测")
            }


            //施工反馈
            if (record?.constructionStatus == 2) {
                val param = JobReportParam(
                    history = true,
                    reportNo = record?.reportNo
                )
                val constructReportFragment = ConstructReportFragment.newInstance(param)
                titles.add("施工反馈")
                fragments.add(constructReportFragment)
            }

            if (record?.deliveryCheckStatus == 2) {
                val fragment = DeliveryReportFragment.newInstance(taskNo, isHistory = true, reportNo = record?.reportNo)
                fragments.add(fragment)
                titles.add("竣工检验")
            }

            if (record?.samplingCheckStatus == 2) {
                // Only in tabbed mode is the sampling tab also subject to this feature gate; the
                // single-report branch below does not check it.
                if (EulerFeatureGates.samplingCheckEnabled()) {
                    val fragment = DeliveryReportFragment.newInstance(
                        taskNo,
                        "sampling_check",
                        true,
                        record?.reportNo
                    )
                    fragments.add(fragment)
                    titles.add("完工抽检")
                }
            }
        } else {
            binding.tabLayout.visibility = View.GONE
            // This branch needs a non-null record, because the non-null assertion throws
            // otherwise. A report type that matches no case adds no fragment and leaves the title
            // null.
            when (record!!.reportType) {
                "preInspection" -> {
                    val fragment = PreCheckReportFragment.newInstance(taskNo, true, record?.reportNo)
                    fragments.add(fragment)
                    titles.add("车辆预检")
                }

                "inspection" -> {
                    val bundle = Bundle()
                    bundle.putString("taskNo", taskNo)
                    bundle.putInt("view_type", 34569)
                    bundle.putBoolean("isHistory", true)
                    bundle.putString("report_no", record?.reportNo)
                    val fragment = ReportFragment.getInstance(bundle)
                    fragments.add(fragment)
                    titles.add("车辆检测")
                }
                "construction" -> {
                    val param = JobReportParam(
                        history = true,
                        reportNo = record?.reportNo
                    )
                    val fragment = ConstructReportFragment.newInstance(param)
                    titles.add("施工反馈")
                    fragments.add(fragment)
                }
                "deliveryCheck" -> {
                    val fragment = DeliveryReportFragment.newInstance(taskNo, isHistory = true, reportNo = record?.reportNo)
                    fragments.add(fragment)
                    titles.add("竣工检验")
                }
                "samplingCheck" -> {
                    val fragment = DeliveryReportFragment.newInstance(
                        taskNo,
                        "sampling_check",
                        true,
                        record?.reportNo
                    )
                    fragments.add(fragment)
                    titles.add("完工抽检")
                }
            }
            // With a single report, the page title is that report's tab title.
            setTitle(titles.firstOrNull())
        }

        // The adapter receives the same two lists built above, so tab order follows the order in
        // which the branches appended.
        val adapter = MyFragmentPagerAdapter(supportFragmentManager, this.titles, this.fragments)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Rebuilds the report order used above, keeping only the types whose status equals 2. For
        // example, if preInspection and construction are 2 and the target is "construction", the
        // list is [preInspection, construction] and the index is 1.
        intent.getStringExtra(INITIAL_REPORT_TYPE)?.let { targetType ->
            val types = listOf(
                "preInspection" to record?.preInspectionStatus,
                "inspection" to record?.inspectionStatus,
                "construction" to record?.constructionStatus,
                "deliveryCheck" to record?.deliveryCheckStatus,
                "samplingCheck" to record?.samplingCheckStatus
            ).filter { it.second == 2 }
                .map { it.first }

            // An unknown target gives index -1, which is raised to the first page. The false
            // argument switches pages without animation.
            binding.viewPager.setCurrentItem(
                types.indexOf(targetType).coerceAtLeast(0),
                false
            )
        }
        // This is a companion-level value, so it is overwritten with each opened record and can be
        // read without an instance; it also throws when the record is null.
        OBD_INSPECTION = record!!.isObdInspected
    }
}
