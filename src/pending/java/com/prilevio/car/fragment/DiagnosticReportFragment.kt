/*
 * Shows the diagnostic job results for one task as a list and opens a job's photo or video when
 * its main picture is tapped. getInstance puts the task number in the arguments, and
 * finishCreateView reads it back to build both presenters and bind an empty adapter to the list.
 * On the first resume the fragment asks the report presenter (history mode) or the task presenter
 * for data. Both callbacks replace the adapter's data and show a placeholder background when the
 * list is empty.
 */
package com.prilevio.car.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.activity.VideoPlayActivity
import com.prilevio.car.adapter.DiagnosticJobReportAdapter
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.model.DiagnosticJob
import com.prilevio.car.model.JobData
import com.prilevio.car.model.MediaBase
import com.prilevio.car.model.ReportBean
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.network.mvp.ReportPresenter
import com.prilevio.car.network.mvp.ReportPresenterImp
import com.prilevio.car.network.mvp.TaskPresenter
import com.prilevio.car.network.mvp.TaskPresenterImp
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import kotlinx.android.synthetic.main.fragment_diag_report.*

class DiagnosticReportFragment : LazyFragment(), TaskPresenter.TaskView
        , BaseQuickAdapter.OnItemChildClickListener, ReportPresenter.ReportView {

    // Task details are not shown on this screen, so this callback does nothing.
    override fun onDetailView(task: TaskInfo) {
    }

    // Construction jobs are not listed here, so this callback is ignored as well.
    override fun onJobView(data: List<ConstructJob>) {
    }

    private lateinit var adapter: DiagnosticJobReportAdapter
    // Stays empty until finishCreateView reads it from the arguments.
    private var taskNo = ""
    private lateinit var taskImp: TaskPresenterImp
    private lateinit var reportPresenter: ReportPresenter

    companion object {
        /**
         * Stores the number under the "taskNo" key that finishCreateView reads, so create the
         * fragment through this method and not the bare constructor.
         */
        fun getInstance(taskNo: String): DiagnosticReportFragment {
            val fragment = DiagnosticReportFragment()
            val bundle = Bundle()
            bundle.putString("taskNo", taskNo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun finishCreateView(state: Bundle?) {
        // Missing arguments and a missing key both fall back to an empty string.
        taskNo = arguments?.getString("taskNo", "") ?: ""
        taskImp = TaskPresenterImp(taskNo, loading, this)
        reportPresenter = ReportPresenterImp(loading, this)
        // Starts with an empty mutable list so the view can be bound before any data arrives.
        adapter = DiagnosticJobReportAdapter(R.layout.item_diagnostic_report, mutableListOf())
        resReport.layoutManager = LinearLayoutManager(mActivity)
        resReport.adapter = adapter
        adapter.setOnItemChildClickListener(this)

    }

    override fun onResume() {
        super.onResume()
        // isLoad is set right after a request is sent, so later resumes do not fetch again.
        if (!isLoad) {
            // History mode reads the saved report instead of the live diagnostic jobs
            if (SPUtil.getObject("isHistory", false) as Boolean) {
                reportPresenter.getReportData("diagnostic")
            } else {
                taskImp.getDiagJobs(true)
            }
            isLoad = true
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_diag_report
    }

    override fun onDiagJobView(data: MutableList<DiagnosticJob>) {

        // An empty list shows the placeholder image, and a non-empty list clears it.
        if (data.isEmpty()) {
            resReport.setBackgroundResource(R.mipmap.img_null)
        } else {
            resReport.background = null
        }

        adapter.setNewData(data)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            com.cyterio.inspectionkit.R.id.main_pic -> {
                // The cast assumes each adapter item is a JobData that is also a MediaBase.
                val data = adapter.data[position] as JobData
                showMedia(URLUtils.getAnnotationImageUrl(data as MediaBase), data.type)
            }
        }
    }

    private fun showMedia(path: String?, type: String) {

        // Only the exact type "video/mp4" opens the player. Any other type opens the image viewer
        // with a one-element list.
        if (type == "video/mp4") {
            val intent = Intent(mActivity, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            mActivity.startActivity(intent)
        } else {
            val intent = Intent(mActivity, ShowImageActivity::class.java)
            val list = ArrayList<String?>()
            list.add(path)
            intent.putStringArrayListExtra("data", list)
            mActivity.startActivity(intent)
        }
    }

    override fun onDataGet(bean: ReportBean?) {
        // A null bean, a null diagnostic section and empty items all count as empty. In the first
        // two cases, setNewData below receives null.
        if (bean?.diagnostic?.items.isNullOrEmpty()) {
            resReport.setBackgroundResource(R.mipmap.img_null)
        } else {
            resReport.background = null
        }
        adapter.setNewData(bean?.diagnostic?.items)
    }
}
