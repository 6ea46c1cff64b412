/*
 * Sends each selected media to /api/medias as its own post and collects the returned MediaInfo in
 * mediaMap, keyed by the media's originalPath. uploadFile resets the shared state and sets size.
 * Every callback then checks whether the successes alone, or the successes plus failedList, have
 * reached size. Only then does it dismiss the dialog and report to the view. A failed original
 * gets one automatic retry before it counts as failed, and reUpload resends chosen failures
 * against the same totals, so it must follow uploadFile.
 */
package com.prilevio.car.network.mvp

import android.graphics.BitmapFactory
import com.lgh.uvccamera.utils.FileUtil
import com.valnoro.jcamera.util.ImageUtil
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.yalantis.ucrop.util.MimeType
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * Uploads each media in its own request and reports once every file has either succeeded or
 * finally failed. size is the number of results expected. mediaMap is keyed by originalPath, so
 * each selected media has its own slot.
 */
class FilePresenterImp(private val loading: LoadingDialog, val view: FilePresenter.MediaView) : FilePresenter {
    //上传成功的媒体和用户选择时候的标记
    val mediaMap: MutableMap<String, MediaInfo?> = mutableMapOf()
    /**
     * Media that failed on both the first try and the onError retry; reUpload takes out only the
     * items it resends.
     */
    val failedList: MutableList<LocalMedia> = arrayListOf()
    /**
     * Number of non-null media from the last uploadFile call.
     */
    var size = 0

    override fun uploadFile(medias: List<LocalMedia>) {
        // Clearing both collections starts a new batch, so leftovers from an earlier call cannot
        // count toward the new size.
        mediaMap.clear()
        failedList.clear()
        val list: MutableList<LocalMedia> = arrayListOf()
        medias.forEach {
            if (it != null)
                list.add(it)
        }
        // With an empty list, size stays 0, no request is sent, the dialog is not shown and the
        // view is never called.
        size = list.size
        if (size > 0)
            loading.show()
        list.forEachIndexed { index, it ->
            it.isOriginal = true
            // A position of 0 is replaced by a 1-based index: the third media gets 3, which later
            // becomes MediaInfo.index 2.
            if (it.position == 0) it.position = index + 1
            // onSuccess compares the uploaded path against originalPath to tell a full upload from
            // a thumbnail.
            it.originalPath = it.path
            val localPath = it.originalPath
            doUpload(localPath, it, true)
        }
    }

    /**
     * Unlike uploadFile, this keeps mediaMap and size and takes only the resent items out of
     * failedList, so results stored earlier count toward the same total.
     */
    override fun reUpload(medias: List<LocalMedia>) {
        loading.show()
        val retry = medias.toList()
        // Only the resent items leave failedList; if they fail again, onError adds them back, so
        // the sum can still reach size.
        failedList.removeAll(retry)
        retry.forEachIndexed { index, it ->
            if (it.position == 0) it.position = index + 1
            it.isOriginal = true
            // Uses the originalPath set by uploadFile, so a success lands in the same mediaMap
            // slot.
            val localPath = it.originalPath
            doUpload(localPath, it, true)
        }
    }

    private fun doUpload(path: String, localMedia: LocalMedia, cover: Boolean) {
        val file = File(path)
        val params = HttpParams()
        params.put("filename", localMedia.fileName)
        params.put("file", file)
        //文件类型
        params.put("type", localMedia.mimeType)
        params.put("cover", cover)
        params.put("coverSize", 300)//封面尺寸
        params.put("coverFit", "cover")
        // The LocalMedia is set as the request tag so both callbacks can get it back from the raw
        // request.
        OkGo.post<Base<MediaInfo>>("/api/medias")
                .params(params)
                .tag(localMedia)
                .execute(object : JsonCallback<Base<MediaInfo>>() {
                    override fun onSuccess(response: Response<Base<MediaInfo>>) {
                        val tag = response.rawResponse.request().tag() as LocalMedia
                        val info = response.body().response
                        //原始文件上传成功
                        if (path == tag.originalPath) {
                            info.localPath = path
                            info.index = tag.position - 1
                            info.choseModel = tag.chooseModel
                            info.annotationMetadata = ""
                            val filename = tag.originalPath
                            // A repeated success for the same originalPath replaces the entry
                            // without growing the map, so it is not counted twice.
                            mediaMap[filename] = info
                            if (!cover && MimeType.eqImage(localMedia.mimeType)) {
                                createPic(tag)
                            } else {
                                when {
                                    // mutableMapOf keeps insertion order, so result follows
                                    // completion order; the index field carries the selection
                                    // order.
                                    mediaMap.size == size -> {
                                        loading.dismiss()
                                        val result: MutableList<MediaInfo> = arrayListOf()
                                        for ((_, value) in mediaMap) {
                                            result.add(value!!)
                                        }
                                        view.onUploadSuccess(result)
                                    }
                                    // Some media succeeded and the rest failed finally; if neither
                                    // sum matches, callbacks are still pending and nothing
                                    // happens.
                                    mediaMap.size + failedList.size == size -> {
                                        loading.dismiss()
                                        view.onFailedView(failedList)
                                    }
                                    else -> {
                                    }
                                }
                            }
                        } else {
                            //缩略图标记上传标记成功
                            val cover = MediaInfo.Cover()
                            cover.cover = info.url
                            // If no entry exists for this originalPath, the thumbnail url is dropped.
                            mediaMap[tag.originalPath]?.extra = cover
                            mediaMap[tag.originalPath]?.coverUrl = info.url
                            // The same completion check as for originals, because a thumbnail
                            // result can be the last callback of the batch.
                            when {
                                mediaMap.size == size -> {
                                    loading.dismiss()
                                    val result: MutableList<MediaInfo> = arrayListOf()
                                    for ((_, value) in mediaMap) {
                                        result.add(value!!)
                                    }
                                    view.onUploadSuccess(result)
                                }
                                mediaMap.size + failedList.size == size -> {
                                    loading.dismiss()
                                    view.onFailedView(failedList)
                                }
                                else -> {
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<Base<MediaInfo>>?) {
                        super.onError(response)
                        // Falls back to the captured localMedia when the error response or its
                        // request is missing.
                        val result = response?.rawResponse?.request()?.tag() ?: localMedia
                        if (result != null) {
                            val tag = result as LocalMedia
                            if (tag.isOriginal) {
                                // Clearing isOriginal means the next failure of this media goes to
                                // failedList instead of retrying again.
                                doUpload(tag.originalPath, tag, true)
                                tag.isOriginal = false
                            } else {
                                failedList.add(tag)
                                // Checked here too, because a failure can be the last outstanding
                                // result.
                                if (mediaMap.size + failedList.size == size) {
                                    loading.dismiss()
                                    view.onFailedView(failedList)
                                }
                            }
                        }
                    }
                })
    }

    private fun createPic(media: LocalMedia) {
        // No scheduler is set, so decoding, cropping and saving run on the subscribing thread.
        Observable.create<String> { emitter ->
            //1.本地图片
            val tempFile = File(media.path)
            val source = BitmapFactory.decodeFile(tempFile.path)
            //切割
            ImageUtil.cropBitmap(source)?.apply {
                val path = FileUtil.saveBitmap(tempFile, this)
                emitter.onNext(path)
                emitter.onComplete()
            }
        }.subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: String) {
                media.isCut = true
                // Sends the cropped file with cover false; onSuccess treats it as a thumbnail when
                // its path differs from originalPath.
                doUpload(t, media, false)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })

    }
}
