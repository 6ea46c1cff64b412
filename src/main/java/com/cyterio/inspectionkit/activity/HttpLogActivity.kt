/*
 * Shows the files in the "error_log" disk cache directory as a selectable list and shares the
 * selected ones with another app. getRootView creates the binding that initView then uses.
 * initView fills the adapter from a background scan. LogAdapter keeps track of which rows are
 * selected. The share button turns that selection into URIs and sends them through a chooser.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityLogBinding
import com.cyterio.inspectionkit.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class HttpLogActivity : VBaseActivity(), View.OnClickListener {

    /**
     * Assigned in getRootView and read in initView, so getRootView must run first or the lateinit
     * access throws.
     */
    private lateinit var binding: ActivityLogBinding
    lateinit var adapter: LogAdapter

    override fun getRootView(): View {
        binding = ActivityLogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("http日志")
        // Starts empty; the directory scan below fills it once it completes.
        adapter = LogAdapter(R.layout.item_http_log, arrayListOf())
        binding.rvLogs.layoutManager = LinearLayoutManager(mActivity)
        binding.rvLogs.adapter = adapter

        // The scan runs on the IO scheduler and is delivered on the main thread, where setNewData
        // touches the RecyclerView. A missing directory or a null listFiles result still emits an
        // empty list. Subdirectories are skipped, so only regular files reach the adapter.
        Observable.create<List<File>> {
            val list = mutableListOf<File>()
            val diskCacheDir = File(FileUtil.getDiskCacheDir(mActivity, "error_log"))
            if (diskCacheDir.exists() && diskCacheDir.isDirectory){
                val listFiles = diskCacheDir.listFiles()
                listFiles?.let {
                    for (file in listFiles) {
                        if (file.exists() && file.isFile){
                            list.add(file)
                        }
                    }
                }
            }
            it.onNext(list)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<File>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: List<File>) {
                    adapter.setNewData(t)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })

        binding.shareBtn.setOnClickListener(this)
    }


    /**
     * 调用第三方应用分享
     */
    private fun openFileThirdApp() {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        // The read-URI grant lets the receiving app open the content URIs built below.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION

        val files = arrayListOf<Uri>()
        // Each selected file is checked again because it may have been deleted after the list was
        // loaded; missing files are dropped silently.
        for (data in adapter.getSelectData()) {
            if (data.exists()) {
                // From API 24 the file is shared as a content URI, whose authority must match a
                // FileProvider declared for this package. Below 24 a plain file URI is
                // sent.
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(this, "$packageName.fileProvider", data)
                } else {
                    Uri.fromFile(data)
                }
                files.add(uri)
            }
        }
        // Also reached when nothing is selected, since the URI list then stays empty too.
        if (files.isEmpty()) {
            ToastUtil.showShort("所有文件已损坏")
            return
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files)
        // A wildcard type is used because log files of any kind may be sent together.
        intent.type = "*/*"
        startActivity(Intent.createChooser(intent, "分享"))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.shareBtn -> {
                openFileThirdApp()
            }
        }
    }


    inner class LogAdapter(layoutResId: Int, data: List<File>?) :
        BaseQuickAdapter<File, BaseViewHolder>(layoutResId, data) {

        /**
         * Lookups use File equality, which compares paths. The list keeps the order in which rows
         * were tapped, and that order is the order the files are shared in.
         */
        private val selectedFiles = arrayListOf<File>()

        override fun convert(helper: BaseViewHolder, item: File) {
            helper.setText(R.id.name, item.name)
            val ivState = helper.getView<ImageView>(R.id.ivState)
            // The row is redrawn from selectedFiles on every bind, so the highlight stays correct
            // when views are recycled.
            if (selectedFiles.contains(item)) {
                helper.itemView.setBackgroundResource(R.drawable.round_line_blue)
                ivState.setImageResource(R.mipmap.icon_select_job)
            } else {
                helper.itemView.setBackgroundResource(R.drawable.round_line_f5f5f5)
                ivState.setImageDrawable(null)
            }
            // The listener is set again on every bind so it captures the item currently in this
            // row. A tap toggles membership, and notifyItemChanged then rebinds only this row
            // through convert.
            helper.itemView.setOnClickListener {
                if (selectedFiles.contains(item)) {
                    selectedFiles.remove(item)
                } else {
                    selectedFiles.add(item)
                }
                notifyItemChanged(helper.adapterPosition)
            }
        }

        /**
         * Returns the live list rather than a copy, so it reflects later taps.
         */
        fun getSelectData(): List<File> {
            return selectedFiles
        }
    }

    companion object {
        /**
         * Launches this screen from any Context; no extras are needed.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, HttpLogActivity::class.java))
        }
    }

}
