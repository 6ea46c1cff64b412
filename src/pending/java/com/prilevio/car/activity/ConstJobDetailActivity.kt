/*
 * Runs a construction-feedback screen where job photos are held in groups (`datas`) and shown
 * through `GongXAdapter`. `initView` reads `vin`, `taskNo` and the job from the intent and builds
 * both presenters. For a job with status 3 it rebuilds the groups from the job's existing media;
 * otherwise it seeds three default groups. Item clicks set `clickPos`, which later decides which
 * group gets picked media and upload results. Confirm either starts the job first or commits at
 * once, and closing can save the cached media to shared preferences.
 */
package com.prilevio.car.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.alertview.AlertView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.adapter.GongXAdapter
import com.prilevio.car.dialog.InputDialog
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.interfaces.OnInputConfirm
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.model.ConstructJobCache
import com.prilevio.car.model.GongXBean
import com.prilevio.car.model.JobData
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.network.Convert
import com.prilevio.car.network.mvp.FilePresenter
import com.prilevio.car.network.mvp.FilePresenterImp
import com.prilevio.car.network.mvp.JobDetailPresenter
import com.prilevio.car.network.mvp.JobDetailPresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.ViewUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_construct_job_detail.*

import java.util.concurrent.TimeUnit

class ConstJobDetailActivity : BaseImageActivity(), FilePresenter.MediaView, View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener, JobDetailPresenter.DetailView {

    private lateinit var adapter: GongXAdapter
    /**
     * Index of the group last clicked; `updateMedia`, `onUploadSuccess` and `setData` all read it
     * when they run, so it must still point at the group the photo was taken for.
     */
    private var clickPos = 0
    lateinit var filePresenter: FilePresenter
    private lateinit var jobDetail: ConstructJob
    private lateinit var presenter: JobDetailPresenter
    /**
     * Flat list of every group's media, rebuilt by `readyCommit`; it is cleared on each call so
     * repeated commits don't pile up entries.
     */
    private val medias = arrayListOf<JobData>()
    private var vin = ""
    private var taskNo = ""
    val datas = arrayListOf<GongXBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_construct_job_detail
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("施工反馈")
        SPUtil.putObject("sticker_type", 2)
        vin = intent.getStringExtra("vin")
        taskNo = intent.getStringExtra("taskNo")
        filePresenter = FilePresenterImp(loading, this)
        jobDetail = intent.getParcelableExtra("job")
        presenter = JobDetailPresenterImp(taskNo, loading, this)
        initProcessPic()
        // Status 3 is treated as an already-submitted job: the button is relabelled, and the
        // remark and media are restored from the job.
        if (jobDetail.status == 3) {
            confirmBtn.text = "更新"
            remark.setText(jobDetail.remark)
            splitMedias(jobDetail.medias)
        } else {
            // Default groups for a new job; list order is display order, so the screen shows
            // categories 3, 5, 4 until splitMedias-style sorting happens.
            datas.add(GongXBean("施工前情况", 3))
            datas.add(GongXBean("产品确认", 5))
            datas.add(GongXBean("施工后情况", 4))
        }
        confirmBtn.setOnClickListener(this)
        saveBtn.setOnClickListener(this)
        tvRight.setOnClickListener(this)
    }

    private fun initProcessPic() {
        rvGongxu.layoutManager = LinearLayoutManager(mActivity)
        adapter = GongXAdapter(R.layout.item_construct, datas)
        adapter.setOnItemChildClickListener(this)
        rvGongxu.adapter = adapter
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        clickPos = pos
        when (view.id) {
            R.id.take_photo -> {
                takePhoto(taskNo, jobDetail.name)
            }
            R.id.deleteBtn -> {
                // Removes the whole group, with its cached and network media, so none of it is
                // committed or saved afterwards.
                adapter.data.removeAt(pos)
                adapter.notifyDataSetChanged()
            }
            R.id.moveUpBtn -> {
                if (pos > 0) {
                    // `removeAt` returns the moved group, which is reinserted one slot up,
                    // swapping it with its neighbour; for groups [A,B,C] at pos 2 this gives
                    // [A,C,B], then C's media get sortOrder 2 and B's get 3.
                    adapter.data.add(pos - 1, adapter.data.removeAt(pos))
                    changeSortOrder(pos - 1)
                    changeSortOrder(pos)
                    adapter.notifyItemChanged(pos)
                    adapter.notifyItemChanged(pos - 1)
                }
            }
            R.id.moveDownBtn -> {
                // The guard stops the last group from moving past the end; the swap and
                // renumbering mirror the move-up branch.
                if (pos < adapter.data.size - 1) {
                    adapter.data.add(pos + 1, adapter.data.removeAt(pos))
                    changeSortOrder(pos + 1)
                    changeSortOrder(pos)
                    adapter.notifyItemChanged(pos)
                    adapter.notifyItemChanged(pos + 1)
                }
            }
        }
    }

    /**
     * Gives every media item in the group a 1-based sortOrder equal to its list position, for both
     * cached and network media, so committed order follows display order.
     */
    private fun changeSortOrder(pos: Int) {
        adapter.data[pos].cacheMedias.forEach {
            it.sortOrder = pos + 1
        }
        adapter.data[pos].netWorkMedias.forEach {
            it.sortOrder = pos + 1
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirmBtn -> {
                // Status 1 means the job hasn't started: `startJob` runs first, and `onStarted`
                // then commits.
                if (jobDetail.status == 1) {
                    presenter.startJob(jobDetail.id.toString())
                } else readyCommit()
            }
            R.id.tvRight -> {
                // Closing a status-3 job skips the save prompt.
                if (jobDetail.status != 3) showTipsDialog()
                else finish()
            }
            R.id.saveBtn -> {
                showInputDialog()
            }
        }
    }

    private fun showInputDialog() {
        InputDialog(mActivity, "请输入工序名称", 676, object : OnInputConfirm {
            override fun onConfirm(s: String) {
                // User-named groups get category 99; `splitMedias` matches such media to groups by
                // procedure name rather than category.
                val bean = GongXBean(s, 99)
                adapter.addData(bean)
            }
        }).show()
    }

    /**
     * Each group must hold at least one cached or network image; every empty group shows a toast
     * and blocks the commit. Otherwise media are sent group by group, cached before network, with
     * the remark.
     */
    private fun readyCommit() {
        medias.clear()
        var isAllHasChild = true
        adapter.data.forEach {
            if (it.cacheMedias.size + it.netWorkMedias.size <= 0) {
                ViewUtils.showToastInfo("请上传工序图片")
                isAllHasChild = false
            } else {
                medias.addAll(it.cacheMedias)
                medias.addAll(it.netWorkMedias)
            }
        }
        if (isAllHasChild)
            presenter.commitData(medias, remark.text.toString(), jobDetail)
    }

    /**
     * The picked media is shown at once in the clicked group's local list and then uploaded; the
     * upload result is handled separately in `onUploadSuccess`.
     */
    override fun updateMedia(local: LocalMedia) {
        val selectList = arrayListOf<LocalMedia>()
        selectList.add(local)
        if (selectList.size > 0) {
            adapter.data[clickPos].medias.addAll(selectList)
            adapter.notifyItemChanged(clickPos)
            filePresenter.uploadFile(selectList)
        }
    }

    override fun onUploadSuccess(data: List<MediaInfo>) {
        // Results are attached to whichever group `clickPos` points at when they arrive.
        setData(data, adapter.data[clickPos].category, adapter.data[clickPos].name)
    }

    /**
     * Each uploaded `MediaInfo` becomes a `JobData` tied to this job. The title is the job name,
     * the procedure is the group name, and sortOrder is `clickPos` + 1, matching
     * `changeSortOrder`. `coverUrl` stays null when the item has no extra data.
     */
    private fun setData(data: List<MediaInfo>, category: Int, title: String) {
        for (i in data.indices) {
            val job = JobData()
            job.taskId = jobDetail.taskId
            job.jobId = jobDetail.id
            job.category = category.toString()
            job.type = data[i].type
            job.title = jobDetail.name
            job.procedure = title
            job.url = data[i].url
            job.coverUrl = data[i].extra?.cover
            job.annotationMetadata = data[i].annotationMetadata
            job.sortOrder = clickPos + 1
            adapter.data[clickPos].cacheMedias.add(job)
        }
    }

    override fun onFailedView(failObjects: List<LocalMedia>) {
        showAlert("有图片上传失败，请重新上传", "再次上传", object : OnAlertConfirm {
            override fun onConfirm() {
                // Waits 200 ms, then re-uploads only the items that failed, on the main thread.
                Flowable.timer(200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        filePresenter.reUpload(failObjects)
                    })
            }
        })
    }

    /**
     * Puts each media item into an existing group, matched by category, or by procedure name for
     * category 99. Unmatched media start a new group named by `type`. For example, a category "7"
     * item with procedure "X" makes `GongXBean("X", 7)`.
     */
    private fun splitMedias(medias: List<JobData>?) {
        if (medias != null)
            for (media in medias) {
                // Older categories 1 and 2 are mapped onto the 3/4/5 groups
                val type = when (media.category) {
                    "1" -> {
                        if (media.sortOrder == 1) {
                            media.category = 3.toString()
                            "施工前情况"
                        } else {
                            media.category = 4.toString()
                            "施工后情况"
                        }
                    }
                    "2" -> {
                        media.category = 5.toString()
                        "产品确认"
                    }
                    "3" -> {
                        "施工前情况"
                    }
                    "4" -> {
                        "施工后情况"
                    }
                    "5" -> {
                        "产品确认"
                    }
                    else -> {
                        media.procedure.toString()
                    }
                }
                var hasParents = false
                for (bean in datas) {

                    // A category-99 item joins every group whose name equals its procedure, so two
                    // groups sharing a name both receive it.
                    if (media.category == 99.toString()) {
                        if (media.procedure == bean.name) {
                            bean.netWorkMedias.add(media)
                            hasParents = true
                        }
                    } else {
                        if (media.category == bean.category.toString()) {
                            bean.netWorkMedias.add(media)
                            hasParents = true
                        }
                    }
                }
                if (!hasParents) {
                    // A null or non-numeric category falls back to 99.
                    val bean = GongXBean(type,media.category?.toIntOrNull() ?: 99)
                    bean.netWorkMedias.add(media)
                    datas.add(bean)
                }
            }

        // Groups are ordered by ascending category, so 3, 4 and 5 come before user-named 99
        // groups; inside each group, network media run from highest `procedureOrder` down.
        datas.sortBy {
            it.category
        }
        datas.forEach {
            it.netWorkMedias.sortByDescending {
                it.procedureOrder
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun showTipsDialog() {
        // Groups are read by category: 3 as before, 4 as after, the rest (5 and user-named 99) as
        // process. With nothing new cached in any group and an empty remark, the page closes
        // without asking.
        if (adapter.data.all { it.cacheMedias.isEmpty() }
            && remark.text.toString().isEmpty()
        ) {
            finish()
            return
        }
        val tipsDialog = AlertView(
            "提示", "是否保存当前项目,并关闭页面？", "取消", arrayOf(
                "保存"
            ), null, mActivity, AlertView.Style.Alert
        ) { o, position ->
            if (position == 0) {
                // Only media cached in this session are saved; network media are left out. The
                // JSON is stored under `taskNo` + job id, and RxBus event 33 is posted with the
                // job id before closing.
                val cache = ConstructJobCache()
                cache.before = adapter.data.filter { it.category == 3 }.flatMap { it.cacheMedias }
                cache.after = adapter.data.filter { it.category == 4 }.flatMap { it.cacheMedias }
                cache.process = adapter.data.filter { it.category != 3 && it.category != 4 }.flatMap { it.cacheMedias }
                cache.remark = remark.text.toString()
                val cacheStr = Convert.formatJson(cache)
                SPUtil.putObject(taskNo + jobDetail.id, cacheStr)
                RxBus.getDefault().post(33, jobDetail.id.toString())
                finish()
            } else {
                // Any other button removes the stored entry for this job before closing.
                SPUtil.remove(taskNo + jobDetail.id)
                finish()
            }
        }
        tipsDialog.show()
    }

    override fun onCommitted() {
        finish()
    }

    override fun onJobsGot(data: List<ConstructJob>?) {
        TODO("Not yet implemented")
    }

    override fun onAddSuccess(job: ConstructJob?) {
        TODO("Not yet implemented")
    }

    override fun onStarted(job: ConstructJob?) {
        loading.dismiss()
        // The status is set to 2 locally, so a later confirm commits directly instead of starting
        // the job again.
        jobDetail.status = 2
        readyCommit()
    }

    companion object {
        const val CATEGORY_COMPARE = "1"
        const val CATEGORY_PROCESS = "2"
    }
}
