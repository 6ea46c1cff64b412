/*
 * Talks to the inspection-task endpoints for one task: starting a site, loading site details,
 * committing results and deleting a site inspection. Each is one asynchronous OkGo request whose
 * outcome goes to the optional view. taskNo, and the inspectionType read from SPUtil, feed the
 * URLs and bodies. uploadData turns items, their chosen options and custom issues into one JSON
 * body. It refuses to send when a required photo is missing, and otherwise hands the request to
 * doDataPost, which fills in the site id and reports to the view after success and after error.
 */
package com.prilevio.car.network.mvp

import android.util.SparseArray
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.CustomOption
import com.prilevio.car.model.InspectItem
import com.prilevio.car.model.Option
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.SiteResult
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.ViewUtils
import okhttp3.RequestBody

class InspectImp(private val loading: LoadingDialog, private val taskNo: String?,
                 val view: InspectPresenter.InspectView?) : InspectPresenter {
    override fun startInspectSite(siteId: String) {
        val realUrl = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/sites", taskNo)
        val params = ParamUtil.get()
                .addParam("siteId", siteId)
                .addParam("inspectionType", SPUtil.getObject("inspectionType", 1)).build()
        OkGo.post<Base<SiteResult?>>(realUrl)
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<SiteResult?>>(loading) {
                    override fun onSuccess(response: Response<Base<SiteResult?>>) {
                        if (response.body().response != null) {
                            view?.onStartView(response.body().response)
                        } else {
                            view?.onStartView(null)
                        }
                    }
                })
    }

    //询问后台是哪些数据
    override fun getSiteDetail(siteId: String) {
        OkGo.get<com.prilevio.car.network.Base<SiteBean>>(URLUtils.getRealUrl("/api/vehicle-inspection-sites/{siteId}", siteId))
                .execute(object : JsonCallback<com.prilevio.car.network.Base<SiteBean>>(loading) {
                    override fun onSuccess(response: Response<com.prilevio.car.network.Base<SiteBean>>) {
                        // A missing or empty checkItems list shows a toast instead of calling the
                        // view, so onDetailView only receives sites that have check items.
                        if (response.body().response.checkItems.isNullOrEmpty()) {
                            ViewUtils.showToastInfo("未获取到数据")
                        } else {
                            view?.onDetailView(response.body().response)
                        }
                    }
                })
    }

    //询问后台是哪些数据
    fun getTaskSiteDetail(siteId: String) {
        // siteId is appended after getRealUrl builds the task URL instead of being filled into a
        // template slot.
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/sites/", taskNo) + siteId
        OkGo.get<Base<SiteBean>>(url)
                .execute(object : JsonCallback<Base<SiteBean>>(loading) {
                    override fun onSuccess(response: Response<Base<SiteBean>>) {
                        if (response.body().response.checkItems.isNullOrEmpty()) {
                            ViewUtils.showToastInfo("未获取到数据")
                        } else {
                            view?.onDetailView(response.body().response)
                        }
                    }
                })
    }

    /**
     * options must hold an entry for every item id, or the option!! dereferences below throw.
     */
    override fun uploadData(items: List<InspectItem>, siteId: String, options: SparseArray<Option>, commitId: String?, issues: List<CustomOption>) {
        var isAbnormal = false  //是否需要拍照,需要时必须上传图片
        var fileCount = 0   //上传文件个数
        // Both levels start at 10, and the loop raises them into the site-wide pair sent with the
        // commit.
        var commonLevel = 10
        var severityLevel = 10
        val jsonArray = JsonArray()
        items.forEach {
            val option = options.get(it.id)
            //解析媒体数据
            val urlMedia = it.urlMedia
            // fileCount sums media across all items, so one photo on any item satisfies the check
            // after the loop.
            fileCount += if (urlMedia.isNullOrEmpty()) 0 else urlMedia.size
            if (!isAbnormal && option!!.isPicPreferred) isAbnormal = true
            val jsonObject = JsonObject()
            jsonObject.addProperty("itemId", it.id)
            jsonObject.addProperty("name", it.name)
            jsonObject.addProperty("abnormalLevel", option!!.abnormalLevel)
            jsonObject.addProperty("severityLevel", option.severityLevel)
            // The result does not depend on item order: any option at 100 gives 100/100, otherwise
            // any level other than 10 gives 50/40, otherwise 10/10 remains. Levels 10, 50, 100
            // step the pair through 10/10, 50/40, 100/100, while 100 followed by 50 stays at
            // 100/100.
            if (commonLevel != 100 && option.abnormalLevel == 100) {
                commonLevel = 100
                severityLevel = 100
            } else if (commonLevel == 10 && option.abnormalLevel != 10) {
                commonLevel = 50
                severityLevel = 40
            }
            // A missing valueType counts as string, which sends the option label; other types send
            // the item's own value.
            val dataType = it.valueType ?: "string"
            jsonObject.addProperty("maintenanceAdvice", option.maintenanceAdvice)
            jsonObject.addProperty("description", option.description)
            jsonObject.addProperty("resultDataType", dataType)
            if (dataType == "string") {
                jsonObject.addProperty("resultDataStringValue", option.label)
            } else {
                jsonObject.addProperty("resultDataNumberValue", it.value)
            }
            if (!it.valueUnit.isNullOrBlank()) {
                jsonObject.addProperty("resultDataUnit", it.valueUnit)
            }
            if (!it.remark.isNullOrBlank()) {
                jsonObject.addProperty("remark", it.remark)
            }
            jsonObject.addProperty("isCustom", option.isCustom)
            //解析图片
            val medias = JsonArray()
            it.urlMedia?.forEach { media ->
                val imgJson = JsonObject()
                imgJson.addProperty("annotationMetadata", media.annotationMetadata)
                imgJson.addProperty("url", media.url)
                // The cover URL falls back to extra.cover; FilePresenterImp's thumbnail branch
                // fills both fields.
                var url = media.coverUrl
                if (url == null) {
                    url = media.extra?.cover
                }
                imgJson.addProperty("coverUrl", url)
                imgJson.addProperty("type", media.type)
                medias.add(imgJson)
            }
            // data is always sent as an empty array.
            jsonObject.add("data", JsonArray())
            jsonObject.add("medias", medias)
            jsonArray.add(jsonObject)
        }
        // Runs after every item is processed and before any request, so a rejected commit sends
        // nothing and the view is not called.
        if (isAbnormal && fileCount == 0) {
            ViewUtils.showToastInfo("该部位需要拍照才能上传数据")
            return
        }
        //处理自定义故障
        val customIssues = JsonArray()
        // Read once and used both in each custom issue and in the commit body.
        val inspectionType = SPUtil.getObject("inspectionType", 1)
        issues.forEach {
            val issueJosn = JsonObject()
            issueJosn.addProperty("inspectionType", inspectionType)
            issueJosn.addProperty("siteId", it.siteId)
            issueJosn.addProperty("siteName", it.siteName)
            issueJosn.addProperty("itemId", it.itemId)
            issueJosn.addProperty("itemName", it.itemName)
            issueJosn.addProperty("abnormalLevel", it.abnormalLevel)
            issueJosn.addProperty("severityLevel", it.severityLevel)
            issueJosn.addProperty("inspectionResult", it.inspectionResult)
            issueJosn.addProperty("referenceState", it.referenceState)
            issueJosn.addProperty("maintenanceAdvice", it.maintenanceAdvice)
            issueJosn.addProperty("description", it.description)
            val medias = JsonArray()
            // A custom issue's urlMedia is iterated without a null check, so it must be non-null.
            it.urlMedia.forEach { media ->
                val imgJson = JsonObject()
                imgJson.addProperty("annotationMetadata", media.annotationMetadata)
                imgJson.addProperty("url", media.url)
                var url = media.coverUrl
                if (url == null) {
                    url = media.extra?.cover
                }
                imgJson.addProperty("coverUrl", url)
                imgJson.addProperty("type", media.type)
                medias.add(imgJson)
            }
            issueJosn.add("medias", medias)
            customIssues.add(issueJosn)
        }
        // showLoading is false only when inspectionType is 2; it becomes the Boolean handed to
        // JsonCallback.
        val showLoading = inspectionType == null || inspectionType != 2
        val params = ParamUtil.get()
                .addParam("inspectionType", inspectionType)
                .addParam("commitId", commitId)
                .addParam("abnormalLevel", commonLevel)
                .addParam("severityLevel", severityLevel)
                .addParam("items", jsonArray)
                .addParam("customIssues", customIssues).build()
        // The [Id] marker stays in the URL for doDataPost to replace with siteId.
        val realUrl = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/sites/[Id]/commits", taskNo)
        doDataPost(realUrl, params, siteId, showLoading)
    }

    /**
     * The Boolean parameter loading shadows the dialog field, so this JsonCallback receives the
     * flag, not the dialog.
     */
    private fun doDataPost(realUrl: String?, params: RequestBody, siteId: String, loading: Boolean) {
        // The replace ignores case, and a null realUrl leaves url null.
        val url = realUrl?.replace("[Id]", siteId, true)
        OkGo.post<Base<SiteResult?>>(url)
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<SiteResult?>>(loading) {
                    override fun onSuccess(response: Response<Base<SiteResult?>>) {
                        view?.onUploadView(response.body().response)
                    }

                    override fun onError(response: Response<Base<SiteResult?>>?) {
                        super.onError(response)
                        // The view gets onUploadView on both paths, with null after an error.
                        view?.onUploadView(null)
                    }
                })
    }

    /**
     * Same flow as doDataPost but sends a PUT.
     */
    private fun doUpdatePut(realUrl: String?, params: RequestBody, siteId: String, loading: Boolean) {
        val url = realUrl?.replace("[Id]", siteId, true)
        OkGo.put<Base<SiteResult?>>(url)
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<SiteResult?>>(loading) {
                    override fun onSuccess(response: Response<Base<SiteResult?>>) {
                        view?.onUploadView(response.body().response)
                    }

                    override fun onError(response: Response<Base<SiteResult?>>?) {
                        super.onError(response)
                        view?.onUploadView(null)
                    }
                })
    }

    override fun cancelInspection(siteId: String?) {
        // siteId is appended to the built URL; the view hears only of success, since onError just
        // defers to JsonCallback.
        val realUrl = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/sites/", taskNo) + siteId
        OkGo.delete<Base<Any>>(realUrl)
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>) {
                        view?.onCancelView()
                    }

                    override fun onError(response: Response<Base<Any>>?) {
                        super.onError(response)
                    }
                })
    }
}
