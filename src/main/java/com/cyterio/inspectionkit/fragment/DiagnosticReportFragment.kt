/*
 * Shows the diagnostic job results for one task in a list. On the first resume it picks its data
 * source from the saved "isHistory" flag. If the flag is set, the report presenter fetches the
 * diagnostic report for `taskNo`; otherwise the task presenter fetches diagnostic jobs. Both
 * answers return through this fragment as the presenters' view and fill the same adapter. An empty
 * result shows a placeholder background. Tapping an item's play control opens a video player or an
 * image viewer. Both presenters are cleared in `onDestroy`.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.adapter.DiagnosticJobReportAdapter
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.DiagnosticJob
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.mvp.ReportPresenter
import com.cyterio.inspectionkit.network.mvp.ReportPresenterImp
import com.cyterio.inspectionkit.network.mvp.TaskPresenter
import com.cyterio.inspectionkit.network.mvp.TaskPresenterImp
import com.cyterio.inspectionkit.utils.SPUtil

class DiagnosticReportFragment : LazyFragment(), TaskPresenter.TaskView,
    BaseQuickAdapter.OnItemChildClickListener,ReportPresenter.ReportView {
    private lateinit var adapter: DiagnosticJobReportAdapter
    /**
     * Read from the "taskNo" argument, falling back to "" when it is absent. Only the report
     * request uses it.
     */
    private var taskNo = ""
    private lateinit var taskImp: TaskPresenterImp
    private lateinit var reportPresenter: ReportPresenterImp
    override fun getLayoutResId() = R.layout.fragment_diag_report

    override fun finishCreateView(state: Bundle?) {
        arguments?.run {
            taskNo = getString("taskNo") ?: ""
        }
        // Each presenter receives the loading dialog and this fragment, so its results arrive in
        // `onDiagJobView` or `onDataGet`.
        taskImp = TaskPresenterImp(loading, this)
        reportPresenter=ReportPresenterImp(loading,this)
        val list = ArrayList<DiagnosticJob>()
        adapter = DiagnosticJobReportAdapter(R.layout.item_diagnostic_report, list)
        view!!.findViewById<RecyclerView>(R.id.resReport).layoutManager=LinearLayoutManager(mActivity)
        view!!.findViewById<RecyclerView>(R.id.resReport).adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }

    override fun onDetailView(task: TaskInfo) {

    }

    override fun onResume() {
        super.onResume()
        // Loading happens here instead of in `lazyLoad`. `isLoad` stops a refetch each time the
        // fragment resumes.
        if (!isLoad){
            // The stored value defaults to false, so a missing preference takes the task-presenter
            // path.
            val fromHistory=SPUtil.getObject("isHistory",false) as Boolean
            if (fromHistory){
                reportPresenter.getReportData("diagnostic", taskNo)
            }else{
                taskImp.getDiagJobs(true)
            }
            isLoad=true
        }
    }

    /**
     * The background switches between the empty-state image and none. The adapter gets the new
     * list in both cases, so old rows are always replaced.
     */
    override fun onDiagJobView(data: List<DiagnosticJob>) {
        if (data.isEmpty()) {
            view!!.findViewById<RecyclerView>(R.id.resReport).setBackgroundResource(R.mipmap.img_null)
        }else{
            view!!.findViewById<RecyclerView>(R.id.resReport).background=null
        }
        adapter.setNewData(data)
    }

    override fun onJobView(data: List<ConstructJob>) {

    }

    override fun onUpdated(failedMsg: String?, url: String?) {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * The task number travels in the arguments bundle and is read back in `finishCreateView`.
         */
        fun getInstance(taskNo: String?): DiagnosticReportFragment {
            val fragment = DiagnosticReportFragment()
            val bundle = Bundle()
            bundle.putString("taskNo", taskNo)
            fragment.arguments = bundle
            return fragment
        }


    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the play control reacts. The tapped row is read as a `JobData` for its url and
        // type.
        if (view.id == R.id.play) {
            val data = adapter.data[position] as JobData
            showMedia(data.url.toString(), data.type)
        }
    }

    private fun showMedia(path: String, type: String?) {
        // Only the exact type "video/mp4" opens the player. Any other type, null included, opens
        // the image viewer with a one-item list under "data".
        if (type == "video/mp4") {
            PlayActivity.startActivity(path, mActivity)
        } else {
            val intent = Intent(mActivity, ShowImageActivity::class.java)
            val lis = ArrayList<String>()
            lis.add(path)
            intent.putStringArrayListExtra("data", lis)
            mActivity.startActivity(intent)
        }
    }

    override fun onDataGet(bean: ReportBean?) {
        // A null bean, a null diagnostic section, or empty items each lead to the empty-state
        // background.
        val items = bean?.diagnostic?.items
        if (items.isNullOrEmpty()) {
            view!!.findViewById<RecyclerView>(R.id.resReport).setBackgroundResource(R.mipmap.img_null)
        } else {
            view!!.findViewById<RecyclerView>(R.id.resReport).background=null
        }
        adapter.setNewData(items)
    }

    override fun onFinished(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun onEdit() {
        TODO("Not yet implemented")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenters created in `finishCreateView` when the fragment is destroyed.
        taskImp.clear()
        reportPresenter.clear()
    }
}
