/*
 * Shows the construction jobs of one task in a list and lets the user add, open and preview them.
 * initView reads vin and taskNo from the intent, builds the adapter and asks the presenter for the
 * jobs. The presenter answers through the DetailView callbacks, which fill the adapter and switch
 * the buttons. Bus events 44, 33 and 28 send added jobs, started job ids and edited jobs back into
 * this screen. The companion lists startedList and oldList are shared state: they are filled
 * before ConstructListActivity opens and cleared on entry and on back.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.R
import com.prilevio.car.adapter.ConstructJobAdapter
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.network.mvp.JobDetailPresenter
import com.prilevio.car.network.mvp.JobDetailPresenterImp
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_construt_jobs.*

class ConstructJobsActivity : BaseActivity(), JobDetailPresenter.DetailView {

    override fun getLayoutId() = R.layout.activity_construt_jobs
    // Stays empty until initView sets it from the "vin" extra; startActivity always puts that
    // extra and uses "" when vin is null.
    private var vin: String = ""
    private lateinit var adapter: ConstructJobAdapter
    private lateinit var jobDetailPresenterImp: JobDetailPresenterImp
    private lateinit var taskNo: String

    override fun initView(onSaveInstance: Bundle?) {

        setFullScreen(true)
        setStatusColor(0)
        // Full-screen mode draws under the status bar, so the top bar is pushed down by the status
        // bar's height.
        lltop.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0)
        // The cutout mode field exists only from API 28, and the attributes are assigned back to
        // the window so the change is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes?.apply {
                layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = this
            }
        }

        vin = intent.getStringExtra("vin")!!
        // startActivity puts taskNo even when it is null, so a null taskNo there makes this `!!`
        // throw.
        taskNo = intent.getStringExtra("taskNo")!!
        // The presenter must exist before the getConstructJobs call below and before any bus event
        // arrives.
        jobDetailPresenterImp = JobDetailPresenterImp(taskNo, loading, this)
        initToolBar()
        setTitle("施工反馈")
        val data = arrayListOf<ConstructJob>()
        adapter = ConstructJobAdapter(R.layout.item_feed, data)
        rvJobs.layoutManager = LinearLayoutManager(mActivity)
        rvJobs.adapter = adapter
        // Any of the three child views opens the detail screen, and the row index is kept so that
        // event 28 can replace that row.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivState, R.id.parent, R.id.tvState -> {
                    clickPos = position
                    val job =
                            adapter.data[position] as ConstructJob
                    toDetail(job)
                }
            }
        }

        jobDetailPresenterImp.getConstructJobs()

    }

    // The value -1 means no row is open; each event 28 resets it.
    private var clickPos = -1

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // The String payload is added with the cached user's id and name, which are null if no
            // user is cached; a null payload is ignored.
            44 -> {
                val member = UserCache.getInstance().user
                event.o?.let {
                    jobDetailPresenterImp.addConstructJob(it as String, member?.memberId, member?.name)
                }

            }
            33 -> {
                // This cast throws if the payload is null or not a String.
                val cJobId = event.o as String
                jobDetailPresenterImp.startJob(cJobId)
            }

            28 -> {
                // A returned job replaces the row at clickPos, and a null payload reloads the
                // whole list instead.
                if (event.o != null) {
                    val job = event.o as ConstructJob
                    adapter.setData(clickPos, job)
                } else {
                    jobDetailPresenterImp.getConstructJobs()
                }

                clickPos = -1
            }
        }
    }

    //更新列表
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        jobDetailPresenterImp.getConstructJobs()
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.addBtn -> {
                // Before the list screen opens, startedList gets the names of jobs whose status is
                // not 1 and oldList gets every name; a null name throws.
                startedList.clear()
                oldList.clear()
                adapter.data.forEach {
                    if (it.status != 1) {
                        startedList.add(it.name!!)
                    }
                    oldList.add(it.name!!)
                }
                ConstructListActivity.startActivity(taskNo, vin, mActivity)
            }

            R.id.previewBtn -> {
                val list = arrayListOf<ConstructJob>()
                adapter.data.forEach {
                    if (it.status == 3) {
                        list.add(it)
                    }
                }
                // With 3 jobs of which 2 have status 3, a toast is shown; only when all 3 have
                // status 3 does the report open with them.
                if (adapter.data.size > 0) {
                    if (list.size == adapter.data.size) {
                        ConstructReportActivity.startActivity(list, taskNo, mActivity)
                    } else {
                        ViewUtils.showToastInfo("请先完成所有施工项目")
                    }
                } else {
                    ViewUtils.showToastInfo("暂无施工项目")
                }

            }
        }
    }

    override fun onAddSuccess(job: ConstructJob?) {
        job?.run {
            val data = adapter.data
            // The first added item swaps the empty-list background for the rounded white one.
            if (data == null || data.isEmpty()) {
                rvJobs.background = null
                rvJobs.setBackgroundResource(R.drawable.round_bg_white_half)
            }
            adapter.addData(this)
            setButton(adapter.data.size)
            // The job has been added, so the list screen is closed and this screen is shown again.
            AppManager.getAppManager().finishActivity(ConstructListActivity::class.java)
        }
    }

    private fun setButton(dataSize: Int) {
        // A non-empty list shows the add and preview buttons; an empty one shows only startJob,
        // which opens the list screen.
        if (dataSize > 0) {
            startJob.visibility = View.GONE
            addBtn.visibility = View.VISIBLE
            previewBtn.visibility = View.VISIBLE
        } else {
            startJob.visibility = View.VISIBLE
            addBtn.visibility = View.GONE
            previewBtn.visibility = View.GONE

            startJob.setOnClickListener {
                ConstructListActivity.startActivity(taskNo, vin, mActivity)
            }
        }

    }

    override fun onCommitted() {

    }

    override fun onStarted(job: ConstructJob?) {

    }

    override fun onJobsGot(data: MutableList<ConstructJob>) {
        data.run {
            setButton(this.size)
            if (this.isEmpty()) {
                // The img_null background is shown only while there are no jobs.
                rvJobs.setBackgroundResource(R.mipmap.img_null)
            } else {
                rvJobs.background = null
                rvJobs.setBackgroundResource(R.drawable.round_bg_white_half)
            }
            adapter.setNewData(this)
        }
    }

    private fun toDetail(bean: ConstructJob) {
        val intent = Intent(mActivity, ConstJobDetailActivity::class.java)
        intent.putExtra("vin", vin)
        intent.putExtra("taskNo", taskNo)
        intent.putExtra("job", bean)
        startActivity(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The shared lists are cleared so that the next visit starts empty.
        startedList.clear()
        oldList.clear()
    }

    companion object {
        val startedList = ArrayList<String>()
        val oldList = ArrayList<String>()
        fun startActivity(taskNo: String?, vin: String?, context: Context) {
            val intent = Intent(context, ConstructJobsActivity::class.java)
            intent.putExtra("vin", vin ?: "")
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
            // The lists are cleared after the launch is requested, because they are static and
            // would otherwise keep names from an earlier task.
            startedList.clear()
            oldList.clear()
        }
    }
}
