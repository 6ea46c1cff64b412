/*
 * Lets the user pick images from a per-task camera cache folder and returns the picks to the
 * calling screen. loadData lists the folder on an IO thread and fills a three-column grid. Each
 * tap toggles an item and keeps checkedList and preList in step. Those two lists drive the button
 * labels, the preview screen and the returned result.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.lgh.uvccamera.utils.FileUtil
import com.luck.picture.lib.entity.LocalMedia
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.SelectPicAdapter
import com.cyterio.inspectionkit.databinding.ActivityPicSelectBinding
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.utils.SPUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class PicSelectActivity : VBaseActivity() {
    /**
     * Paths of the checked items in tap order, sent to ShowImageActivity for preview. They are
     * kept in step with checkedList.
     */
    private val preList: ArrayList<String> = ArrayList()
    private lateinit var adapter: SelectPicAdapter
    private lateinit var binding: ActivityPicSelectBinding

    override fun initView(savedInstanceState: Bundle?) {
        initToolBar()
        setTitle(intent.getStringExtra("name"))
        adapter = SelectPicAdapter(R.layout.item_select_local, ArrayList())
        binding.recycleView.layoutManager = GridLayoutManager(mActivity, 3)
        binding.recycleView.adapter = adapter
        loadData()
        // Toggling flips isChecked and then adds the item to both lists or removes it from both.
        // The path is removed by value, so the first matching entry goes.
        adapter.setOnItemChildClickListener { _, _, position ->
            val data = adapter.data[position] as LocalMedia
            data.isChecked = !data.isChecked
            if (data.isChecked) {
                checkedList.add(data)
                preList.add(data.path)
            } else {
                preList.remove(data.path)
                checkedList.remove(data)
            }
            adapter.notifyItemChanged(position)
            updateBtnState()
        }
        binding.previewBtn.setOnClickListener {
            val intent = Intent(mActivity, ShowImageActivity::class.java)
            intent.putStringArrayListExtra("data", preList)
            startActivity(intent)
        }
        // Returns the checked media under "extra_result_media" with RESULT_OK and closes the
        // screen.
        binding.finishBtn.setOnClickListener {
            val intent = Intent().apply {
                putParcelableArrayListExtra(
                    "extra_result_media", checkedList
                )
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * With two items checked, both labels get a "(2)" prefix. With none, both buttons are disabled
     * and go back to their plain labels.
     */
    private fun updateBtnState() {
        val isV = checkedList.isNotEmpty()
        if (isV) {
            binding.previewBtn.isEnabled = true
            binding.finishBtn.isEnabled = true
            binding.previewBtn.text = "(${checkedList.size})预览"
            binding.finishBtn.text = "(${checkedList.size})完成"
        } else {
            binding.previewBtn.isEnabled = false
            binding.finishBtn.isEnabled = false
            binding.previewBtn.text = "预览"
            binding.finishBtn.text = "选择"
        }
    }
    /**
     * Checked LocalMedia in tap order. It is initialised at construction, before initView can use
     * it.
     */
    private val checkedList = ArrayList<LocalMedia>()

    private fun loadData() {
        // The loading view is dismissed on onNext, onComplete and onError, so a failed listing
        // does not leave it showing.
        loading.show()
        Observable.create<List<LocalMedia>> { emitter ->
            emitter.onNext(getFiles())
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<LocalMedia>> {
                override fun onComplete() {
                    loading.dismiss()
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to rxManager.
                    rxManager.add(d)
                }

                override fun onNext(t: List<LocalMedia>) {
                    loading.dismiss()
                    adapter.setNewData(t)
                }

                override fun onError(e: Throwable) {
                    loading.dismiss()
                }
            })
    }

    /**
     * Reads picTask from SPUtil, with an empty string as the default, and lists the cache
     * directory "camera/<picTask>". For example, picTask "T1" gives "camera/T1". Every entry
     * becomes a LocalMedia with its name, path and mime type; there is no filtering by type. A
     * missing folder, or a path that is not a directory, gives an empty grid.
     */
    private fun getFiles(): List<LocalMedia> {
        val files = ArrayList<LocalMedia>()
        val picTask = SPUtil.getObject("picTask", "") as String
        val dir = "camera/$picTask"
        val dirPath = FileUtil.getDiskCacheDir(mActivity, dir)
        val file = File(dirPath)
        if (file.exists() && file.isDirectory) {
            file.listFiles().forEach {
                val media = LocalMedia().apply {
                    fileName = it.name
                    path = it.path
                    mimeType = PictureMimeType.getMimeType(it)
                }
                files.add(media)
            }
        }
        return files
    }

    /**
     * Inflates the binding that initView later uses for the grid and buttons.
     */
    override fun getRootView(): View {
        binding = ActivityPicSelectBinding.inflate(layoutInflater)
        return binding.root
    }
}
