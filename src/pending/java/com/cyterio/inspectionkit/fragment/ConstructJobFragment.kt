/*
 * Shows a task's construction jobs in a list and sends each tap by the job's status: status 1
 * starts the job through the job presenter, 2 opens its detail screen and 3 opens its report. The
 * list is filled from the view model's job LiveData and from presenter callbacks. A job-status
 * value shared through AppCache controls the status view and the report button. Bus events add
 * jobs or open the report for sharing. Both presenters are created in finishCreateView and cleared
 * in onDetach, so that method must run before taps or detaching use them.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ConstJobDetailActivity
import com.cyterio.inspectionkit.activity.ConstructItemActivity
import com.cyterio.inspectionkit.activity.ConstructReportActivity
import com.cyterio.inspectionkit.activity.DeliveryCheckActivity
import com.cyterio.inspectionkit.adapter.ConstructJobAdapter
import com.cyterio.inspectionkit.databinding.FragmentConstructJobBinding
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.network.mvp.JobDetailPresenter
import com.cyterio.inspectionkit.network.mvp.JobDetailPresenterImp
import com.cyterio.inspectionkit.network.mvp.ReportPresenter
import com.cyterio.inspectionkit.network.mvp.ReportPresenterImp
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.TaskDetailViewModel

/**
 * A simple [Fragment] subclass.
 * Use the [ConstructJobFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ConstructJobFragment : LazyFragment(), JobDetailPresenter.DetailView, View.OnClickListener,
    ReportPresenter.ReportView {
    /**
     * Set through setViewModel or newInstance before finishCreateView; while null, the list
     * observer, summary request and status display are skipped by the safe calls.
     */
    private var viewModel: TaskDetailViewModel? = null


    private lateinit var presenter: ReportPresenter
    private lateinit var jobImp: JobDetailPresenterImp
    lateinit var binding: FragmentConstructJobBinding
    /**
     * The item click listener ignores taps while this is true; onJobsGot sets it back to false.
     */
    private var isDataGetting = false
    private lateinit var adapter: ConstructJobAdapter
    /**
     * Adapter position of the last accepted tap, -1 before any tap; onStarted reads it to mark
     * that row as started.
     */
    private var clickPos = -1

    fun setViewModel(vm: TaskDetailViewModel) {
        viewModel = vm
    }

    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = FragmentConstructJobBinding.bind(it)
        }
        // Both presenters report back to this fragment through its DetailView and ReportView
        // callbacks.
        presenter= ReportPresenterImp(loading,this)
        jobImp = JobDetailPresenterImp(task?.taskNo, loading, this)
        adapter = ConstructJobAdapter(R.layout.item_constructtion_jobs,  ArrayList())
        // Only taps on the state icon, the state text or the row parent go on; taps on any other
        // child view return early.
        adapter.setOnItemChildClickListener { _, view, position ->
            if(isDataGetting) {
                return@setOnItemChildClickListener
            }
            when(view!!.id) {
                R.id.ivState,R.id.parent,R.id.tvState->{

                }else -> {
                    return@setOnItemChildClickListener
                }
            }
            clickPos = position
            val job = adapter.data[position]
            when(job.status) {
                // For status 1, a technician already on the job is used first, then the logged-in
                // user if they are a technician, otherwise one chosen in a dialog; the result
                // comes back in onStarted.
                1->{
                    val user = UserCache.getCache().user
                    if (!TextUtils.isEmpty(job.technicianName)) {
                        jobImp.startJob(job.id.toString(), job.technicianId.toString(), job.technicianName)
                    }else {
                        if (user!!.isTechnician) {
                            jobImp.startJob(job.id.toString(), user.memberId, user.name)
                        } else {
                            ChooseTechDialog.fastShow(mContext, { tech ->
                                jobImp.startJob(
                                    job.id.toString(), tech.id,
                                    tech.name
                                )
                            })
                        }
                    }
                }
                2->{
                    ConstJobDetailActivity.startActivity(job, requireActivity())
                }
                3->{
                    val list = ArrayList<ConstructJob>()
                    list.add(job)
                    ConstructReportActivity.startActivity(requireActivity(), list)
                }
            }
        }
        binding.rvJobs.layoutManager = LinearLayoutManager(mActivity)
        val itemDecoration = RecycleViewDivider.getDefault(mActivity)
        binding.rvJobs.addItemDecoration(itemDecoration)

        binding.rvJobs.adapter = adapter
        binding.addBtn.setOnClickListener(this)
        binding.previewReport.setOnClickListener(this)
        // A status of 2 requests the report summary instead of updating the views here; every
        // other value goes straight to updateJobStatus.
        AppCache.get().jobStatus.observe(this,Observer<Int> {
            if(it==2){
                viewModel?.getReportViewSummary(task?.orderNo)
            }else updateJobStatus(it)
        })
        // Each new list hides the loading view, shows the empty view when the list is null or
        // empty, and replaces the adapter data.
        viewModel?.jobList?.observe(this, Observer {
            updateLoading(false)
            showEmptyView(it.isNullOrEmpty())
            adapter.setNewData(it)
        })
        // When the task is finished, the add button is hidden and stays hidden.
        AppCache.get().task?.let {
            if(it.finished()){
                binding.addBtn.visibility=View.GONE
            }
        }
    }
    private fun updateLoading(show: Boolean){
        if(show){
            binding.loadingView.visibility=View.VISIBLE
        }else{
            binding.loadingView.visibility=View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

            // isLoad comes from LazyFragment; the loading view is shown only on the first resume.
            if (!isLoad){
                updateLoading(true)
                isLoad = true
            }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // jobs added elsewhere
            28 -> {
                // The event payload is cast to a job list without checking the type of its
                // elements.
                viewModel?.addJob(event.obj as List<ConstructJob>)
            }
            // open the report for sharing
            52->{
                toReportForShare()
            }
        }
    }

    /**
     * Shows the job status and report button for a status: 0 hides both, 1 shows the preview text,
     * and 2 and any other value show the view-report text with the button always visible.
     */
    fun updateJobStatus(state: Int) {
        AppCache.get().task?.let {
            if(it.finished()){
                binding.addBtn.visibility=View.GONE
            }
        }
        // A job with status 0 counts as unfinished; for example, with statuses [3, 0] a job is
        // found, so for state 1 the preview button stays hidden.
        var item=adapter.data.find {
            it.status==0
        }
        val isUnfinished = item!=null
        when (state) {
            1 -> {
                binding.stateJob.visibility = View.VISIBLE
                binding.previewReport.text="预览报告"
                binding.previewReport.visibility=if(isUnfinished) View.GONE else View.VISIBLE
                viewModel?.setState(binding.stateJob,state)
            }
            0->{
                binding.stateJob.visibility = View.GONE
                binding.previewReport.visibility = View.GONE
            }
            2->{
                binding.previewReport.visibility=View.VISIBLE
                binding.previewReport.text = "查看报告"
                binding.stateJob.visibility = View.VISIBLE
                viewModel?.setState(binding.stateJob,state)
            }
            else -> {
                binding.previewReport.visibility=View.VISIBLE
                binding.previewReport.text = "查看报告"
                binding.stateJob.visibility = View.VISIBLE
                viewModel?.setState(binding.stateJob,state)

            }
        }
    }

    /**
     * A non-null job opens its detail screen marked isFirst; the tapped row is set to status 2 in
     * place, without reloading the list. A null job shows a tip instead.
     */
    override fun onStarted(job: ConstructJob?) {
        job?.let {
            it.isFirst = true
            ConstJobDetailActivity.startActivity(it, requireActivity())
            // The bounds check keeps a stale position from indexing a list that has since been
            // replaced.
            if(clickPos>=0&&clickPos<adapter.data.size){
                val job1 = adapter.data[clickPos]
                job1.status=2
                adapter.notifyItemChanged(clickPos)
            }
        } ?: run {
            showTips("已推送施工报告,请修改报告后重试")
        }
    }

    override fun onFinished(msg: String) {

    }

    override fun onInspectionMedia(medias: MutableList<MediaInfo>?) {

    }

    /**
     * Clears the tap guard and hides the loading view; a null or empty list shows the empty view,
     * and the adapter data is replaced either way.
     */
    override fun onJobsGot(data: MutableList<ConstructJob>?) {
        isDataGetting = false
        updateLoading(false)
        if(data.isNullOrEmpty()){
            showEmptyView(true)
        }else {
            showEmptyView(false)
        }
        adapter.setNewData(data)

    }
    private fun showEmptyView(show:Boolean){
        if(show){
            binding.emptyView.visibility=View.VISIBLE

        }else binding.emptyView.visibility=View.GONE
    }

    override fun onCommitted(job: ConstructJob?) {

    }

    override fun onEdit() {
        addJob()
    }

    /**
     * Appends the new job, publishes the task's construction status to AppCache (0 when unknown)
     * so the status observer runs again, and closes the add-item screen.
     */
    override fun onAddSuccess(job: ConstructJob?) {
        job?.let {
            showEmptyView(false)
            adapter.addData(job)
            AppCache.get().setJobStatus(task?.constructionStatus?:0)
            AppManager.get().finishActivity(ConstructItemActivity::class.java)
        }
    }

    override fun onDeleteSuccess(deliveryId: String?) {

    }
/**
 * With jobs present, the shared report opens only when every job has status 3; for example, 3 of 4
 * done shows a toast. With no jobs, delivery check opens instead.
 */
private fun toReportForShare(){
    val jobs = ArrayList<ConstructJob>()
    adapter.data.forEach {
        if(it.status==3){
            jobs.add(it)
        }
    }
    if(adapter.data.size>0) {
        if (jobs.size == adapter.data.size) {
            ConstructReportActivity.startActivity(requireActivity())
        } else {
            CommUtil.showToastInfo("请先完成所有施工项目")
        }
    }else {
        DeliveryCheckActivity.startActivity(requireActivity())
    }
}
    override fun onClick(v: View) {
        // Repeated quick taps on the same view are dropped.
        if(isFastClick(v)) return
        when(v.id){
            R.id.addBtn->{
                // When construction status is 2, a confirmation comes first, then after 500 ms the
                // presenter is asked to edit the constructions result; its onEdit callback then
                // opens the add screen.
                if(task?.constructionStatus==2){
                    showAlert("施工报告已推送给客户,确定要修改报告吗？","修改") {
                        binding.addBtn.postDelayed(Runnable {
                            presenter.editResult("constructions",task?.taskNo)
                        },500)

                    }
                }else addJob()

            }
            R.id.preview_report->{
               toReport()
            }
        }
    }
    /**
     * Needs at least one job with status 3, unlike toReportForShare, which needs all of them.
     */
    fun toReport(){
        val jobs = ArrayList<ConstructJob>()
        adapter.data.forEach {
            if(it.status==3){
                jobs.add(it)
            }
        }
        if(jobs.isNotEmpty()){
            ConstructReportActivity.startActivity(requireActivity())
        }else{
            showTips("没有完成任何施工项目")
        }
    }
    private fun addJob(){
        ConstructItemActivity.startActivity(task?.taskNo,mActivity)
    }


    override fun onDataGet(bean: ReportBean?) {

    }
    override fun getLayoutResId(): Int {
      return R.layout.fragment_construct_job
    }

    /**
     * Clears both presenters before the superclass detaches; both are lateinit, so
     * finishCreateView must already have run.
     */
    override fun onDetach() {
        jobImp.clear()
        presenter.clear()
        super.onDetach()
    }
    companion object {
        private const val ARG_PARAM1 = "vin"
        private const val ARG_PARAM2 = "taskNo"

        @JvmStatic
        fun newInstance(vm: TaskDetailViewModel) =
            ConstructJobFragment().apply {
                viewModel=vm

            }
    }
}
