/*
 * Shows a task's delivery check items, lets the user attach a photo or a remark to each row,
 * uploads media, commits every unchecked item and then opens the report screen with the full list.
 * initView creates both presenters and asks for the items, and the DeliveryView callbacks fill the
 * adapter. The MediaView callbacks write uploaded media into the row at clickPos, so a row's child
 * click must happen before its upload returns. The preview button records each pending row's
 * position in itemMap. onCommitedView removes entries as commits succeed and moves on to the
 * report once the map is empty.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.adapter.FinishCheckAdapter
import com.prilevio.car.dialog.InputDialog
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.interfaces.OnInputConfirm
import com.prilevio.car.interfaces.OnPhotoDialogListener
import com.prilevio.car.model.DeliveryItem
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.network.mvp.DeliveryPresenter
import com.prilevio.car.network.mvp.DeliveryPresenterImp
import com.prilevio.car.network.mvp.FilePresenter
import com.prilevio.car.network.mvp.FilePresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.view.RecycleViewDivider

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_finish_task_check.*

class DeliveryCheckActivity : BaseImageActivity(), BaseQuickAdapter.OnItemChildClickListener,
        OnPhotoDialogListener, DeliveryPresenter.DeliveryView, FilePresenter.MediaView {

    // Adapter position of the row whose child view was last clicked, -1 until then;
    // onUploadSuccess writes into this row, so it must be set before any upload result arrives.
    private var clickPos = -1
    private lateinit var adapter: FinishCheckAdapter
    private lateinit var presenter: DeliveryPresenter
    private lateinit var filePresenter: FilePresenter
    private lateinit var taskNo: String
    // Holds the item last passed to onFinish or the row last updated by an upload; being lateinit,
    // reading it before either has happened throws.
    private lateinit var tempData: DeliveryItem

    companion object {

        /**
         * The task number goes in as the "taskNo" extra that initView reads back; the value 3 is
         * stored under "sticker_type" after the launch call.
         */
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, DeliveryCheckActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
            SPUtil.putObject("sticker_type", 3)
        }
    }

    // uploadFile takes a list, so the single captured media is wrapped in a one-element list; the
    // outcome arrives in onUploadSuccess or onFailedView.
    override fun updateMedia(local: LocalMedia) {
        val list = mutableListOf<LocalMedia>()
        list.add(local)
        filePresenter.uploadFile(list)
    }

    // taskNo must be read before DeliveryPresenterImp is built with it, and the recycler view must
    // have its adapter before getCheckItems can deliver rows through onItemsView.
    override fun initView(onSaveInstance: Bundle?) {
        taskNo = intent.getStringExtra("taskNo")
        presenter = DeliveryPresenterImp(taskNo, this)
        filePresenter = FilePresenterImp(loading, this)
        setStatusColor(resources.getColor(R.color.colorBlue))
        initToolBar()
        setTitle("交车检查")
        initRecycleView()
        presenter.getCheckItems()
    }

    private fun initRecycleView() {
        adapter = FinishCheckAdapter(R.layout.item_delivery_check, mutableListOf(), false)

        rvCheckItems.addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL,
                DensityUtil.dp2px(20F), Color.parseColor("#f5f5f5")))
        rvCheckItems.layoutManager = LinearLayoutManager(mActivity)
        rvCheckItems.adapter = adapter
        adapter.onItemChildClickListener = this
    }

    override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, pos: Int) {
        // Saved so that the later upload callback targets this row rather than whichever row is
        // clicked next.
        this.clickPos = pos
        val item = adapter.data[pos]
        when (view?.id) {
            R.id.main_pic -> {
                takePhoto(taskNo, item.title)
            }
            R.id.remark -> {
                // The remark is only stored on the item and that single row is redrawn; nothing
                // reaches the presenter until the item is committed.
                InputDialog(mActivity, "添加备注", 99, object : OnInputConfirm {
                    override fun onConfirm(content: String) {
                        adapter.data[pos].remark = content
                        adapter.notifyItemChanged(pos)
                    }
                }).show()
            }
        }
    }

    // An item with local media is uploaded first; one with a null or empty media list is committed
    // straight away.
    override fun onFinish(option: Any) {
        tempData = option as DeliveryItem
        if (tempData.localMedia != null && tempData.localMedia!!.isNotEmpty()) {
            filePresenter.uploadFile(tempData.localMedia)
        } else {
            presenter.commitRecord(tempData)
        }
    }

    override fun onTakePhoto(mark: String?) {
        takePhoto(this.taskNo, mark)
    }

    // Items still being committed: construction job id -> adapter position
    private val itemMap = mutableMapOf<String, Int>()

    // A null or empty result shows the placeholder background, and any other result is appended
    // after the existing rows.
    override fun onItemsView(data: MutableList<DeliveryItem>?) {
        if (data.isNullOrEmpty()) {
            rvCheckItems.setBackgroundResource(R.mipmap.img_null)
        } else {
            rvCheckItems.background = null
            adapter.addData(data)
        }
    }

    // The first successful commit moves the current task's deliveryCheckStatus from 0 to 1 and
    // posts 29 on RxBus. A commit started from onFinish has no itemMap entry, so when no batch is
    // pending the map is already empty and the report screen opens at once.
    override fun onCommitedView(data: DeliveryItem) {
        if (UserCache.getInstance().currentTask().deliveryCheckStatus == 0) {
            UserCache.getInstance().currentTask().deliveryCheckStatus = 1
            RxBus.getDefault().post(29)
        }
        data.checked = true
        val position = itemMap[data.constructionJobId]
        position?.let {
            adapter.setData(it, data)
            itemMap.remove(data.constructionJobId)
        }
        if (itemMap.isEmpty()) {
            hideLoading()
            ViewUtils.showToastInfo("提交成功")
            val list = ArrayList<DeliveryItem>()
            list.addAll(adapter.data)
            DeliveryReportActivity.startActivity(list, taskNo, mActivity)
        }
    }

    override fun onFinishedView() {
        TODO("Not yet implemented")
    }

    // Template items are inserted at position 0 when rows already exist, so they appear above the
    // loaded items.
    override fun onTemplateView(tempItems: MutableList<DeliveryItem>) {
        if (tempItems.isNotEmpty()) {
            rvCheckItems.background = null
        }
        if (adapter.data.isNotEmpty()) {
            adapter.addData(0, tempItems)
        } else {
            adapter.addData(tempItems)
        }
    }

    // Example: with rows [checked, unchecked, unchecked], itemMap becomes {jobB: 1, jobC: 2}, two
    // commits start and flag ends false, so the report opens from onCommitedView after both
    // succeed. If every row is already checked, it opens here at once. Unchecked rows with a null
    // job id are still committed but are not tracked.
    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.previewBtn -> {
                var flag = true
                var count = 0
                adapter.data.forEach {
                    if (!it.checked!!) {
                        flag = false
                        it?.constructionJobId?.let { jobId -> itemMap[jobId] = count }
                        presenter.commitRecord(it)
                        if (!loading.isShowing)
                            showLoading()
                    }
                    count += 1
                }
                if (flag) {
                    val list = ArrayList<DeliveryItem>()
                    list.addAll(adapter.data)
                    DeliveryReportActivity.startActivity(list, taskNo, mActivity)
                }
            }
            R.id.cancelBtn -> {
                finish()
            }
        }
    }

    // The row's medias are replaced with a fresh list rather than appended to, so an earlier
    // upload for the same row is dropped; each result's coverUrl is taken from extra.cover.
    override fun onUploadSuccess(data: MutableList<MediaInfo>) {
        adapter.data[clickPos].medias = mutableListOf()
        data.forEach {
            it.coverUrl = it.extra?.cover
        }
        adapter.data[clickPos].medias?.addAll(data)
        adapter.notifyItemChanged(clickPos)
        tempData = adapter.data[clickPos]
    }

    override fun onFailedView(failObjects: MutableList<LocalMedia>) {
        showAlert("有图片上传失败，请重新上传", "再次上传", object : OnAlertConfirm {
            override fun onConfirm() {
                // The retry waits 200 ms and then calls reUpload on the main thread with only the
                // media that failed.
                Flowable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long> {
                            override fun accept(t: Long?) {
                                filePresenter.reUpload(failObjects)
                            }
                        })
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_finish_task_check
    }
}
