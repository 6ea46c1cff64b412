/*
 * Shows one diagnostic job of a task and lets the user record a diagnosis result, a suggested
 * handling, a remark, a severity state and photos or videos. It then commits the job, or amends it
 * when the job has status 3. initView fills the screen either from the job itself (status 3) or
 * from a draft saved in SPUtil under taskNo plus the job id, and showTipsDialog writes that draft
 * back. On confirm, picked local files are first uploaded through filePresenter, and
 * onUploadSuccess turns the results into JobData before calling diagImp, whose onCommitOrAmend
 * callback posts RxBus events and closes the screen. The strs and medias lists are shared between
 * onDelayClick and onUploadSuccess and are rebuilt on every confirm.
 */
package com.cyterio.inspectionkit.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.alertview.AlertView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ChosePicAdapter
import com.cyterio.inspectionkit.adapter.JobDataAdapter
import com.cyterio.inspectionkit.adapter.PopupWindowAdapter
import com.cyterio.inspectionkit.adapter.TaskCodeAdapter
import com.cyterio.inspectionkit.interfaces.OnClickListener
import com.cyterio.inspectionkit.model.ConstructJobCache
import com.cyterio.inspectionkit.model.DiagnosticJob
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.model.TroubleCode
import com.cyterio.inspectionkit.model.TroubleCodeOrg
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.mvp.DiagnosticImp
import com.cyterio.inspectionkit.network.mvp.DiagnosticPresenter
import com.cyterio.inspectionkit.network.mvp.FilePresenter
import com.cyterio.inspectionkit.network.mvp.FilePresenterImp
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.ViewUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_diagnostic_detail.*
import kotlinx.android.synthetic.main.view_store_window.view.*
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Implements the presenter view interfaces itself, so upload results, failures and commit results
 * come back here as method calls.
 */
class DiagJobDetailActivity : BaseImageActivity(), FilePresenter.MediaView,
    OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
    DiagnosticPresenter.DiagnosticView {
    private var taskNo = ""
    private lateinit var filePresenter: FilePresenter
    private lateinit var diagImp: DiagnosticImp
    private lateinit var jobDetail: DiagnosticJob
    private lateinit var resultAdapter: ChosePicAdapter
    lateinit var resAdapter: JobDataAdapter
    /**
     * JobData entries sent with a commit or amend; cleared on each confirm and filled by
     * onUploadSuccess, possibly over several upload callbacks.
     */
    private val medias = ArrayList<JobData>()
    /**
     * Text arguments for commit and amend, in the fixed order job id, diagnosis result, suggested
     * solution, commitId, an empty string and the remark.
     */
    private val strs = ArrayList<String>()

    private lateinit var codeAdapter: TaskCodeAdapter

    private lateinit var window: PopupWindow
    private lateinit var windowView: View

    private lateinit var adapter: PopupWindowAdapter
    /**
     * Severity labels shown in the state popup; entry i pairs with colors[i], and the first entry
     * is the state set after clearing.
     */
    val names = arrayOf("急需处理", "建议处理", "轻微异常")
    private val colors = arrayOf(R.color.exception, R.color.lightException, R.color.needFocus)

    override fun onDestroy() {
        super.onDestroy()
        diagImp.clear()
    }

    override fun initView(onSaveInstance: Bundle?) {
        // The starting intent must carry a DiagnosticJob under "job", otherwise the !! throws.
        jobDetail = intent.getParcelableExtra<DiagnosticJob>("job")!!
        taskNo = intent.getStringExtra("taskNo").toString()
        filePresenter = FilePresenterImp(false, this)
        diagImp = DiagnosticImp(loading, taskNo, this)
        tvTitle.text = jobDetail.name
        initTroubleCode()
        initPic()
        initWindow()
        // Status 3 marks a job already committed: no draft is read, save and clear are hidden and
        // confirm amends instead of committing.
        if (jobDetail.status == 3) {
            saveBtn.visibility = View.INVISIBLE
            clearBtn.visibility = View.INVISIBLE
            confirmBtn.text = "更新"
            resultTv.setText(jobDetail.diagnosticResult)
            methodTv.setText(jobDetail.suggestedSolution)
            label.setText(jobDetail.quotationName)
            // troubleCodes must be non-null for such a job; they are shown grouped by module
            // through getOrg.
            codeAdapter.setNewData(getOrg(jobDetail.troubleCodes!!))
            // The existing medias are handed to diagImp, and onDealMedia, the DiagnosticView
            // callback, puts the result list into resAdapter.
            diagImp.splitMedias(jobDetail.medias)
        } else {
            // The draft key is taskNo joined with the job id, the same key showTipsDialog writes
            // and clearData removes; an empty string means there is no draft.
            SPUtil.getObject<String>(taskNo + jobDetail.id, "")
                .let {
                    if (it.isNotEmpty()) {
                        var record =
                            Convert.fromJson<ConstructJobCache>(
                                it,
                                object : TypeToken<ConstructJobCache>() {}.type
                            )
                        // Drafted pictures whose files are no longer on disk are dropped by
                        // filterData.
                        record.diagData?.let { resultAdapter.setNewData(filterData(it.toMutableList())) }
                        resultTv.setText(record.result)
                        methodTv.setText(record.suggestion)
                        label.setText(record.remark)
                        tvState.text = record.state
                        // The color is chosen by the state's position in names, so the label and
                        // its color stay in step.
                        tvState.setTextColor(
                            resources.getColor(
                                colors[names.indexOf(record.state)]
                            )
                        )
                    }
                }
        }
        tvState.setOnClickListener {
            showWindow(tvState)
        }
        saveBtn.setOnClickListener(this)
        clearBtn.setOnClickListener(this)
        confirmBtn.setOnClickListener(this)
        backBtn.setOnClickListener(this)
    }

    override fun getRootView(): View = TODO("Not yet implemented")

    private fun clearData() {
        resultAdapter.setNewData(ArrayList())
        methodTv.setText("")
        resultTv.setText("")
        label.setText("")
        tvState.text = names[0]
        tvState.setTextColor(resources.getColor(colors[0]))
        // Also deletes the saved draft, so reopening the job starts empty.
        SPUtil.remove(taskNo + jobDetail.id)
    }

    private fun initPic() {
        // The footer is the add-photo button; its id is set to imag1 so onDelayClick routes its
        // clicks to takePhoto.
        var view = LayoutInflater.from(mActivity).inflate(R.layout.footer_horizental, null).apply {
            id = R.id.imag1
            setOnClickListener(this@DiagJobDetailActivity)
        }
        resultAdapter = ChosePicAdapter(R.layout.item_problem_img, ArrayList())
        resultAdapter.addFooterView(view, 0, LinearLayout.HORIZONTAL)
        listResult.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        resultAdapter.setOnItemChildClickListener(this@DiagJobDetailActivity)

        resAdapter = JobDataAdapter(ArrayList())
        resAdapter.setOnItemChildClickListener(this@DiagJobDetailActivity)

        // Items already uploaded (resAdapter) come first and picked local files (resultAdapter)
        // after them, the order onItemChildClick relies on.
        listResult.adapter = ConcatAdapter(resAdapter, resultAdapter)
    }


    private fun initTroubleCode() {
        codeAdapter = TaskCodeAdapter(R.layout.item_code_record, ArrayList())
        troubleCodes.layoutManager = LinearLayoutManager(mActivity)
        troubleCodes.isNestedScrollingEnabled = false
        troubleCodes.adapter = codeAdapter
    }

    override fun onDelayClick(v: View?) {
        when (v?.id) {
            R.id.backBtn -> {
                // Unfinished jobs offer to save a draft before leaving, while committed ones just
                // close.
                if (jobDetail.status < 3) showTipsDialog()
                else finish()
            }
            R.id.confirmBtn -> {
                // Both lists are reset so a repeated confirm carries no values from an earlier
                // attempt.
                strs.clear()
                medias.clear()
                strs.add(jobDetail.id.toString())
                when {
                    // Either blank field stops the confirm before anything follows the job id in
                    // strs.
                    resultTv.text.toString().isBlank() -> {
                        ViewUtils.showToastInfo("请填写诊断结果")
                        return
                    }
                    methodTv.text.toString().isBlank() -> {
                        ViewUtils.showToastInfo("请填写处理建议")
                        return
                    }
                }
                strs.add(resultTv.text.toString())
                strs.add(methodTv.text.toString())
                strs.add(jobDetail.commitId.toString())
                // The fifth argument is always an empty string here.
                strs.add("")
                strs.add(label.text.toString())

                var data = resultAdapter.data
                // With picked files, sending waits for onUploadSuccess; the list is copied so
                // later changes to the adapter do not alter what is uploaded.
                if (data.isNotEmpty()) filePresenter.uploadFile(ArrayList(data))
                else {
                    // Without new files an amend resends the existing results from resAdapter,
                    // while a first commit sends an empty media list.
                    if (jobDetail.status == 3) {
                        medias.addAll(resAdapter.data)
                        diagImp.amend(ArrayList(), medias, strs)
                    } else diagImp.commit(ArrayList(), medias, strs)
                }
            }
            R.id.imag1 -> takePhoto(taskNo, jobDetail.name)
            R.id.saveBtn -> showTipsDialog()
            R.id.clearBtn -> clearData()
        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        // Positions in resultAdapter are shifted by resAdapter.size() so doItemClick sees one
        // combined index; with 2 items in resAdapter, tapping the second picked file (pos 1) gives
        // 3.
        doItemClick(adp, view, if (adp === resAdapter) pos else pos + resAdapter.size(), resAdapter.size())
    }

    private fun doItemClick(adp: BaseQuickAdapter<*, *>, v: View, pos: Int, headSize: Int) {
        var index = pos
        var s: String
        var s1: String
        // Example: with headSize 2, index 3 becomes 1 and is read as LocalMedia from the picked
        // files; lower indexes are JobData from resAdapter.
        if (index >= headSize) {
            // picked files come after the uploaded results
            index -= headSize
            val media = adp.data[index] as LocalMedia
            s = media.path.toString()
            s1 = media.mimeType.toString()
        } else {
            val data = adp.data[index] as JobData
            s = data.url.toString()
            s1 = data.type!!
        }
        when (v.id) {
            R.id.image -> {
                showMedia(s, s1)
            }
            R.id.delBtn -> {
                // Removes the item from whichever adapter was tapped, using the index within that
                // adapter.
                adp.remove(index)
            }
        }
    }

    private fun showMedia(path: String, s: String) {
        // Only the exact type video/mp4 opens the player; every other type is shown as a single
        // image.
        if (s == "video/mp4") {
            PlayActivity.startActivity(path, mActivity)
        } else {
            var intent = Intent(mActivity, ShowImageActivity::class.java)
            intent.putStringArrayListExtra("data", ArrayList<String>().apply {
                add(path)
            })
            startActivity(intent)
        }
    }

    override fun onUploadSuccess(data: List<MediaInfo>) {
        for (i in data) {
            var job = JobData()
            job.taskId = jobDetail.taskId
            job.jobId = jobDetail.id
            job.type = i.type
            job.title = jobDetail.name
            // New files are numbered after the existing results: with 2 results and upload index
            // 0, sortOrder is 2.
            job.sortOrder = i.index + resAdapter.size()
            job.category = "2"
            job.subTitle = "诊断结果"
            job.url = i.url
            job.coverUrl = i.extra?.cover
            medias.add(job)
        }

        // medias fills across upload callbacks, and the job is sent only once it holds one entry
        // per picked file. With 3 picked files, a call bringing 2 sends nothing, and a later call
        // bringing the third appends the existing results and commits or amends.
        if (medias.size == resultAdapter.data.size) {
            medias.addAll(resAdapter.data)
            if (jobDetail.status == 3) diagImp.amend(
                ArrayList(),
                medias,
                strs
            ) else diagImp.commit(ArrayList(), medias, strs)
        }
    }

    override fun onFailedView(failObjects: List<LocalMedia>) {
        showAlert("有图片上传失败，请重新上传", "再次上传") {
            // The failed files are uploaded again 200 ms later, on the main thread.
            Flowable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    filePresenter.reUpload(failObjects)
                }
        }
    }

    override fun onCommitOrAmend(isUpdate: Boolean, data: DiagnosticJob) {
        if (isUpdate) ViewUtils.showToastInfo("数据更新成功")
        else ViewUtils.showToastInfo("数据上传成功")
        var task = UserCache.cache.currentTask()
        // Sets diagnosticStatus to 1 on the current task in UserCache, if there is one.
        task?.diagnosticStatus = 1
        // notify other screens about the saved job
        RxBus.getDefault().post(29)
        // Event 28 carries the job returned by the commit or amend.
        RxBus.getDefault().post(28, data)
        finish()
    }

    override fun onDealMedia(process: List<JobData>, result: List<JobData>) {
        resAdapter.setNewData(result)
    }

    private fun initWindow() {
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.view_store_window, null)
        windowView.rvLabels.isNestedScrollingEnabled = false
        windowView.rvLabels.layoutManager = LinearLayoutManager(mActivity)
        adapter = PopupWindowAdapter(R.layout.item_popup_window, ArrayList())
        windowView.rvLabels.adapter = adapter
        // Picking row i sets the state text and its matching color from the two parallel arrays.
        adapter.setOnItemClickListener { _, _, i ->
            if (::window.isInitialized) window.dismiss()
            tvState.text = names[i]
            tvState.setTextColor(resources.getColor(colors[i]))
        }
    }

    private fun showWindow(v: TextView) {
        // Highlights the row matching the current state; text not found in names gives -1.
        val indexOf = names.indexOf(tvState.text.trim().toString())
        adapter.setSelect(indexOf)
        adapter.setNewData(names.toList())
        // Each call builds a new PopupWindow around the same windowView, as wide as the anchor
        // view.
        window = PopupWindow().apply {
            contentView = windowView
            setBackgroundDrawable(resources.getDrawable(R.drawable.round_bg_gray_dark))
        }
        window.setWidth(v.width)
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setOutsideTouchable(true)
        window.setFocusable(true)
        window.showAsDropDown(v)
    }

    private fun showTipsDialog() {
        var data = resultAdapter.data
        var s = resultTv.text.toString()
        var s1 = label.text.toString()
        var s2 = methodTv.text.toString()
        // With no pictures and all three texts empty there is nothing to save, so the screen
        // closes without asking; the state label is not part of this check.
        if (data.size <= 0 && s.isEmpty() && s1.isEmpty() && s2.isEmpty()) {
            finish()
            return
        }
        AlertView(
            "提示",
            "是否保存当前项目,并关闭页面？",
            "取消",
            arrayOf("保存"),
            null, mActivity, AlertView.Style.Alert
        ) { _, pos ->
            if (pos == 0) {
                val cache = ConstructJobCache()
                cache.diagData = data
                cache.result = s
                cache.suggestion = s2
                cache.remark = s1
                cache.state = tvState.text.toString()
                // The draft is stored as JSON under the same key that initView reads.
                var json = Convert.formatJson(cache)
                SPUtil.putObject(taskNo + jobDetail.id, json)
                finish()
            } else {
                SPUtil.remove(taskNo + jobDetail.id)
                finish()
            }
        }.show()
    }

    override fun updateMedia(images: MutableList<out LocalMedia>) {
    }

    private fun filterData(data: MutableList<out LocalMedia>): MutableList<LocalMedia> {
        val list = ArrayList<LocalMedia>()
        data.forEach {
            // Keeps only entries whose file still exists at its path.
            if (File(it.path).exists()) list.add(it)
        }
        return list
    }

    /**
     * Groups trouble codes by module: a code is added to the data of every entry whose name equals
     * its sourceModuleName, otherwise a new TroubleCodeOrg is built from it. The groups appear in
     * the order their modules first occur.
     */
    fun getOrg(data: List<TroubleCode>): ArrayList<TroubleCodeOrg> {
        var list = ArrayList<TroubleCodeOrg>()
        data.forEach {
            var notExist = true
            list.forEach { code ->
                if (it.sourceModuleName == code.name) {
                    notExist = false
                    code.data.add(it)
                }
            }
            if (notExist) {
                list.add(TroubleCodeOrg(it))
            }
        }
        return list

    }

    override fun getLayoutId() = R.layout.activity_diagnostic_detail
}
