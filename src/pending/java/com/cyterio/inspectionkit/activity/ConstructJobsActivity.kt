/*
 * Shows the construction jobs of one task in a list and loads them through JobDetailPresenterImp.
 * The presenter's callbacks (onJobsGot, onAddSuccess, onStarted) update the adapter, the list
 * background and the bottom buttons. Main-thread RxBus events reload the list, replace or remove
 * the job at clickPos, or ask the presenter to add or start a job. clickPos is set when a row is
 * tapped and is read by the later events and callbacks that change that row.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ConstructJobAdapter
import com.cyterio.inspectionkit.databinding.ActivityConstrutJobsBinding
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.network.mvp.JobDetailPresenter
import com.cyterio.inspectionkit.network.mvp.JobDetailPresenterImp
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.ViewUtils

class ConstructJobsActivity : VBaseActivity(), JobDetailPresenter.DetailView {

    private lateinit var adapter: ConstructJobAdapter
    lateinit var binding: ActivityConstrutJobsBinding
    /**
     * Position of the last tapped row, with -1 meaning none. Events 28 and 45 and onStarted all
     * act on this index, so it has to match the adapter's current order.
     */
    private var clickPos = -1
    private lateinit var taskNo: String
    private lateinit var jobDetailPresenterImp: JobDetailPresenterImp
    /**
     * startedList holds the names of jobs whose status is not 1, and oldList holds every job name.
     * Both are rebuilt on each add-button press and passed to ConstructItemActivity.
     */
    private val startedList = arrayListOf<String>()
    private val oldList = arrayListOf<String>()

    override fun initView(onSaveInstance: Bundle?) {

        setFullScreen(true)
        setStatusColor(Color.TRANSPARENT)
        // The window is drawn full screen under a transparent status bar, so the top bar is padded
        // by the status bar height to keep its content below it.
        findViewById<FrameLayout>(R.id.lltop).setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0)

        // From API 28 the layout may extend into the display cutout on short edges. Assigning the
        // attributes back to the window applies the change.
        if (Build.VERSION.SDK_INT >= 28) {
            val lp = window.attributes
            if (lp != null) {
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }

        // Kotlin's toString() on a null extra yields the text "null" instead of throwing, so
        // taskNo is always initialised before the presenter is built.
        taskNo = intent.getStringExtra("taskNo").toString()
        jobDetailPresenterImp = JobDetailPresenterImp(taskNo, loading, this)
        initToolBar()
        val drawable = getDrawable(R.mipmap.icon_add_gray)
        drawable?.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        setRightIcon(drawable, DensityUtil.dp2px(15.0f))
        setTitle("施工反馈")
        // Taps on the right toolbar icon are routed through onClick, which only reacts to the
        // addBtn and previewBtn ids.
        setRightClick(object : com.cyterio.inspectionkit.interfaces.OnClickListener {
            override fun onDelayClick(v: View) {
                this@ConstructJobsActivity.onClick(v)
            }
        })

        val list = arrayListOf<ConstructJob>()
        adapter = ConstructJobAdapter(R.layout.item_feed, list)
        findViewById<RecyclerView>(R.id.rvJobs).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.rvJobs).adapter = adapter
        // Taps on a row's lltop, cltop or parent child views remember the position and open that
        // job's detail screen. Other child ids are ignored.
        adapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
                R.id.lltop, R.id.cltop, R.id.parent -> {
                    clickPos = position
                    toDetail(adapter.data[position] as ConstructJob)
                }
            }
        }
        // Initial load; the result arrives in onJobsGot.
        jobDetailPresenterImp.getConstructJobs(true)
    }

    override fun getRootView(): View {
        binding = ActivityConstrutJobsBinding.inflate(layoutInflater)
        // Exposes this activity to the layout through its activity binding variable.
        binding.activity = this
        return binding.root
    }

    /**
     * Runs on the main thread, so adapter changes made here happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {

        when (event.what) {
            // refresh the job list, or replace the clicked job
            28 -> {
                // If the event carries a job, the row at clickPos is replaced in place. Without
                // one, the whole list is reloaded and clickPos is reset, because positions may
                // shift.
                if (event.o != null) {
                    val job = event.o as ConstructJob
                    adapter.setData(clickPos, job)
                } else {
                    jobDetailPresenterImp.getConstructJobs(true)
                    clickPos = -1
                }
            }

            // add a job
            44 -> {

                val user = UserCache.getCache().user
                // Only an event carrying a name string triggers the add. The cached user's
                // memberId and name are sent with it and are null when no user is cached.
                if (event.o != null)
                    jobDetailPresenterImp.addConstructJob(
                        event.o as String,
                        user?.memberId,
                        user?.name
                    )
            }
            // the clicked job was deleted
            45 -> {
                // After the removal, an empty list gets the empty-state image as its background
                // and a non-empty one gets the white rounded background.
                adapter.remove(clickPos)
                if (adapter.data.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.rvJobs).setBackgroundResource(R.mipmap.img_null)
                } else {
                    findViewById<RecyclerView>(R.id.rvJobs).background = null
                    findViewById<RecyclerView>(R.id.rvJobs).setBackgroundResource(R.drawable.round_bg_white_half)
                }
            }

            // start a job
            33 -> {
                val jobName = event.o as String
                jobDetailPresenterImp.startJob(jobName)
            }

        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads the list whenever the activity receives a new intent.
        jobDetailPresenterImp.getConstructJobs(true)
    }

    fun onClick(v: View?) {

        when (v?.id) {
            R.id.addBtn -> {
                startedList.clear()
                oldList.clear()
                // Example: jobs A (status 1), B (status 2) and C (status 3) give oldList [A, B, C]
                // and startedList [B, C]. Every job name must be non-null here.
                adapter.data.forEach {
                    if (it.status != 1) startedList.add(it.name!!)
                    oldList.add(it.name!!)
                }

                ConstructItemActivity.startActivity(taskNo, mActivity, oldList, startedList)
            }
            R.id.previewBtn -> {
                val list = arrayListOf<ConstructJob>()

                //筛选已完成项目
                adapter.data.forEach {
                    if (it.status == 3) list.add(it)
                }

                // Only jobs with status 3 are collected, and the report opens only when their
                // count equals the total. For example, 3 of 3 opens it, while 2 of 3 shows a
                // toast.
                if (adapter.data.size > 0) {
                    // 是否全部施工完成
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

    /**
     * A non-empty list shows the add and preview buttons. An empty one shows only the start
     * button, which opens ConstructItemActivity with the current name lists, which may be empty.
     */
    private fun setButton(dataSize: Int) {
        if (dataSize > 0) {
            binding.startJob.visibility = View.GONE
            binding.addBtn.visibility = View.VISIBLE
            binding.previewBtn.visibility = View.VISIBLE
        } else {
            binding.startJob.visibility = View.VISIBLE
            binding.addBtn.visibility = View.GONE
            binding.previewBtn.visibility = View.GONE
            binding.startJob.setOnClickListener {
                ConstructItemActivity.startActivity(taskNo, mActivity, oldList, startedList)
            }

        }
    }

    private fun toDetail(bean: ConstructJob) {

        val intent = Intent(mActivity, ConstJobDetailActivity::class.java)
        intent.putExtra("taskNo", taskNo)
        // Passing the job as an extra requires ConstructJob to be Parcelable or Serializable.
        intent.putExtra("job", bean)
        startActivity(intent)
    }

    /**
     * Empties both name lists after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startedList.clear()
        oldList.clear()
    }

    companion object {
        /**
         * The task number travels as the taskNo extra that initView reads.
         */
        fun startActivity(taskNo: String?, context: Context) {

            context.startActivity(
                Intent(
                    context,
                    ConstructJobsActivity::class.java
                ).putExtra("taskNo", taskNo)
            )
        }


    }

    override fun onJobsGot(data: MutableList<ConstructJob>?) {
        // A null or empty result only sets the empty-state background. The adapter contents and
        // the buttons are left unchanged.
        if (data.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rvJobs).setBackgroundResource(R.mipmap.img_null)
        } else {
            setButton(data.size)
            findViewById<RecyclerView>(R.id.rvJobs).background = null
            findViewById<RecyclerView>(R.id.rvJobs).setBackgroundResource(R.drawable.round_bg_white_half)
            adapter.setNewData(data)
        }
    }

    /**
     * If this is the first job, the background switches away from the empty image. The job is then
     * appended, the buttons are refreshed and ConstructItemActivity is finished.
     */
    override fun onAddSuccess(job: ConstructJob?) {
        if (job != null) {
            if (adapter.data.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.rvJobs).background = null
                findViewById<RecyclerView>(R.id.rvJobs).setBackgroundResource(R.drawable.round_bg_white_half)
            }
            adapter.addData(job)
            setButton(adapter.data.size)
            AppManager.getAppManager().finishActivity(ConstructItemActivity::class.java)
        }
    }

    override fun onStarted(job: ConstructJob?) {

        // Sets status 2 on the row at clickPos and redraws only that row. The bounds checks skip
        // the update when no row is selected or the list has become shorter. The job argument is
        // not read.
        if (clickPos >= 0) {
            if (clickPos < adapter.data.size) {
                adapter.data[clickPos].status = 2
                adapter.notifyItemChanged(clickPos)
            }
        }
    }

    override fun onDeleteSuccess(deliveryId: String?) {
    }

    override fun onCommitted(job: ConstructJob?) {
    }

    override fun onInspectionMedia(medias: MutableList<MediaInfo>?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter clear its state once the activity is destroyed.
        jobDetailPresenterImp.clear()
    }
}
