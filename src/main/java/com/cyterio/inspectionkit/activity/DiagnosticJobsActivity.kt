/*
 * Shows one inspection task's diagnostic jobs in a list loaded from the server, using the task
 * number taken from the launching intent. Tapping a row either first sends a PUT that moves the
 * job to status 2 or goes straight to toDetail. The add button passes subject ids to
 * ChooseDiagJobActivity and stores finished ones in the shared companion finishedList. The preview
 * button opens the report only when every job has status 3. RxBus events feed results back,
 * replacing the tapped row and raising the cached current task's diagnosticStatus.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.DiagJobAdapter
import com.cyterio.inspectionkit.model.DiagnosticJob
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.OkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.ViewUtils

class DiagnosticJobsActivity : BaseActivity() {
    /**
     * Read from the intent extra and used both to build request URLs and as an extra for the child
     * activities; it stays null if the extra is absent.
     */
    private var taskNo: String? = null
    override fun initView(onSaveInstance: Bundle?) {
        taskNo = intent.getStringExtra("taskNo")
        initToolBar()
        setTitle("诊断反馈")
        // Starts empty; rows arrive only through setNewData in getDiagnosticJobs.
        adapter = DiagJobAdapter(R.layout.item_feed, arrayListOf())
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.parent, R.id.tv_delete, R.id.tv_modify -> {
                    // Remembered so that a later TYPE_COMMIT_JOB event knows which row to replace.
                    clickPos = position
                    val job = adapter.data[position] as DiagnosticJob
                    // A job in status 1 is started on the server before its detail is opened
                    if (job.status == 1) {
                        beginJob(job.id.toString(), position)
                    } else {
                        job.let { toDetail(it) }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.addBtn).setOnClickListener {
            // Cleared on every press, so it reflects only the current rows. For example, subject 4
            // with status 3 and subject 7 with status 2 give finishedList [4] and selectedList [4,
            // 7].
            finishedList.clear()
            val selectedList = arrayListOf<Int>()
            adapter.data.forEach {
                if (it.status == 3) {
                    finishedList.add(it.subjectId)
                }
                selectedList.add(it.subjectId)
            }
            ChooseDiagJobActivity.startActivity(taskNo, selectedList, mActivity)
        }
        findViewById<TextView>(R.id.previewBtn).setOnClickListener {
            var finishedCount = 0
            adapter.data.forEach { if (it.status == 3) finishedCount++ }
            // An empty list gives 0 == 0, so the report also opens when there are no jobs.
            if (finishedCount == adapter.data.size) {
                ReportActivity.startActivity(mActivity, 1)
            } else {
                ViewUtils.showToastInfo("请先完成所有诊断项目")
            }
        }
        getDiagnosticJobs()
    }

    /**
     * -1 means no row is waiting for a result; it is reset after each commit event.
     */
    private var clickPos = -1

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            EventType.TYPE_COMMIT_JOB -> {
                // After the first commit, a reload that comes back empty no longer reopens the
                // chooser.
                needJumpToAdd = false
                // Without a job object the row cannot be patched, so the whole list is reloaded
                // instead.
                if (event.obj != null) {
                    val bean = event.obj as DiagnosticJob
                    adapter.setData(clickPos, bean)
                    // Marks the cached task as diagnostically complete (2) once the adapter
                    // reports that all jobs are finished, then notifies listeners.
                    if (adapter.isFinishedAll()) {
                        UserCache.cache.currentTask()?.diagnosticStatus = 2
                        RxBus.getDefault().post(EventType.TYPE_UPDATE_TASK_STATUS)
                    }
                } else {
                    getDiagnosticJobs()
                }
                clickPos = -1
            }
            26 -> {
                getDiagnosticJobs()
            }
        }
    }

    private fun toDetail(bean: DiagnosticJob) {
        // held: DiagJobDetailActivity needs the held ChosePicAdapter/JobDataAdapter and moves off kotlinx.android.synthetic
        // held: mActivity.let {
            // held: val intent = Intent(it, DiagJobDetailActivity::class.java).apply {
                // held: putExtra("taskNo", taskNo)
                // held: putExtra("job", bean)
            // held: }
            // held: startActivity(intent)
        // held: }
    }

    /**
     * True until the first commit event; while true, an empty result automatically opens
     * ChooseDiagJobActivity with no preselected subjects.
     */
    private var needJumpToAdd = true

    private fun getDiagnosticJobs() {
        OkGo.get<Base<List<DiagnosticJob>>>(
            URLUtils.getRealUrl(
                "/api/inspection-tasks/{taskNo}/diagnostics/jobs",
                taskNo
            )
        )
            .params("taskNo", taskNo)
            .execute(object : JsonCallback<Base<List<DiagnosticJob>>>(loading) {
                override fun onSuccess(response: Response<Base<List<DiagnosticJob>>>) {
                    val list = response.body().response
                    // isNullOrEmpty treats a missing response list the same as an empty one.
                    val isEmpty = list.isNullOrEmpty()
                    if (isEmpty) {
                        if (needJumpToAdd) {
                            ChooseDiagJobActivity.startActivity(taskNo, arrayListOf(), mActivity)
                        }
                        findViewById<RecyclerView>(R.id.recycleView).setBackgroundResource(R.mipmap.img_null)
                    } else {
                        UserCache.cache.currentTask()?.apply {
                            // Moves the task from 0 to 1 only once, when jobs first exist; a later
                            // status such as 2 is left unchanged.
                            if (diagnosticStatus == 0) {
                                diagnosticStatus = 1
                                RxBus.getDefault().post(EventType.TYPE_UPDATE_TASK_STATUS)
                            }
                        }
                        findViewById<RecyclerView>(R.id.recycleView).background = null
                    }
                    // Called on both branches, so an empty or null result clears any old rows.
                    adapter.setNewData(list)
                }
            })
    }

    private fun beginJob(jobId: String, pos: Int) {
        // After getRealUrl builds the URL from taskNo, the [Id] placeholder is replaced with the
        // job id; id 15 gives .../jobs/15/status. The safe call keeps url null if getRealUrl
        // returns null.
        val url = URLUtils.getRealUrl(
            "/api/inspection-tasks/{taskNo}/diagnostics/jobs/[Id]/status",
            taskNo
        )?.replace("[Id]", jobId)
        val params = ParamUtil.get().apply { addParam("status", 2) }.build()
        OkGo.put<Base<DiagnosticJob>>(url)
            .upRequestBody(params)
            .execute(object : JsonCallback<Base<DiagnosticJob>>(loading) {
                override fun onSuccess(response: Response<Base<DiagnosticJob>>) {
                    (adapter.data[pos] as DiagnosticJob).status = 2
                    adapter.notifyItemChanged(pos)
                    UserCache.cache.currentTask()?.apply {
                        if (diagnosticStatus == 0) {
                            diagnosticStatus = 1
                            RxBus.getDefault().post(EventType.TYPE_UPDATE_TASK_STATUS)
                        }
                    }
                    toDetail(response.body().response)
                }
            })
    }

    private lateinit var adapter: DiagJobAdapter
    override fun getLayoutId(): Int = R.layout.activity_diagnostic_jobs
    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * A JvmField static shared by every instance and readable from other classes; it is
         * emptied whenever this screen is launched and on each add press.
         */
        @JvmField val finishedList: ArrayList<Int> = arrayListOf()
        fun getFinishedList(): ArrayList<Int> {
            return finishedList
        }

        fun startActivity(taskNo: String?, context: Context) {
            Intent(context, DiagnosticJobsActivity::class.java).apply {
                putExtra("taskNo", taskNo)
            }.also {
                context.startActivity(it)
            }
            // Runs after the launch request, so a new screen never sees finished subjects left
            // over from an earlier task.
            getFinishedList().clear()
        }
    }
}
