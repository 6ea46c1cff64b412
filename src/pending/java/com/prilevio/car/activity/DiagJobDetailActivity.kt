/*
 * Drives the screen where one diagnostic job's result, suggested handling, remark, severity label
 * and attached media are entered and then committed, or amended if the job already has status 3.
 * Media appears in one horizontal list that joins server-side JobData items (resAdapter) with
 * newly captured LocalMedia (resultAdapter) through a ConcatAdapter. On confirm, text fields go
 * into strs, and any local media is uploaded through FilePresenter first. onUploadSuccess then
 * turns the upload results into JobData in medias and calls DiagnosticImp's commit or amend, whose
 * onCommitOrAmend callback broadcasts on RxBus and closes the screen. Drafts of jobs that are not
 * yet submitted are kept in SPUtil under the key taskNo + job id, written by showTipsDialog and
 * read back in initView.
 */
package com.prilevio.car.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.adapter.ChosePicAdapter
import com.prilevio.car.adapter.JobDataAdapter
import com.prilevio.car.adapter.PopupWindowAdapter
import com.prilevio.car.adapter.TaskCodeAdapter
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.ConstructJobCache
import com.prilevio.car.model.DiagnosticJob
import com.prilevio.car.model.JobData
import com.prilevio.car.model.MediaBase
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.model.TroubleCode
import com.prilevio.car.model.TroubleCodeOrg
import com.prilevio.car.network.Convert
import com.prilevio.car.network.mvp.DiagnosticImp
import com.prilevio.car.network.mvp.DiagnosticPresenter
import com.prilevio.car.network.mvp.FilePresenter
import com.prilevio.car.network.mvp.FilePresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_diagnostic_detail.*
import java.io.File
import java.util.concurrent.TimeUnit

class DiagJobDetailActivity : BaseImageActivity(), FilePresenter.MediaView,
    View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, DiagnosticPresenter.DiagnosticView {
    /**
     * Holds LocalMedia captured on this screen; it is the second adapter in the ConcatAdapter and
     * the only one whose items are uploaded.
     */
    private lateinit var resultAdapter: ChosePicAdapter
    /**
     * Holds JobData already attached to the job; it is the first adapter in the ConcatAdapter, so
     * its items come before local media in combined positions.
     */
    lateinit var resAdapter: JobDataAdapter
    private lateinit var jobDetail: DiagnosticJob
    private var taskNo: String = ""
    private lateinit var filePresenter: FilePresenter
    /**
     * Collects JobData built from upload results plus existing items; it is cleared on each
     * confirm and filled by onUploadSuccess.
     */
    private val medias = ArrayList<JobData>()
    /**
     * Holds the commit parameters in a fixed order: job id, result, suggestion, commitId, an empty
     * string, then the remark.
     */
    private val strs = ArrayList<String>()
    private lateinit var window: PopupWindow
    private lateinit var adapter: PopupWindowAdapter
    private lateinit var windowView: View
    private lateinit var codeAdapter: TaskCodeAdapter
    private lateinit var diagImp: DiagnosticImp
    /**
     * Label texts that match colors by index, so label i is always shown in colors[i]; the popup
     * list and the cached state both use these strings.
     */
    val names = arrayOf("急需处理", "建议处理", "轻微异常")
    private val colors = arrayOf(
        R.color.exception, R.color.lightException,
        R.color.needFocus
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_diagnostic_detail
    }

    override fun initView(onSaveInstance: Bundle?) {
        jobDetail = intent.getParcelableExtra("job")
        taskNo = intent.getStringExtra("taskNo")
        filePresenter = FilePresenterImp(loading, this)
        diagImp = DiagnosticImp(loading, taskNo, this)
        tvTitle.text = jobDetail.name
        initTroubleCode()
        initPic()
        initWindow()
        //判断是否可编辑
        if (jobDetail.status == 3) {
            saveBtn.visibility = View.INVISIBLE
            clearBtn.visibility = View.INVISIBLE
            confirmBtn.text = "更新"
            resultTv.setText(jobDetail.diagnosticResult)
            methodTv.setText(jobDetail.suggestedSolution)
            label.setText(jobDetail.quotationName)
            // getOrg groups the codes by module before they reach the adapter.
            codeAdapter.setNewData(getOrg(jobDetail.troubleCodes!!))
            //分离出图片
            diagImp.splitMedias(jobDetail.medias)
        } else {
            //未提交，尝试获取缓存
            val cache = SPUtil.getObject(taskNo + jobDetail.id, "")
            // An empty string is the default passed to SPUtil, so an empty result means no draft
            // has been saved for this task and job.
            if (cache.isNotEmpty()) {
                val data = Convert.fromJson<ConstructJobCache>(
                    cache,
                    object : TypeToken<ConstructJobCache?>() {}.type
                )
                // Cached local paths may point to files deleted since the draft was saved, so only
                // files that still exist are restored.
                resultAdapter.setNewData(filterData(data.diagData))
                resultTv.setText(data.result)
                methodTv.setText(data.suggestion)
                label.setText(data.remark)
                tvState.setText(data.state)
                // The cached state text is mapped back to its color through its index in names.
                tvState.setTextColor(resources.getColor(colors[names.indexOf(data.state)]))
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

    /**
     * Resets every input to the empty, first-label state and also deletes the stored draft, so a
     * later back press will not restore the old values.
     */
    private fun clearData() {
        resultAdapter.setNewData(ArrayList())
        methodTv.setText("")
        resultTv.setText("")
        label.setText("")
        tvState.setText(names[0])
        tvState.setTextColor(resources.getColor(colors[0]))
        SPUtil.remove(taskNo + jobDetail.id)
    }

    private fun initPic() {
        val headerView = LayoutInflater.from(mActivity).inflate(R.layout.footer_horizental, null)
        // The footer gets the imag1 id so the shared onClick can tell it apart and open the
        // camera.
        headerView.id = R.id.imag1
        headerView.setOnClickListener(this)
        resultAdapter = ChosePicAdapter(R.layout.item_problem_img, ArrayList())
        // The footer is added to resultAdapter, so the add-picture tile appears after the local
        // media.
        resultAdapter.addFooterView(headerView, 0, LinearLayout.HORIZONTAL)
        listResult.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        resultAdapter.setOnItemChildClickListener(this)

        resAdapter = JobDataAdapter(R.layout.item_problem_img, ArrayList())
        resAdapter.setOnItemChildClickListener(this)

        // resAdapter comes first, so combined position p is a JobData when p < resAdapter.size()
        // and a LocalMedia otherwise.
        listResult.adapter = ConcatAdapter(resAdapter, resultAdapter)
    }

    private fun initTroubleCode() {
        codeAdapter = TaskCodeAdapter(R.layout.item_code_record, ArrayList())
        troubleCodes.layoutManager = LinearLayoutManager(mActivity)
        // Nested scrolling is turned off so the code list scrolls with its parent instead of on
        // its own.
        troubleCodes.isNestedScrollingEnabled = false
        troubleCodes.adapter = codeAdapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backBtn -> {
                // Unsubmitted jobs go through the save-draft prompt, and submitted ones close at
                // once.
                if (jobDetail.status < 3) {
                    showTipsDialog()
                } else {
                    finish()
                }
            }
            //保存按钮
            R.id.saveBtn -> {
                showTipsDialog()
            }
            //清除按钮
            R.id.clearBtn -> {
                clearData()
            }
            //追加图片
            R.id.imag1 -> {
                takePhoto(taskNo, jobDetail.name)
            }
            R.id.confirmBtn -> {
                // Both lists are cleared first, because earlier confirm attempts or failed uploads
                // may have left entries behind.
                strs.clear()
                medias.clear()
                //抽取参数
                strs.add(jobDetail.id.toString())
                // Validation stops before anything is uploaded, so a blank result or suggestion
                // never starts a network call.
                if (resultTv.text.toString().isBlank()) {
                    ViewUtils.showToastInfo("请填写诊断结果")
                    return
                }
                if (methodTv.text.toString().isBlank()) {
                    ViewUtils.showToastInfo("请填写处理建议")
                    return
                }
                strs.add(resultTv.text.toString())
                strs.add(methodTv.text.toString())
                strs.add(jobDetail.commitId.toString())
                strs.add("")
                strs.add(label.text.toString())
                //上传图片
                if (resultAdapter.data.isNotEmpty()) {
                    filePresenter.uploadFile(resultAdapter.data)
                } else {
                    if (jobDetail.status == 3) {
                        medias.addAll(resAdapter.data)
                        diagImp.amend(ArrayList(), medias, strs)
                    } else {
                        diagImp.commit(ArrayList(), medias, strs)
                    }
                }
            }

        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, v: View, pos: Int) {
        // Each adapter reports positions relative to itself, so resultAdapter positions are
        // shifted by resAdapter's size into one combined index. For example, with 2 JobData items,
        // tapping local item 1 gives 3.
        doItemClick(adp, v, if (adp === resAdapter) pos else pos + resAdapter.size(), resAdapter.size())
    }

    /**
     * headSize splits the combined index again: indexes below it read JobData from resAdapter, and
     * the rest subtract headSize to reach resultAdapter's own list.
     */
    private fun doItemClick(adp: BaseQuickAdapter<*, *>, v: View, pos: Int, headSize: Int) {
        var path: String
        var type: String
        if (pos >= headSize) {
            val position = pos - headSize
            val data = adp.data[position] as LocalMedia
            path = data.path
            type = data.mimeType
        } else {
            val data = adp.data[pos] as JobData
            // Server media is shown through the URL built by URLUtils from the item's MediaBase
            // fields, not through its raw url.
            path = URLUtils.getAnnotationImageUrl(data as MediaBase)
            type = data.type!!
        }
        when (v.id) {
            R.id.btn_close -> {
                if (pos >= headSize) {
                    val position = pos - headSize
                    adp.remove(position)
                } else {
                    adp.remove(pos)
                }
            }
            R.id.main_pic -> {
                showMedia(path, type)
            }
            else -> {
            }
        }
    }

    private fun showMedia(path: String, s: String) {
        // Only the exact type "video/mp4" opens the video player; every other type goes to the
        // image viewer as a one-item list.
        if (s == "video/mp4") {
            val intent = Intent(mActivity, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            startActivity(intent)
        } else {
            val intent = Intent(mActivity, ShowImageActivity::class.java)
            val mData = ArrayList<String>()
            mData.add(path)
            intent.putStringArrayListExtra("data", mData)
            startActivity(intent)
        }
    }

    /**
     * Each captured file arrives one at a time and is appended after the existing local media.
     */
    override fun updateMedia(local: LocalMedia) {
        val datas = ArrayList<LocalMedia>()
        datas.add(local)
        if (datas.isNotEmpty()) {
            resultAdapter.addData(datas)
        }
    }

    override fun onUploadSuccess(data: MutableList<MediaInfo>) {
        data.forEach {
            val item = JobData()
            item.taskId = jobDetail.taskId
            item.jobId = jobDetail.id
            item.type = it.type
            item.title = jobDetail.name
            item.annotationMetadata = it.annotationMetadata
            // Uploaded items are numbered after the existing server media. For example, with 3
            // existing items, upload index 0 gets sortOrder 3.
            item.sortOrder = it.index + resAdapter.size()
            item.category = "2" //诊断结果“2”
            item.subTitle = "诊断结果"
            item.url = it.url
            item.coverUrl = it.extra?.cover
            medias.add(item)
        }
        // Upload results can arrive in several callbacks, for instance after reUpload, so the
        // request is sent only once the count of built items equals the count of local media.
        if (medias.size == resultAdapter.data.size) {
            // Existing server media is appended after the new uploads so the request carries the
            // full media set.
            medias.addAll(resAdapter.data)
            if (jobDetail.status == 3) {
                diagImp.amend(ArrayList(), medias, strs)
            } else {
                diagImp.commit(ArrayList(), medias, strs)
            }
        }
    }

    override fun onFailedView(failObjects: List<LocalMedia>) {
        showAlert("有图片上传失败，请重新上传", "再次上传", object : OnAlertConfirm {
            override fun onConfirm() {
                // The re-upload is delayed by 200 ms and run on the main thread, after the alert's
                // confirm callback has returned.
                Flowable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(l: Long) {
                            filePresenter.reUpload(failObjects)
                        }
                    })
            }
        })
    }

    /**
     * After success, the current task's diagnosticStatus is set to 1 and RxBus events 29 and 28
     * are posted, the second carrying the returned job, before the screen closes.
     */
    override fun onCommitOrAmend(isUpdate: Boolean, data: DiagnosticJob?) {
        if (isUpdate) {
            ViewUtils.showToastInfo("数据更新成功")
        } else {
            ViewUtils.showToastInfo("数据上传成功")
        }
        val task = UserCache.getInstance().currentTask()
        task.diagnosticStatus = 1
        RxBus.getDefault().post(29)
        RxBus.getDefault().post(28, data)
        finish()
    }

    /**
     * Only the result group from splitMedias is shown; the process list is ignored here.
     */
    override fun onDealMedia(process: MutableList<JobData>, result: MutableList<JobData>) {
        resAdapter.setNewData(result)
    }

    /** 初始化PopUpWindow*/
    private fun initWindow() {
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.view_store_window, null)
        windowView.let {
            val rvStoreWindow = it.findViewById<RecyclerView>(R.id.rvLabels)
            //不滚动
            rvStoreWindow.isNestedScrollingEnabled = false
            rvStoreWindow.layoutManager = LinearLayoutManager(mActivity)
            adapter = PopupWindowAdapter(R.layout.item_popup_window, ArrayList())
            rvStoreWindow.adapter = adapter
            // The popup is only created in showWindow, so the isInitialized check keeps a tap from
            // touching an unset lateinit field.
            adapter.setOnItemClickListener { _, _, i ->
                //关闭弹框
                if (::window.isInitialized) {
                    window.dismiss()
                }
                tvState.setText(names[i])
                tvState.setTextColor(resources.getColor(colors[i]))
            }
        }
    }

    /**
     * A new PopupWindow is built on every call, reusing the same content view, and sized to the
     * anchor's width.
     */
    private fun showWindow(v: TextView) {
        //获取选中标签在列表中的位置
        val position = names.indexOf(tvState.text.toString().trim())
        //刷新适配器
        adapter.setSelect(position)
        // The label list is reloaded on every call.
        adapter.setNewData(names.toList())
        //初始化窗口
        window = PopupWindow()
        window.contentView = windowView
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_bg_gray_dark))
        window.width = v.width
        window.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.showAsDropDown(v)
    }

    /**
     * If no media or text has been entered, the screen closes without asking. The state label
     * alone does not count as input.
     */
    private fun showTipsDialog() {
        val diagData = resultAdapter.data
        val resultText = resultTv.text.toString()
        val remark = label.text.toString()
        val suggestion = methodTv.text.toString()
        if (diagData.size <= 0
            && resultText.isEmpty()
            && remark.isEmpty()
            && suggestion.isEmpty()
        ) {
            finish()
            return
        }
        // The only option is at index 0 and saves; any other index from AlertView deletes the
        // stored draft. Both paths then close the screen.
        val selections = arrayOf("保存")
        val alertView = AlertView(
            "提示", "是否保存当前项目,并关闭页面？",
            "取消", selections, null, mActivity, AlertView.Style.Alert,
            object : OnItemClickListener {
                override fun onItemClick(o: Any?, i: Int) {
                    if (i == 0) {
                        val cache = ConstructJobCache()
                        cache.diagData = diagData
                        cache.result = resultText
                        cache.suggestion = suggestion
                        cache.remark = remark
                        cache.state = tvState.text.toString()
                        // The draft is stored as JSON under taskNo + job id, the same key initView
                        // reads and clearData removes.
                        val save = Convert.formatJson(cache)
                        SPUtil.putObject(taskNo + jobDetail.id, save)
                    } else {
                        SPUtil.remove(taskNo + jobDetail.id)
                    }
                    finish()
                }

            })
        alertView.show()
    }

    /** 过滤出文件还存在的文件数据*/
    private fun filterData(data: List<LocalMedia>): List<LocalMedia> {
        val result = ArrayList<LocalMedia>()
        data.forEach {
            if (File(it.path).exists()) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * Groups trouble codes by sourceModuleName, keeping the order in which modules first appear.
     * For codes from modules A, B, A, it makes group A with two codes and group B with one.
     */
    fun getOrg(data: List<TroubleCode>): ArrayList<TroubleCodeOrg> {
        val result = ArrayList<TroubleCodeOrg>()
        for (item in data) {
            var contains = false
            for (org in result) {
                if (item.sourceModuleName == org.name) {
                    contains = true
                    org.data.add(item)
                }
            }
            // A code that matches no existing group starts a new group built from that code.
            if (!contains) {
                result.add(TroubleCodeOrg(item))
            }
        }
        return result
    }

}
