/*
 * Screen where the user picks an inspection template for one task and moves on to confirming the
 * result. initView creates two presenters sharing the task number, then asks for the task detail,
 * the "full" template and the diagnostic jobs. The presenter callbacks fill the screen's state:
 * onDetailView builds the pager and caches site results, onTemplate caches a category, and
 * onDiagJobView recomputes the shared diagFinished flag. Tapping a template opens the matching
 * inspection screen by name, and the confirm button checks diagFinished before it goes on.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.prilevio.car.adapter.MyFragmentPagerAdapter
import com.prilevio.car.fragment.TempDescFragment
import com.prilevio.car.interfaces.OnTemplateClickListener
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.model.DiagnosticJob
import com.prilevio.car.model.SiteResult
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.TempResponse
import com.prilevio.car.model.Template
import com.prilevio.car.network.mvp.TaskPresenter
import com.prilevio.car.network.mvp.TaskPresenterImp
import com.prilevio.car.network.mvp.TemplatePresenter
import com.prilevio.car.network.mvp.TemplatePresenterImp
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.cyterio.inspectionkit.R
import kotlinx.android.synthetic.main.activity_inspect_pre.*

class InspectTemplateActivity : BaseActivity(), OnTemplateClickListener, TaskPresenter.TaskView,TemplatePresenter.TemplateView {

    // Filled together in onDetailView, one entry per tab at the same index, and handed as a pair
    // to the pager adapter.
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private lateinit var presenter: TaskPresenter
    private lateinit var tempPresenter: TemplatePresenter

    // Stays null until onDetailView runs; onClick passes it on as it is.
    private var task:TaskInfo? = null
    private var taskNo = ""

    companion object {
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, InspectTemplateActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
        // 存在未完成（状态不为3）的诊断项目时为 false
        var diagFinished = true
    }

    override fun getLayoutId(): Int {
        return com.prilevio.car.R.layout.activity_inspect_pre
    }

    override fun initView(onSaveInstance: Bundle?) {

        taskNo = intent.getStringExtra("taskNo")

        // Both presenters get the same taskNo and loading view, and each must exist before the
        // requests below are sent.
        presenter = TaskPresenterImp(taskNo, loading, this)
        presenter.getTaskDetail()

        tempPresenter = TemplatePresenterImp(taskNo, loading, this)

        initToolBar()
        setTitle("检测模板选择")

        tempPresenter.getTemplate("full","full_inspection")

        // The job list comes back through onDiagJobView, which is what sets diagFinished for the
        // confirm button.
        presenter.getDiagJobs(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            22 -> {
                // Event 22 re-sends the category cached under "默认模板". Nothing is sent when that
                // category is null or its type is null or empty.
                UserCache.getInstance().getCategory("默认模板")?.let {
                    if (!it.type.isNullOrEmpty()) {
                        tempPresenter.putTemplate(it)
                    }
                }
            }
        }
    }

    override fun onClick(temp:Template) {
        // Matching is on the exact display name, and any other name is ignored. Only the
        // diagnostics screen takes taskNo; the other two screens take the task object.
        when(temp.name){
            "常规检测" -> NormalInspectActivity.startActivity(task,mActivity)
            "空调检测" -> TemplateInspectActivity.startActivity(task,temp,mActivity)
            "车辆诊断" -> DiagnosticJobsActivity.startActivity(taskNo,mActivity)
            else -> {}
        }
    }

    fun onBtnClick(view: View) {
        when (view.id) {
            R.id.confirmBtn -> {
                // diagFinished lives in the companion object, so every instance of this screen
                // shares it. Each loaded job list recomputes it.
                if(diagFinished){
                    InspectResultConfirmActivity.startActivity(taskNo, mActivity)
                }else{
                    ViewUtils.showToastInfo("请先完成所有诊断项目")
                }
            }
        }
    }

    override fun onDetailView(taskInfo: TaskInfo?) {
        task = taskInfo
        // Keyed by siteId, so if two sites share an id the later one replaces the earlier.
        val mapResult = SparseArray<SiteResult>()

        SPUtil.putObject("currentInspectingCar", taskInfo?.licensePlateNo)
        taskInfo?.inspectedSites?.forEach {
            mapResult.put(it.siteId, it)
        }
        UserCache.getInstance().siteResult = mapResult
        
        // One fragment and one title are added per child of llTempName, in child order. Every
        // child is cast to TextView. Clicking label i moves the pager to page i, which keeps the
        // labels and pages in step.
        for (i in 0 until llTempName.childCount) {
            val textView = llTempName.getChildAt(i) as TextView
            fragments.add(TempDescFragment.newInstance(textView.text.toString(), task))
            titles.add(textView.text.toString())
            textView.setOnClickListener {
                viewPager.currentItem = i
            }
        }

        viewPager.adapter = MyFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        viewPager.currentItem = 0
    }

    override fun onDiagJobView(data: List<DiagnosticJob>?) {
        // A null list leaves the flag as it was. An empty list sets it to true. Statuses [3, 1]
        // set it to true and then to false at the second job.
        if (data != null) diagFinished = true
        data?.forEach {
            if(it.status != 3){
                diagFinished = false
            }
        }
    }

    override fun onJobView(data: List<ConstructJob>?) {
        TODO("Not yet implemented")
    }

    override fun onTemplate(t: TempResponse) {
        // A snapshot takes priority. Without one, every system-default template is stored in turn,
        // so if there are several, the last one stays cached.
        t.snapshot?.let {
            UserCache.getInstance().setCategory(it)
        } ?: run {
            t.templates?.forEach {
                if(it.isSystemDefault){
                    UserCache.getInstance().setCategory(it)
                }
            }
        }
    }

    override fun onSubmit(temp: Template) {
        UserCache.getInstance().setCategory(temp)
    }
}
