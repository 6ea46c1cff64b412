/*
 * Shows one inspection site as a full-width panel anchored to the bottom of the screen, where each
 * check item's value, option, remark and media are confirmed and then sent together through the
 * inspect presenter. Callers enter through the companion startActivity overloads, which store the
 * inspection type in SPUtil and pass the site and task number as extras that onCreate reads.
 * Values come either from InputDialog or from RxBus event 7 messages matched by protocolFieldId,
 * and the event path reschedules a delayed auto upload on a shared Handler. Photos come from
 * takePhoto or a USB UVC camera, go through FilePresenter, and are attached to the tapped check
 * item or to the custom-issue dialog, depending on choseMediaType. After a successful upload the
 * result is cached in UserCache, RxBus events 22 and 29 are posted, and the activity closes
 * itself.
 */
package com.prilevio.car.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.prilevio.car.R
import com.prilevio.car.adapter.CustomTroubleAdapter
import com.prilevio.car.adapter.SiteItemAdapter
import com.prilevio.car.dialog.InputDialog
import com.prilevio.car.dialog.InspectRemarkDialog
import com.prilevio.car.dialog.MediaDialog
import com.prilevio.car.dialog.SiteIssueDialog
import com.prilevio.car.dtp.metadata.MsgValue
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.interfaces.OnInputConfirm
import com.prilevio.car.interfaces.OnPhotoDialogListener
import com.prilevio.car.model.CustomOption
import com.prilevio.car.model.InspectItem
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.SiteResult
import com.prilevio.car.network.mvp.FilePresenter
import com.prilevio.car.network.mvp.FilePresenterImp
import com.prilevio.car.network.mvp.InspectImp
import com.prilevio.car.network.mvp.InspectPresenter
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.utils.uvccamera.UVCCamera
import com.prilevio.car.view.RecycleViewDivider

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class SiteInfoActivity : BaseImageActivity(), InspectPresenter.InspectView, FilePresenter.MediaView, View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    companion object {

        /**
         * The "inspectionType" stored here is read again in onUploadView to decide which task
         * status to advance. mActivity must be an Activity because of the cast used for the
         * transition.
         */
        fun startActivity(mActivity: Context, site: SiteBean, taskNo: String?, type: Int) {
            SPUtil.putObject("inspectionType", type)
            mActivity.startActivity(Intent(mActivity, SiteInfoActivity::class.java).apply {
                putExtra("siteBean", site)
                putExtra("taskNo", taskNo)
            })
            (mActivity as Activity).overridePendingTransition(R.anim.bottom_in, 0)
            SPUtil.putObject("sticker_type", 1)
        }

        /**
         * onCreate and onNewIntent schedule the auto upload only when isHardware is true.
         */
        fun startActivity(mActivity: Context, site: SiteBean, taskNo: String?, type: Int, isHardWare: Boolean) {
            SPUtil.putObject("inspectionType", type)
            mActivity.startActivity(Intent(mActivity, SiteInfoActivity::class.java).apply {
                putExtra("siteBean", site)
                putExtra("taskNo", taskNo)
                putExtra("isHardware", isHardWare)
            })
            (mActivity as Activity).overridePendingTransition(R.anim.bottom_in, 0)
            SPUtil.putObject("sticker_type", 1)
        }
    }

    /**
     * Set from the "taskNo" extra in onCreate. It is passed to the presenter and to photo capture,
     * and it forms the first half of cacheKey.
     */
    private lateinit var taskNo: String
    private lateinit var filePresenter: FilePresenter
    private lateinit var itemAdp: SiteItemAdapter
    private lateinit var options: RecyclerView
    private lateinit var siteName: TextView
    private lateinit var issueAdapter: CustomTroubleAdapter
    lateinit var site: SiteBean
    private var dialog: SiteIssueDialog? = null
    /**
     * Adapter position of the last tapped check item. updateMedia and onUploadSuccess attach media
     * to this row, so it has to stay the same between capture and upload completion.
     */
    private var clickPos = 0
    /**
     * An earlier upload for this site taken from UserCache, or null. A non-empty
     * inspectedSiteItems puts the screen in update mode and supplies commitId.
     */
    private var result: SiteResult? = null
    /**
     * Created in initView and set to null when the screen closes. After that, every autoUpload
     * call does nothing because of the safe calls.
     */
    private var handler: Handler? = null
    private var mediaDialog: MediaDialog? = null
    /**
     * taskNo followed by site.siteId; for example, task "T1" with siteId 5 gives "T15". It is
     * removed from SPUtil by the clear button and after a successful upload.
     */
    private var cacheKey: String = ""
    private var index = 0
    /**
     * Set by resetUI from the cached result and sent with every upload. It is null when this site
     * has no earlier commit.
     */
    private var commitId: String? = null
    /**
     * Runs the same path as the confirm button. The fast-click guard also drops a run that fires
     * too soon after a tap.
     */
    private val autoUploadRunnable = object : Runnable {
        override fun run() {
            if (ViewUtils.isFastClick()) return
            index = 0
            readyUploadResult()
        }
    }

    private lateinit var presenter: InspectImp

    override fun getLayoutId(): Int = R.layout.activity_site_info

    /**
     * Returns false for every key without calling super, so Activity's own onKeyDown handling does
     * not run here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        this.isPortrait = false
        taskNo = intent.getStringExtra("taskNo")
        site = intent.getParcelableExtra("siteBean")
        super.onCreate(savedInstanceState)
    }

    override fun initView(onSaveInstance: Bundle?) {
        initWindow()
        initView()
        initRecycleViews()
        presenter = InspectImp(loading, taskNo, this)
        filePresenter = FilePresenterImp(loading, this)
        itemAdp = SiteItemAdapter(mActivity)
        options.layoutManager = LinearLayoutManager(mActivity)
        options.addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(.5f), mActivity.resources.getColor(R.color.main_bg)))
        options.adapter = itemAdp
        itemAdp.setOnItemChildClickListener(this)
        // Looks up an earlier result by site.id. This must happen before resetUI, which reads the
        // field.
        result = UserCache.getInstance().siteResults?.get(site.id)
        siteName.text = site.name
        resetUI(site.checkItems)
        findViewById<TextView>(R.id.clearBtn).setOnClickListener(this)
        // A site that already has inspected items gets the 更新 label on the confirm button.
        if (!result?.inspectedSiteItems.isNullOrEmpty()) findViewById<TextView>(R.id.confirmBtn).text = "更新"
        // Created with no looper argument, so it posts to the thread running initView.
        handler = Handler()
        //硬件连接时自动上传
        if (intent.getBooleanExtra("isHardware", false)) {
            autoUpload(3000)
        }
    }

    /**
     * Debounces uploads. Removing the pending runnable first restarts the countdown on each call.
     * For example, three readings one second apart at delay 3000 lead to one upload, 3 s after the
     * last reading.
     */
    private fun autoUpload(delay: Long) {
        handler?.removeCallbacks(autoUploadRunnable)
        handler?.postDelayed(autoUploadRunnable, delay)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        site = intent?.getParcelableExtra("siteBean")!!
        // Sites are compared by name. For the same site, only items with a nonzero protocolFieldId
        // and a nonzero value are pushed into the adapter, and other rows keep their local edits.
        // A different site reloads its cached result and rebuilds the list.
        if (siteName.text.toString() == site.name) {
            site.checkItems.forEachIndexed { index, item ->
                if (item.protocolFieldId != 0 && item.value != 0.toDouble()) itemAdp.setData(index, item)
            }
        } else {
            siteName.text = site.name
            result = UserCache.getInstance().siteResults?.get(site.id)
            resetUI(site.checkItems)
            if (!result?.inspectedSiteItems.isNullOrEmpty()) findViewById<TextView>(R.id.confirmBtn).text = "更新"
        }
        //硬件连接时自动上传
        if (intent!!.getBooleanExtra("isHardware", false)) {
            autoUpload(3000)
        }
    }

    private fun initView() {
        options = findViewById(R.id.options)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.clearBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.failedBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.confirmLeft).setOnClickListener(this)
        findViewById<TextView>(R.id.addBtn).setOnClickListener(this)
        findViewById<ImageView>(R.id.backBtn).setOnClickListener(this)
        siteName = findViewById(R.id.siteName)
        siteName.setOnClickListener(this)
    }

    /**
     * Sets up the horizontal list of custom issues. Tapping a child opens SiteIssueDialog already
     * filled with that CustomOption.
     */
    private fun initRecycleViews() {
        issueAdapter = CustomTroubleAdapter(R.layout.item_custom_trouble, mutableListOf())
        findViewById<RecyclerView>(R.id.rvCustomTrb).apply {
            layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = issueAdapter
        }
        issueAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val troubleInfo = adapter.data[i] as CustomOption
                showIssueDialog(troubleInfo)
            }

        })

    }

    /**
     * Uploads only when selectOption's size is at least the row count. For example, 4 selections
     * against 5 rows shows a toast and sends nothing.
     */
    private fun readyUploadResult() {
        if (itemAdp.selectOption.size() < itemAdp.data.size) {
            ViewUtils.showToastInfo("有检测项未确认,请确认")
            return
        }
        // Sends the rows, the selected options, commitId and the custom issues in one call.
        presenter.uploadData(itemAdp.data as MutableList<InspectItem>, site.id.toString(), itemAdp.selectOption, commitId ,issueAdapter.data)
    }

    /**
     * Stretches the window to the screen width and pins it to the bottom, to match the bottom_in
     * entry animation.
     */
    private fun initWindow() {
        val window = this.window
        val lp = window.attributes
        val dm = ViewUtils.getScreenInfo(mActivity)
        lp.width = dm.widthPixels
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    /**
     * Rebinds the adapter to items. The result and cache key are set before setNewData. The two
     * branches differ only in whether commitId and the previous results come from the cache or are
     * cleared.
     */
    private fun resetUI(items: MutableList<InspectItem>) {
        // The current site name is stored in SPUtil each time the list is rebuilt.
        SPUtil.putObject("siteName", site.name)
        // This local shadows the field, which is why commitId is read through this.result.
        val result = result?.inspectedSiteItems
        cacheKey = "${taskNo}${site.siteId}"
        if (!result.isNullOrEmpty()) {
            commitId = this.result?.commitId
            itemAdp.setResult(result)
            itemAdp.setKey(cacheKey, items.size)
            itemAdp.setNewData(items)
        } else {
            commitId = null
            itemAdp.setResult(null)
            itemAdp.setKey(cacheKey, items.size)
            itemAdp.setNewData(items)
        }
    }

    /**
     * A null option opens an empty dialog for a new issue. Every onFinish appends the returned
     * option, tagged with this site, to the issue list and shows the list.
     */
    private fun showIssueDialog(option: CustomOption? = null) {
        dialog = SiteIssueDialog(mActivity, option, object : OnPhotoDialogListener {
            override fun onFinish(any: Any) {
                val troubleInfo = any as CustomOption
                troubleInfo.siteId = site.id
                troubleInfo.siteName = site.name
                troubleInfo.itemName = "自定义"
                issueAdapter.addData(troubleInfo)
                findViewById<RecyclerView>(R.id.rvCustomTrb).visibility = View.VISIBLE
            }

            override fun onTakePhoto(mark: String?) {
                // Passes CUSTOME_ISUUE_CODE, while checkDevice calls takePhoto without it.
                takePhoto(taskNo, site.name, CUSTOME_ISUUE_CODE)
            }
        })
        dialog?.show()
    }

    override fun updateMedia(local: LocalMedia) {
        // For a check item, position is 1-based; for example, clickPos 2 gives position 3. num is
        // the count of media already on that item, but only when the path is not blank. For an
        // issue, position is the current issue count and num is the media count of the open
        // dialog's option.
        if (choseMediaType == RECORDE_CODE) {
            local.position = clickPos + 1
            if (!local.path.isNullOrBlank()) local.num = itemAdp.data[clickPos].urlMedia?.size ?: 0
        } else {
            local.position = issueAdapter.itemCount
            local.num = dialog?.option?.media?.size ?: 0
        }
        filePresenter.uploadFile(mutableListOf(local))
    }

    override fun onDetailView(data: SiteBean) {
        resetUI(data.checkItems)
    }

    override fun onCancelView() {
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Every close path removes the pending auto upload and drops the handler, so no upload
            // fires after the screen is gone.
            R.id.cancelBtn, R.id.siteName, R.id.backBtn, R.id.btn_close -> {
                handler?.removeCallbacks(autoUploadRunnable)
                handler = null
                this.finish()
            }
            R.id.confirmBtn, R.id.confirmLeft -> {
                if (ViewUtils.isFastClick()) return
                index = 0
                readyUploadResult()
            }
            // Removes the saved entry for this task and site and clears the adapter's own cache.
            // The rows themselves stay loaded.
            R.id.clearBtn -> {
                SPUtil.remove(cacheKey)
                itemAdp.clearCache()
            }
            // Retries the upload directly and skips readyUploadResult's completeness check.
            R.id.failedBtn -> presenter.uploadData(itemAdp.data as MutableList<InspectItem>, site.id.toString(), itemAdp.selectOption, commitId,issueAdapter.data)
            R.id.addBtn -> {
                showIssueDialog()
            }
        }
    }

    /**
     * Runs the same completeness check as the confirm button before uploading.
     */
    override fun onStartView(data: SiteResult) {
        readyUploadResult()
    }

    override fun onUploadView(data: SiteResult?) {
        if (data != null) {
            SPUtil.remove(cacheKey)
            // Keeps the previous commitId when the returned result has none, so later uploads
            // update the same commit.
            if (data.commitId.isNullOrEmpty()) data.commitId = result?.commitId
            UserCache.getInstance().siteResults?.put(site.id, data)
            //更新检测项状态
            RxBus.getDefault().post(22, site.id)
            // Closes the screen 300 ms later and cancels any pending auto upload first.
            findViewById<TextView>(R.id.cancelBtn).postDelayed(Runnable {
                handler?.removeCallbacks(autoUploadRunnable)
                handler = null
                finish()
            }, 300)
            //更新任务列表的状态
            val type = SPUtil.getObject("inspectionType", 1)
            when(type){
                3->{
                    if(UserCache.getInstance().currentTask().preInspectionStatus == 0)
                        UserCache.getInstance().currentTask().preInspectionStatus = 1
                }else->{
                if(UserCache.getInstance().currentTask().inspectionStatus == 0)
                    UserCache.getInstance().currentTask().inspectionStatus = 1
                }
            }


            RxBus.getDefault().post(29)
        } else {
            // On failure the confirm button is relabeled, and a retry prompt appears 400 ms later.
            findViewById<TextView>(R.id.confirmBtn).text = "再次上传"
            findViewById<TextView>(R.id.cancelBtn).postDelayed(Runnable {
                showAlert("上传检测数据失败  是否重新上传？", "再次上传")
            }, 400)
        }
    }

    private fun showAlert(msg: String, confirmBtn: String) {
        // Only position 0, the single entry in the button array, retries the upload. Any other
        // position does nothing.
        AlertView("提示", msg, "取消", arrayOf(confirmBtn), null, mActivity, AlertView.Style.Alert, OnItemClickListener { _, position ->
            when (position) {
                0 -> presenter.uploadData(itemAdp.data as MutableList<InspectItem>, site.id.toString(), itemAdp.selectOption, commitId,issueAdapter.data)
            }

        }).show()

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, pos: Int) {
        if (ViewUtils.isFastClick()) return
        val item = itemAdp.data[pos] as InspectItem
        val option = itemAdp.selectOption[item.id]
        // Set before any dialog opens, because the dialog callbacks and later media uploads use
        // clickPos instead of pos.
        clickPos = pos
        when (v.id) {
            R.id.actualValue -> {
                InputDialog(mActivity, "", 3, object : OnInputConfirm {
                    override fun onConfirm(s: String) {
                        // The typed text is parsed as a Double. The row is rewritten only when the
                        // value differs from the current one.
                        if (item.value != s.toDouble()) {
                            item.value = s.toDouble()
                            itemAdp.setData(clickPos, item)
                        }
                    }
                }).show()
            }
            R.id.ivArrow -> {
                //严重等级大于10时设置默认标注
                if (option.severityLevel > 10) {
                    SPUtil.putObject("defaultAnnotation", option.label)
                } else {
                    SPUtil.remove("defaultAnnotation")
                }
                checkDevice()
            }
            R.id.iconRemark -> {
                val dialog = InspectRemarkDialog(mActivity, item, option)
                dialog.setListener(object : OnInputConfirm {
                    override fun onConfirm(s: String) {
                        // Saving a remark marks the option as custom and refreshes only the remark
                        // part of the row through the "updateRemark" payload.
                        option.maintenanceAdvice = s
                        //重新设置等级
                        option.severityLevel = option.severityLevel
                        option.abnormalLevel = option.abnormalLevel
                        option.isCustom = true
                        itemAdp.notifyItemChanged(clickPos, "updateRemark")
                    }
                })
                dialog.show()
            }
            R.id.mediaCount -> {
                // Always stores the label as the default annotation, whatever the severity. The
                // dialog's photo button goes through checkDevice, the same as the arrow.
                SPUtil.putObject("defaultAnnotation", option.label)
                mediaDialog = MediaDialog(mActivity, item, object : OnPhotoDialogListener {
                    override fun onFinish(option: Any) {
                    }

                    override fun onTakePhoto(mark: String?) {
                        checkDevice()
                    }

                })
                mediaDialog?.show()
            }
        }
    }

    /**
     * Runs on the main thread. Event 7 carries a MsgValue whose id is matched against
     * protocolFieldId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            7 -> fillData(event.o as MsgValue)
        }
    }

    private fun fillData(msg: MsgValue) {
        // A missing or zero value returns early, so a reading of 0 never overwrites a row. Every
        // matching row is updated and restarts the 3000 ms auto upload.
        val value = msg.value?.toDouble() ?: 0.0
        if (value == 0.0) return
        itemAdp.data.forEachIndexed { index, item ->
            if (item.protocolFieldId == msg.id) {
                item.value = value
                itemAdp.notifyItemChanged(index, "updateValue")
                autoUpload(3000)
            }
        }
    }

    override fun onUploadSuccess(data: MutableList<MediaInfo>) {
        data.forEach {
            // Media captured for a check item goes to the row at clickPos. Its list is created if
            // needed, and the cover is copied from extra.cover. Any other media goes to the open
            // issue dialog.
            if (it.choseModel == RECORDE_CODE) {
                val activeItem = itemAdp.data[clickPos] as InspectItem
                if (activeItem.urlMedia == null) activeItem.urlMedia = mutableListOf()
                it.coverUrl = it.extra?.cover
                activeItem.urlMedia?.add(it)
                itemAdp.notifyItemChanged(clickPos, "updatePicture")
                mediaDialog?.updateMedia(activeItem.urlMedia)
            } else {
                dialog?.updateMedia(it)
            }
        }
    }

    override fun onFailedView(failObjects: MutableList<LocalMedia>) {
        // After confirmation, waits 200 ms, then re-sends only the failed objects on the main
        // thread.
        showAlert("有图片上传失败，请重新上传", "再次上传", object : OnAlertConfirm {
            override fun onConfirm() {
                Flowable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    filePresenter.reUpload(failObjects)
                })
            }

        })
    }

    private fun checkDevice() {
        val deviceList: HashMap<String, UsbDevice> = (mActivity.getSystemService(Context.USB_SERVICE) as UsbManager).deviceList
        // The comparison with false is true both for a null list and for an empty one, and either
        // case falls back to takePhoto.
        if (deviceList?.isNullOrEmpty() != false) {
            takePhoto(taskNo, site.name)
        } else {  //有USB连接
            deviceList.entries.forEach {
                Log.e(mActivity.toString(), "productId=${it.value.productId}vendorId=${it.value.vendorId}")
                // Each device whose productId and vendorId are not -1 starts the UVC camera. Its
                // first result goes through updateMedia, the same as a photo taken with takePhoto.
                if (it.value.productId != -1 && it.value.vendorId != -1) {
                    UVCCamera.getInstance()
                        .setTaskNo(taskNo)
                        .setCallBack(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(list: MutableList<LocalMedia>) {
                                updateMedia(list[0])
                            }
                        })
                        .startActivity(mActivity)
                }
            }
        }
    }


    override fun finish() {
        super.finish()
        // Plays the exit animation that pairs with the bottom_in entry set by startActivity.
        overridePendingTransition(0, R.anim.bottom_out)
    }
}
