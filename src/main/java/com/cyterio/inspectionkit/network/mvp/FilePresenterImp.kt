/*
 * Uploads a list of local media items to "/api/medias" and reports each result to an attached
 * view. uploadFile passes the list to uploadJobFile, which checks that each item is readable and
 * fills in its name and MIME type. MP4 videos first go through a thumbnail step: a frame is saved
 * to a cache file on an IO thread and uploaded as a cover image, and the returned cover URL goes
 * with the video to jobFileUpload. Other items go straight to jobFileUpload. Each request is
 * tagged with its LocalMedia so the callbacks can recover the item, and clear clears rxManager and
 * detaches the view.
 */
package com.cyterio.inspectionkit.network.mvp

import android.graphics.Bitmap
import com.lgh.uvccamera.utils.FileUtil
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.camerax.utils.FileUtils
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.MediaSourceResolver
import com.cyterio.inspectionkit.network.UriRequestBody
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.RxManager
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.URIFileUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import java.io.File

/**
 * show is passed to the JsonCallback of the main upload in jobFileUpload. view receives
 * onUploadSuccess and onFailedView, and every call on it is null-safe, so results arriving after
 * clear are dropped.
 */
class FilePresenterImp(private val show: Boolean = false, var view: FilePresenter.MediaView?) :
    FilePresenter {

    /**
     * Collects the disposables of thumbnail jobs so clear can reach them.
     */
    var rxManager = RxManager()
    var size: Int = 0

    override fun uploadFile(medias: List<LocalMedia>) {
        uploadJobFile(medias)
    }

    override fun reUpload(files: List<LocalMedia>) {
    }

    /**
     * Network requests already sent are not touched here, so their callbacks still run, but with
     * view null they report nothing.
     */
    override fun clear() {
        rxManager.clear()
        view = null
    }

    /**
     * Runs on Schedulers.io: it takes a video frame, saves it at quality 70 under the cache
     * directory, then passes the saved path to uploadThumbnail on the main thread. If the frame is
     * null or saving throws, the exception reaches onError, and the video is uploaded alone.
     */
    private fun createThumbnailUpload(media: LocalMedia, isJob: Boolean = true) {
        Observable.create(ObservableOnSubscribe<String> { em ->
            val bitmap: Bitmap = GalleryUtil.createVideoThumbnail(media.path!!)!!
            val fileName = GalleryUtil.getFileName()
            em.onNext(
                FileUtil.saveBitmap(
                    FileUtil.getCacheFile(BaseApp.mContext, GalleryUtil.getDirectory(), fileName),
                    bitmap,
                    70
                )
            )
            em.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    rxManager.add(d)
                }

                override fun onError(e: Throwable) {
                    // cover is false and no thumbnail URL is given, the same outcome as a failed
                    // thumbnail upload.
                    jobFileUpload(media.path!!, media, false)
                }
                override fun onComplete() {}
                override fun onNext(thumbnailPath: String) {
                    uploadThumbnail(thumbnailPath, media, isJob)

                }
            })
    }


    /*
    * 上传当前环节文件
    * */
    fun uploadJobFile(medias: List<LocalMedia>, pos: Int = 0) {
        for (media in medias) {
            // Items with no path, or whose source the resolver reports as unreadable, are skipped
            // silently, so the view gets no failure callback for them.
            if (media.path.isNullOrEmpty()) continue
            val source = MediaSourceResolver.inspect(
                BaseApp.mContext!!,
                media.path,
                media.fileName,
                media.mimeType
            )
            if (!source.readable) {
                continue
            }
            // The resolver's display name always replaces the item's own, but its MIME type wins
            // only when it is non-null.
            media.fileName = source.displayName
            media.mimeType = source.mimeType ?: media.mimeType
            media.isOriginal = true
            // Any pos of 0 or more overwrites parentId, and the default is 0, so only a negative
            // pos keeps the existing parentId, which becomes procedureOrder on success.
            media.parentId = if (pos > -1) pos else media.parentId
            // Only the exact string "video/mp4" gets a thumbnail; any other type, including other
            // video types, is sent directly with cover set to true.
            if (media.mimeType == "video/mp4") {
                createThumbnailUpload(media, isJob = false)
            } else {
                jobFileUpload(media.path!!, media, true)
            }
        }
    }

    /**
     * Both outcomes continue to jobFileUpload, so the video is sent even if its thumbnail fails;
     * only success supplies a cover URL.
     */
    private fun uploadThumbnail(path: String, item: LocalMedia, isJob: Boolean) {
        val file = File(path)
        val params = HttpParams()
        params.put("filename", file.name)
        params.put("file", file)
        params.put("type", "image/jpeg")
        params.put("cover", true)
        params.put("blurhash", true)
        params.put("coverSize", 300)
        params.put("coverFit", "cover")
        val request =
            ZCOkGo.post("/api/medias").params(params).tag(item)
        request.execute(object : JsonCallback<Base<MediaInfo>>() {
            override fun onSuccess(response: Response<Base<MediaInfo>>) {
                val mediaInfo = response.body().response
                val media = response.rawCall.request().tag()
                // The tag is the LocalMedia set by tag(item); item is the fallback when no tag
                // comes back.
                val tag = media as LocalMedia? ?: item
                // The temporary frame file is deleted only on success.
                FileUtils.deleteTemp(path)
                val itemPath = item.path!!
                // Uses extra.cover, falling back to the uploaded image's url when extra or its
                // cover is null.
                val cover = mediaInfo.extra?.cover ?: mediaInfo.url
                jobFileUpload(itemPath, tag, false, cover)
            }

            override fun onError(response: Response<Base<MediaInfo>>?) {
                super.onError(response)
                val media = response?.rawCall?.request()?.tag()
                val tag = media as LocalMedia? ?: item
                jobFileUpload(item.path!!, tag, false)
            }

            override fun onNetworkFailed(response: Response<Base<MediaInfo>>) {
                super.onError(response)

            }
        })
    }


    /*
    * 当前环节文件上传
    * */
    fun jobFileUpload(path: String, item: LocalMedia, isCover: Boolean, thumbnailUrl: String? = null) {
        // Builds one of two bodies carrying the same fields. Content-URI paths get a hand-built
        // multipart form that streams the URI through UriRequestBody. Plain file paths get OkGo
        // HttpParams with a File. Only the body that matches the path kind is attached below.
        val params = HttpParams()
        val multipartBodyBuilder: MultipartBody.Builder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
        // Form parts take non-null strings, so a missing MIME type or thumbnail URL becomes an
        // empty string here, while the HttpParams branch passes them as they are.
        multipartBodyBuilder.addFormDataPart("type", item.mimeType ?: "")
        multipartBodyBuilder.addFormDataPart("cover", isCover.toString())
        multipartBodyBuilder.addFormDataPart("blurhash", "true")
        multipartBodyBuilder.addFormDataPart("coverSize", "300")
        multipartBodyBuilder.addFormDataPart("coverFit", "cover")
        multipartBodyBuilder.addFormDataPart("videoThumbnailUrl", thumbnailUrl ?: "")

        if (URIFileUtil.isContent(path)) {
            val uriFromPath = URIFileUtil.getUriFromPath(path)
            val source = MediaSourceResolver.inspect(
                BaseApp.mContext!!,
                path,
                item.fileName,
                item.mimeType
            )
            // An unreadable content source is reported to the view as a failure at once, and no
            // request is sent.
            if (!source.readable) {
                view?.onFailedView(arrayListOf(item))
                return
            }
            val requestBody =
                UriRequestBody(
                    BaseApp.mContext!!,
                    uriFromPath,
                    source.mimeType
                )
            // The part's file name comes from the resolver here, whereas the file branch uses
            // item.fileName.
            multipartBodyBuilder.addFormDataPart("file", source.displayName, requestBody)

        } else {
            val file = File(path)
            params.put("filename", item.fileName)
            params.put("file", file)
            params.put("type", item.mimeType)
            params.put("cover", isCover)
            params.put("blurhash", true)
            params.put("coverSize", 300)
            params.put("coverFit", "cover")
            params.put("videoThumbnailUrl", thumbnailUrl)
        }

        // isContent is tested again to attach whichever body was built above.
        val request = ZCOkGo.post("/api/medias")
        if (URIFileUtil.isContent(path)) {
            request.upRequestBody(multipartBodyBuilder.build())
        } else {
            request.params(params)
        }
        (request.tag(item) as PostRequest<Base<MediaInfo>>)
            .execute(object : JsonCallback<Base<MediaInfo>>(show) {
                // The server record is filled with local fields from the tagged item (path, choose
                // model, parentId as procedureOrder, id, siteId) and given status 2 before
                // reaching the view.
                override fun onSuccess(response: Response<Base<MediaInfo>>) {
                    val media = response.rawCall.request().tag()
                    val tag = media as LocalMedia? ?: item
                    val mediaInfo = response.body().response
                    mediaInfo.localPath = tag.path
                    mediaInfo.choseModel = tag.chooseModel
                    mediaInfo.procedureOrder = tag.parentId
                    mediaInfo.mId = tag.id
                    mediaInfo.coverUrl = if (mediaInfo.extra != null) mediaInfo.extra!!.cover else null
                    mediaInfo.taskSiteId = tag.siteId
                    mediaInfo.status = 2

                    // A null or empty url counts as a failure: the item goes to onFailedView
                    // instead, and its local file is kept.
                    if (mediaInfo.url?.isNotEmpty() == true) {
                        val arrayList = arrayListOf<MediaInfo>()
                        arrayList.add(mediaInfo)
                        view?.onUploadSuccess(arrayList)
                        // The file at path is deleted only after a successful upload that returned
                        // a url.
                        FileUtils.deleteTemp(path)
                    } else {
                        onNetworkFailed(response)
                    }

                }

                // Errors and network failures share one path: the tagged item, or item if there is
                // no tag, is wrapped in a one-element list for onFailedView.
                override fun onError(response: Response<Base<MediaInfo>>) {
                    onNetworkFailed(response)
                }

                override fun onNetworkFailed(response: Response<Base<MediaInfo>>) {
                    val local = response.rawCall.request().tag() as LocalMedia?
                    val media = local ?: item
                    val arrayList = arrayListOf<LocalMedia>()
                    arrayList.add(media)
                    view?.onFailedView(arrayList)
                }
            })
    }
}
