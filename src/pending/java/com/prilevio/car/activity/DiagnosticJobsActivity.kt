/*
 * Shows the diagnostic jobs of one inspection task in a list loaded from the server by task
 * number, and lets the user start, open, add or preview them. Tapping a job with status 1 first
 * PUTs status 2 to the server and then opens the detail screen; jobs with any other status open
 * the detail screen directly. Bus event 28 updates one row or reloads the whole list, and event 26
 * always reloads. Status changes to the cached current task are announced with bus event 29, and
 * clickPos links a tapped row to the event 28 that follows.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.DiagJobAdapter
import com.prilevio.car.model.DiagnosticJob
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_diagnostic_jobs.*
import kotlin.text.replace

class DiagnosticJobsActivity : BaseActivity() {

    /**
     * Read from the launching intent, used in every request URL and passed on to child screens.
     */
    private var taskNo: String? = null

    /**
     * Stays true until the first event 28 arrives; while true, an empty job list opens the chooser
     * screen automatically.
     */
    private var needJumpToAdd = true
    lateinit var adapter: DiagJobAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_diagnostic_jobs
    }

    override fun initView(savedInstanceState: Bundle?) {
        taskNo = intent.getStringExtra("taskNo")
        initToolBar()
        title = "诊断反馈"
        adapter = DiagJobAdapter(R.layout.item_feed, mutableListOf())
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        recycleView.adapter = adapter
        // Only the state icon, the state text and the row container react; taps on other child
        // views match no branch and do nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when {
                view.id == R.id.ivState
                        || view.id == R.id.parent
                        || view.id == R.id.tvState -> {
                    // Remembered so that event 28 can replace this row with the job returned from
                    // the detail screen.
                    clickPos = position
                    val diagJob = adapter.data[position] as DiagnosticJob
                    // A job with status 1 is moved to status 2 on the server before its detail
                    // opens.
                    if (diagJob.status == 1) {
                        beginJob(diagJob.id.toString(), position)
                    } else {
                        toDetail(diagJob)
                    }
                }
            }
        }
        addBtn.setOnClickListener {
            // Rebuilt on each tap: finishedList gets the subject ids of jobs with status 3, while
            // lis gets every subject id for the chooser.
            finishedList.clear()
            val lis = arrayListOf<Int>()
            for (item in adapter.data as MutableList<DiagnosticJob>) {
                if (item.status == 3) {
                    finishedList.add(item.subjectId)
                }
                lis.add(item.subjectId)
            }
            ChooseDiagJobActivity.startActivity(taskNo, lis, mActivity)
        }
        previewBtn.setOnClickListener {
            var count = 0
            for (item in adapter.data as MutableList<DiagnosticJob>) {
                if (item.status == 3) {
                    count++
                }
            }
            // Preview opens only when every job has status 3; an empty list also passes, since 0
            // equals 0.
            if (count == adapter.data.size)
                ReportActivity.startActivity(taskNo, 1, mActivity)
            else ViewUtils.showToastInfo("请先完成所有诊断项目")
        }
        getDiagnosticJobs()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // Event 28 carries the job edited in a detail screen, or null to ask for a full reload;
        // event 26 only reloads.
        when (event.what) {
            28 -> {
                needJumpToAdd = false
                if (event.o != null) {
                    adapter.setData(clickPos, event.o as DiagnosticJob)
                    // When every row is finished, the cached task moves to diagnostic status 2 and
                    // event 29 tells listeners.
                    if (adapter.isFinishedAll()) {
                        UserCache.getInstance().currentTask().diagnosticStatus = 2
                        RxBus.getDefault().post(29)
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

    fun toDetail(bean: DiagnosticJob) {
        val intent = Intent(mActivity, DiagJobDetailActivity::class.java)
        intent.putExtra("taskNo", taskNo)
        intent.putExtra("job", bean as Parcelable)
        startActivity(intent)
    }

    private fun getDiagnosticJobs() {
        // taskNo goes to URLUtils.getRealUrl with the path template and is also sent as a query
        // parameter.
        OkGo.get<Base<MutableList<DiagnosticJob>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/jobs", taskNo))
                .params("taskNo", taskNo)
                .execute(object : JsonCallback<Base<MutableList<DiagnosticJob>>>(loading){
                    override fun onSuccess(response: Response<Base<MutableList<DiagnosticJob>>>) {
                        val list = response.body().response
                        // A null or empty list shows the img_null background and opens the chooser
                        // with no existing subjects, unless needJumpToAdd was cleared.
                        if (list == null || list.isEmpty()) {
                            if (needJumpToAdd) {
                                ChooseDiagJobActivity.startActivity(taskNo, arrayListOf(), mActivity)
                            }
                            recycleView.setBackgroundResource(R.mipmap.img_null)
                        } else {
                            // A non-empty load moves a task from diagnostic status 0 to 1, so this
                            // step and its event 29 happen only once per task.
                            if (UserCache.getInstance().currentTask().diagnosticStatus == 0) {
                                UserCache.getInstance().currentTask().diagnosticStatus = 1
                                RxBus.getDefault().post(29)
                            }
                            recycleView.background = null
                        }
                        adapter.setNewData(list)
                    }
                })
    }

    private fun beginJob(jobId: String, pos: Int) {
        val util = ParamUtil.get()
        util.addParam("status", 2)
        // The [Id] placeholder is replaced after getRealUrl returns; the body carries status 2.
        OkGo.put<Base<DiagnosticJob>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/jobs/[Id]/status", taskNo)?.replace("[Id]", jobId))
                .upRequestBody(util.build())
                .execute(object : JsonCallback<Base<DiagnosticJob>>(loading) {
                    override fun onSuccess(response: Response<Base<DiagnosticJob>>) {
                        (adapter.data[pos] as DiagnosticJob).status = 2
                        adapter.notifyItemChanged(pos)
                        if (UserCache.getInstance().currentTask().diagnosticStatus == 0) {
                            UserCache.getInstance().currentTask().diagnosticStatus = 1
                            RxBus.getDefault().post(29)
                        }
                        // The detail screen receives the job the server returned, not the local
                        // row.
                        toDetail(response.body().response)
                    }
                })
    }

    /**
     * -1 means no row is waiting for a result from a detail screen.
     */
    private var clickPos = -1

    override fun onDestroy() {
        super.onDestroy()
        // Starts as finished and flips to false if any job's status is not 3, so an empty list
        // counts as finished.
        InspectTemplateActivity.setDiagFinished(true)
        adapter.data.forEach {
            if (it.status != 3) {
                InspectTemplateActivity.setDiagFinished(false)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances; cleared when the screen is launched through startActivity and
         * refilled on each add tap.
         */
        val finishedList = arrayListOf<Int>()

        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, DiagnosticJobsActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
            finishedList.clear()
        }
    }


}
