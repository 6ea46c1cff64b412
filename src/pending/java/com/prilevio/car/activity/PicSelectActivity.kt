/*
 * Lets the user pick images from a cache folder chosen by a stored task key, shows them in a
 * three-column grid, and returns the picks to the caller. loadData reads the folder on an IO
 * thread and hands the list to the adapter on the main thread. Each tap toggles an item and keeps
 * checkedList and preList in step, then updateBtnState refreshes both buttons. Preview opens the
 * chosen paths in another screen, and finish returns the chosen media with RESULT_OK. Every
 * subscription is registered with rxManager.
 */
package com.prilevio.car.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.lgh.uvccamera.utils.FileUtil
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.adapter.SelectPicAdapter
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.SPUtil

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_pic_select.*

import java.io.File
import java.util.ArrayList

class PicSelectActivity : BaseActivity() {

    private lateinit var adapter: SelectPicAdapter

    /**
     * Selected media in tap order; the finish button returns this list.
     */
    private val checkedList = mutableListOf<LocalMedia>()
    /**
     * Paths of the same selections in the same order, sent to the preview screen.
     */
    private val preList = mutableListOf<String>()//预览

    override fun getLayoutId() = R.layout.activity_pic_select

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        title = intent.getStringExtra("name")
        adapter = SelectPicAdapter(R.layout.item_select_local, mutableListOf())
        recycleView.layoutManager = GridLayoutManager(mActivity, 3)
        recycleView.adapter = adapter
        loadData()
        // Removal is by path in preList and by item in checkedList, so both lists stay aligned as
        // long as paths are distinct.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.data[position]
            item.isChecked = !item.isChecked
            if (item.isChecked) {
                checkedList.add(item)
                preList.add(item.path)
            } else {
                preList.remove(item.path)
                checkedList.remove(item)
            }
            // Only the tapped cell is redrawn to show its new checked state.
            adapter.notifyItemChanged(position)
            updateBtnState()
        }
        previewBtn.setOnClickListener {
            val intent = Intent(mActivity, ShowImageActivity::class.java)
            // The cast works because mutableListOf builds a java.util.ArrayList.
            intent.putStringArrayListExtra("data", preList as ArrayList<String>)
            startActivity(intent)
        }
        finishBtn.setOnClickListener {
            val intent = Intent()
            // The caller reads the picks back under the key "extra_result_media".
            intent.putParcelableArrayListExtra("extra_result_media", checkedList as ArrayList<LocalMedia>)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * With two picks the labels become "(2)预览" and "(2)完成". With none, both buttons are disabled
     * and their labels are reset.
     */
    private fun updateBtnState() {
        if (checkedList.isNotEmpty()) {
            previewBtn.isEnabled = true
            finishBtn.isEnabled = true
            previewBtn.text = "(${checkedList.size})预览"
            finishBtn.text = "(${checkedList.size})完成"
        } else {
            previewBtn.isEnabled = false
            finishBtn.isEnabled = false
            previewBtn.text = "预览"
            finishBtn.text = "选择"
        }
    }

    private fun loadData() {
        // The loading dialog is dismissed in onNext, onComplete and onError, so it closes whether
        // the read succeeds or fails.
        loading.show()
        Observable.create<List<LocalMedia>> { t: ObservableEmitter<List<LocalMedia>> ->
            run {
                t.onNext(getFiles())
                t.onComplete()
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<LocalMedia>> {
                    override fun onComplete() {
                        loading.dismiss()
                    }

                    override fun onSubscribe(d: Disposable) {
                        rxManager.add(d)
                    }

                    override fun onNext(t: List<LocalMedia>) {
                        loading.dismiss()
                        adapter.setNewData(t)
                    }

                    override fun onError(e: Throwable) {
                        // On error the adapter keeps whatever data it already had.
                        loading.dismiss()
                    }
                })


    }


    private fun getFiles(): List<LocalMedia> {
        val list = mutableListOf<LocalMedia>()
        // A stored value of "A1" gives the subfolder "picture/A1" under the disk cache directory.
        val task = "picture/" + SPUtil.getObject<String>("picTask", "")
        val dir = File(FileUtil.getDiskCacheDir(mActivity, task))
        if (dir.exists() && dir.isDirectory) {
            // Every entry becomes a LocalMedia with its MIME type taken from the file. No entry is
            // filtered out, and order follows the directory listing.
            dir.listFiles().forEach {
                val item = LocalMedia()
                item.fileName = it.name
                item.path = it.path
                item.mimeType = PictureMimeType.getMimeType(it)
                list.add(item)
            }
        }
        return list
    }

    /**
     * Resizes each item's file on an IO thread and stores the result in compressPath, changing the
     * passed items in place. The main thread only hides the loading dialog afterwards.
     */
    private fun compressPicture(list: List<LocalMedia>) {
        loading.showAndHideText()
        Observable.create<List<LocalMedia>> { t: ObservableEmitter<List<LocalMedia>> ->
            run {
                list.forEach {
                    val compress = FileUtils.resizeBitmap(it.path)
                    it.compressPath = compress
                }
                t.onNext(list)
                t.onComplete()
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<LocalMedia>> {
                    override fun onSubscribe(d: Disposable) {
                        rxManager.add(d)
                    }

                    override fun onNext(t: List<LocalMedia>) {
                        loading.dismiss()
                    }

                    override fun onError(e: Throwable) {
                        loading.dismiss()
                    }

                    override fun onComplete() {
                    }
                })

    }


}
