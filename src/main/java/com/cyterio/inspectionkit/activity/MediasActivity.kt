/*
 * Shows a three-column grid of media for the Target passed in the launching intent, loaded through
 * MediaViewModel and fed into MediaImgAdapter. The toolbar's right-hand button switches the grid
 * into selection mode and shows a bottom bar. Each selection change is written to a
 * MutableStateFlow, and its collector relabels and enables the download and select-all buttons.
 * Confirming a download turns each selected item into a DownloadWorker request. Every request's
 * WorkInfo is observed to tally finished work before the batch is enqueued, and below Android 10
 * the storage permission must be granted first.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.MediaImgAdapter
import com.cyterio.inspectionkit.databinding.ActivityMediasBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.MediaImgBean
import com.cyterio.inspectionkit.model.Target
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.view_model.MediaViewModel
import com.cyterio.inspectionkit.workmanager.DownloadWorker
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MediasActivity : VBaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Packs the Target as a Parcelable extra under kTarget, the same key initView reads it
         * back with.
         */
        fun startActivity(
            context: Context,
            target: Target
        ) {
            val intent = Intent(context, MediasActivity::class.java)
            intent.putExtra(kTarget, target)
            context.startActivity(intent)
        }


        const val kTarget = "target"
        const val kTypeMileage = "mileage"
        const val kTypeYear = "year_month"
    }


    private lateinit var mediaVM: MediaViewModel


    lateinit var binding: ActivityMediasBinding
    lateinit var adapter: MediaImgAdapter

    /**
     * Count of selected items, written after item child clicks, select-all and entering selection
     * mode; the collector in initView derives all bottom-button state from this one value.
     */
    private val selectedCount = MutableStateFlow(0)

    override fun getRootView(): View {
        binding = ActivityMediasBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        mediaVM = ViewModelProvider(this)[MediaViewModel::class.java]
        val layoutManager = GridLayoutManager(mActivity, 3)
        binding.recycleView.layoutManager = layoutManager
        adapter = MediaImgAdapter(R.layout.item_select_local, mutableListOf())
        binding.recycleView.adapter = adapter


        // If the extra is absent, no title is set and no media are requested. The title shows
        // distance for the "mileage" type, otherwise year and month.
        intent.getParcelableExtra<Target>(kTarget)?.also { target ->
            title = if (target.type == "mileage") {
                "${target.mileage}公里"
            } else {
                "${target.year}年${target.month}月"
            }
            mediaVM.getMediasWithMileage(getTask()?.vin.toString(), getTask()?.licensePlateNo.toString(), target)
        }


        // Null emissions are ignored, so the adapter keeps its previous list.
        mediaVM.mediasWithMileage.observe(this) {
            if (it != null) {
                adapter.setNewData(it)
            }
        }

        initButton()


        // Recounts over the whole list after any child click, so the value never depends on which
        // item was tapped.
        adapter.setOnItemChildClickListener { _, _, _ ->
            val count = adapter.data.count { it.selected }
            selectedCount.value = count
        }

        lifecycleScope.launch {
            // Example: with 3 of 3 items selected, the download button shows (3) and is enabled,
            // and select-all shows its cancel label. With 0 selected, download is disabled. The
            // size check keeps an empty list from reading as fully selected.
            selectedCount.collectLatest {
                binding.downloadBtn.text = if (it > 0) {
                    "下载($it)"
                } else {
                    "下载"
                }
                binding.downloadBtn.isEnabled = it > 0
                binding.selectAllBtn.text = if (it > 0 && it == adapter.data.size) {
                    "取消全选"
                } else {
                    "全选"
                }
            }
        }


    }

    private fun initButton() {
        setRightText("选择", this)
        binding.selectAllBtn.setOnClickListener(this)
        binding.downloadBtn.setOnClickListener(this)
    }


    fun enqueueBatchDownload(medias: List<MediaImgBean>) {
        if (medias.isEmpty()) {
            showTips("请先选择需要下载的文件")
            return
        }


        // One request per selected bean, carrying its url and type under the KEY_URL and
        // KEY_MIME_TYPE input keys.
        val requestList = medias.map {
            val data = Data.Builder()
                .put("KEY_URL", it.url)
                .put("KEY_MIME_TYPE", it.type)
                .build()

            OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                .setInputData(data)
                .build()
        }


        var fetchCount = 0
        var failCount = 0


        // LiveData re-delivers the latest value when an observer becomes active again, so a
        // finished state can arrive twice. Adding the id to this set makes each request count
        // exactly once.
        val set = mutableSetOf<UUID>()

        showLoading()
        // Observers use the activity as lifecycle owner and are attached before the batch is
        // enqueued.
        requestList.forEach { request ->
            WorkManager.getInstance(this)
                .getWorkInfoByIdLiveData(request.id)
                .observe(this) { workInfo ->
                    if (workInfo?.state?.isFinished == true && set.add(workInfo.id)) {
                        // Every finished state other than SUCCEEDED, such as FAILED or CANCELLED,
                        // counts as a failure. Only successes advance the progress text.
                        when (workInfo.state) {
                            WorkInfo.State.SUCCEEDED -> {
                                fetchCount++
                                loading.setText("下载中$fetchCount/${requestList.size}")
                            }

                            else -> {
                                failCount++
                            }
                        }
                        // Example: with 5 requests, 4 succeeding and 1 failing, the fifth finish
                        // hides the loading dialog and reports 4 and 1.
                        if (failCount + fetchCount == requestList.size) {
                            hideLoading()
                            showTips("下载完成，成功$fetchCount,失败$failCount")
                        }
                    }
                }
        }

        WorkManager.getInstance(this).enqueue(requestList)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.downloadBtn -> {
                showAlert("确定要下载选中的文件到相册吗？", "下载") {
                    // The selection is read when the alert is confirmed, not when the button was
                    // tapped.
                    val list = adapter.data.filter { it.selected }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //安卓10以上不需要权限
                        enqueueBatchDownload(list)
                    } else {
                        // Downloading proceeds only from onGranted; no other callback is
                        // overridden here.
                        PermissionUtil.checkPermission(
                            this,
                            PermissionUtil.TYPE_STORAGE,
                            object : PermissionCheckListener {
                                override fun onGranted() {
                                    enqueueBatchDownload(list)
                                }
                            })
                    }
                }
            }
            R.id.selectAllBtn -> {
                //全选
                if (binding.selectAllBtn.text == "全选") {
                    adapter.data.forEach { it.selected = true }
                } else {
                    adapter.data.forEach { it.selected = false }
                }
                val count = adapter.data.count { it.selected }
                selectedCount.value = count
                // The "selected" payload lets the adapter rebind only selection state for every
                // item.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "selected")
            }
            R.id.tvRight -> {
                with(v as TextView) {
                    // Entering selection mode clears earlier selections and resets the count to
                    // zero. Leaving it only hides the bar and leaves the selected flags as they
                    // are.
                    if (this.text == "选择") {
                        this.text = "取消"
                        adapter.data.forEach { it.selected = false }
                        selectedCount.value = 0

                        binding.llBottom.visibility = View.VISIBLE
                        adapter.setEditMode(true)
                    } else {
                        this.text = "选择"
                        binding.llBottom.visibility = View.GONE
                        adapter.setEditMode(false)
                    }
                }

                // Refreshes every item with the "edit_model" payload after either mode change.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "edit_model")
            }
        }
    }


}
