/*
 * Shows every entry of a disk cache directory as a three-column grid and lets the user open an
 * item, enter a selection mode, select or clear all, and hand the checked paths to a background
 * worker that saves them. The selectedCount flow is the shared state: item clicks, select-all and
 * mode changes write it, and one collector started in initView turns it into the download and
 * select-all labels. The binding is lateinit and assigned in getRootView, so that must run before
 * initView. The adapter is created only when the directory yields at least one entry.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.lgh.uvccamera.utils.FileUtil
import com.luck.picture.lib.entity.LocalMedia
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.CacheImgAdapter
import com.cyterio.inspectionkit.databinding.ActivityTaskCacheBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.workmanager.InsertImageWorker
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TaskMediaCacheActivity : VBaseActivity(), View.OnClickListener {
    lateinit var binding: ActivityTaskCacheBinding
    lateinit var adapter: CacheImgAdapter
    /**
     * Count of checked items; it starts at 0 so the first emission never touches the adapter.
     */
    private val selectedCount = MutableStateFlow(0)

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        val task = getTask()
        this.setTitle(task?.licensePlateNo)

        val mediaList = arrayListOf<LocalMedia>()
        val cacheDir = FileUtil.getDiskCacheDir(this, GalleryUtil.getDirectory())

        if (File(cacheDir).exists() && File(cacheDir).isDirectory) {
            // The listing is not recursive, and any subdirectory also becomes an item; a null
            // listing leaves the list empty.
            File(cacheDir).listFiles()?.forEach {
                val media = LocalMedia()
                media.path = it.absolutePath
                media.mimeType = PictureMimeType.getMimeType(it)
                mediaList.add(media)
            }
        }

        // With no items, the adapter stays uninitialized and no click listeners are set, so the
        // adapter-using branches of onClick cannot be reached.
        if (mediaList.isEmpty()) {
            binding.rvImages.setBackgroundResource(R.mipmap.img_null)
        } else {
            this.setRightText("选择", this)
            binding.selectAllBtn.setOnClickListener(this)
            binding.downloadBtn.setOnClickListener(this)

            binding.rvImages.background = null
            this.adapter = CacheImgAdapter(mediaList)
            binding.rvImages.layoutManager = GridLayoutManager(mActivity, 3)
            binding.rvImages.adapter = this.adapter

            adapter.setOnItemChildClickListener { _, view, position ->
                val item = adapter.data[position]
                when (view.id) {
                    R.id.main_pic -> {
                        if (com.luck.picture.lib.config.PictureMimeType.isHasVideo(item.mimeType)) {
                            PlayActivity.startActivity(item.path.toString(), mActivity)
                        } else {
                            ShowImageActivity.startActivity(mActivity, item.path.toString())
                        }
                    }

                    R.id.btn_close -> {
                        // Recounts from the data rather than adjusting by one, so the count cannot
                        // drift from the check flags.
                        selectedCount.value = adapter.data.filter { it.isChecked }.size
                    }
                }
            }
        }

        lifecycleScope.launch {
            selectedCount.collectLatest { count ->
                binding.downloadBtn.text = if (count > 0) "下载($count)" else "下载"
                binding.downloadBtn.isEnabled = count > 0
                // With 5 items all checked, count equals size and the label flips to the clear-all
                // text, which onClick then reads to uncheck everything.
                binding.selectAllBtn.text = if (count > 0) {
                    if (count == adapter.data.size) "取消全选" else "全选"
                } else {
                    "全选"
                }
            }
        }
    }

    override fun getRootView(): View {
        binding = ActivityTaskCacheBinding.inflate(this.layoutInflater)
        return binding.root
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TaskMediaCacheActivity::class.java))
        }
    }

    fun enqueueBatchDownload(medias: List<LocalMedia>) {
        val paths = medias.map { it.path }.toTypedArray()
        // The selected paths go to the worker as one string array under the key "path".
        val input = workDataOf("path" to paths)
        val request = OneTimeWorkRequestBuilder<InsertImageWorker>()
            .setInputData(input)
            .build()

        val workManager = WorkManager.getInstance(this)

        // Only terminal states hide the loading view; enqueued and running updates are ignored.
        // The observer is tied to this activity's lifecycle.
        workManager.getWorkInfoByIdLiveData(request.id).observe(this){
            if(it?.state == WorkInfo.State.SUCCEEDED) {
                hideLoading()
                showTips("已选中的图片保存成功")
            } else if (it?.state == WorkInfo.State.FAILED || it?.state == WorkInfo.State.CANCELLED) {
                hideLoading()
                showTips("保存失败")
            }
        }
        workManager.enqueue(request)
        showLoading()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvRight -> {
                val textView = v as TextView
                // The toolbar label itself records the mode; entering selection mode clears every
                // check and resets the count so the bottom bar starts at zero.
                if (textView.text == "选择") {
                    textView.text = "取消"
                    adapter.data.forEach { it.isChecked = false }
                    selectedCount.value = 0
                    binding.llBottom.visibility = View.VISIBLE
                    adapter.setEditMode(true)
                } else {
                    textView.text = "选择"
                    binding.llBottom.visibility = View.GONE
                    adapter.setEditMode(false)
                }
                // The payload lets the adapter rebind only the edit-mode part of each visible
                // item.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "edit_model")
            }

            R.id.selectAllBtn -> {
                if (binding.selectAllBtn.text == "全选") {
                    adapter.data.forEach { it.isChecked = true }
                } else {
                    adapter.data.forEach { it.isChecked = false }
                }
                // The count is taken after the loop, so it becomes either the full size or 0.
                selectedCount.value = adapter.data.filter { it.isChecked }.size
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "selected")
            }

            R.id.downloadBtn -> {
                val activity = this
                // The download needs two steps: the user confirms the dialog, then the
                // notification permission is checked, and only on grant are the checked items
                // collected and queued.
                activity.showAlert("确定要下载选中的文件到相册吗？", "下载") {
                    PermissionUtil.checkPermission(activity, PermissionUtil.TYPE_NOTIFICATION, object : PermissionCheckListener {
                        override fun onGranted() {
                            activity.enqueueBatchDownload(adapter.data.filter { it.isChecked })
                        }
                    })
                }
            }
        }
    }
}
