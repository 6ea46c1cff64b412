/*
 * Presenter that runs one inspection task's site work over HTTP: starting a site, loading its
 * check items, submitting results and cancelling a site, each reporting back through the nullable
 * view. uploadData turns the chosen options, item values, media and custom issues into one JSON
 * body. It also rolls up an overall abnormal and severity level, then hands the body to one of two
 * posting routines picked by the inspection type. On success the posting routines move the cached
 * task's status from 0 to 1. clear() drops the view, after which callbacks still run but reach no
 * view.
 */
package com.cyterio.inspectionkit.network.mvp

import android.util.SparseArray
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.Option
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteItem
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.types.InspectionType
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import okhttp3.RequestBody
import java.math.BigDecimal

/**
 * type is sent as inspectionType when starting and uploading, and also picks the upload route.
 * taskNo is passed with every URL template built here.
 */
class InspectImp(val type: Int, taskNo: String?, var view: InspectPresenter.InspectView?) : InspectPresenter,
    BasePresenter {

    private val taskNo: String? = taskNo

    /**
     * Asks the server to begin inspecting siteId under this presenter's type. The view gets
     * onStartView with the body's result, which may be null.
     */
    override fun startInspectSite(siteId: String) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/sites", taskNo)
        val builder = ParamUtil.get()
            .addParam("siteId", siteId)
            .addParam("inspectionType", type)
            .build()
        ZCOkGo.post(url)
            .upRequestBody(builder)
            .execute(object : JsonCallback<Base<SiteResult>>(true) {
                override fun onSuccess(response: Response<Base<SiteResult>>) {
                    if (response.body().response != null) {
                        view?.onStartView(response.body().response)
                    } else {
                        view?.onStartView(null)
                    }
                }
            })
    }

    override fun getSiteDetail(siteId: String) {
        ZCOkGo.get(URLUtils.getRealUrl("/api/vehicle-inspection-sites/{siteId}", siteId))
            .execute(object : JsonCallback<Base<SiteBean>>(true) {
                override fun onSuccess(response: Response<Base<SiteBean>>) {
                    // The view only gets onDetailView when the site has at least one check item.
                    // Otherwise a toast is shown and the view is not called.
                    if (response.body().response!!.checkItems.isEmpty()) {
                        CommUtil.showToastInfo("未获取到数据")
                    } else {
                        view?.onDetailView(response.body().response)
                    }
                }
            })
    }

    /**
     * Builds and submits the result for one site. Items with no entry in options, which is keyed
     * by item id, are left out of the payload entirely. siteId must parse as an Int wherever it is
     * converted.
     */
    override fun uploadData(
        items: MutableList<SiteItem>,
        siteId: String,
        options: SparseArray<Option>,
        commitId: String?,
        issues: MutableList<CustomIssue>,
        flow: TaskFlow?
    ) {
        var hasPic = false
        var allNum = 0
        // abLevel and seLevel start at 10 and only rise, first across items and then across
        // issues.
        var abLevel = 10
        var seLevel = 10
        val itemArray = JsonArray()
        for (siteItem in items) {
            // Skipped before any counting, so an item that has media but no chosen option adds
            // nothing to allNum.
            val option = options[siteItem.id] ?: continue
            // allNum totals media across all kept items, not only the ones whose option prefers a
            // picture.
            allNum += siteItem.urlMedia.size
            if (!hasPic && option.isPicPreferred) {
                hasPic = true
            }

            val data = JsonObject()
            data.addProperty("optionLabel", option.label)
            data.addProperty("optionLabelFormat", option.labelFormat)
            // 10086.0 marks an unset bound
            val lValue = if (option.lower == 10086.0) null else option.lower
            val uValue = if (option.upper == 10086.0) null else option.upper
            data.addProperty("optionLower", lValue)
            data.addProperty("optionUpper", uValue)
            data.addProperty("optionLowerInclusive", option.lowerInclusive)
            data.addProperty("optionUpperInclusive", option.upperInclusive)
            data.addProperty("itemId", siteItem.id)
            data.addProperty("name", siteItem.name)
            data.addProperty("abnormalLevel", option.abnormalLevel)
            data.addProperty("severityLevel", option.severityLevel)
            // Once abLevel is 100, neither branch runs again. Once it is 50, the second branch is
            // closed too, because abLevel is no longer 10. For levels 10, 30, 100 in that order
            // the pair goes 10/10, then 50/40, then 100/100.
            if (abLevel != 100 && option.abnormalLevel == 100) {
                abLevel = 100
                seLevel = 100
            } else if (abLevel == 10 && option.abnormalLevel != 10) {
                abLevel = 50
                seLevel = 40
            }

            // A null valueType is treated as string, so the option label is sent as the result
            // value.
            var dataType = siteItem.valueType
            if (dataType == null) dataType = "string"
            data.addProperty("maintenanceAdvice", option.maintenanceAdvice)
            data.addProperty("description", option.description)
            data.addProperty("resultDataType", dataType)
            if (dataType == "string") {
                data.addProperty("resultDataStringValue", option.label)
            } else {
                // An unset value (the same sentinel as the bounds) is sent as null rather than
                // rounded.
                val value: Number? = if (siteItem.value == 10086.0) {
                    null
                } else {
                    // Rounds to two places half-up, e.g. 3.14159 gives 3.14 and 2.675 gives 2.68.
                    formatDouble(siteItem.value)
                }
                data.addProperty("resultDataNumberValue", value)
            }
            if (!siteItem.valueUnit.isNullOrBlank()) data.addProperty("resultDataUnit", siteItem.valueUnit)
            if (!siteItem.remark.isNullOrBlank()) data.addProperty("remark", siteItem.remark)
            data.addProperty("isCustom", option.isCustom)
            data.add("data", JsonArray())

            val medias = JsonArray()
            // The site is looked up once per kept item, with siteId as an Int. Its name, possibly
            // null, becomes the title of each media entry.
            val site = UserCache.cache.getSites()[siteId.toInt()]
            for (m in siteItem.urlMedia) {
                val media = JsonObject()
                media.addProperty("annotationMetadata", m.annotationMetadata)
                media.addProperty("url", m.url)
                // Falls back to the cover in extra when coverUrl is null.
                media.addProperty("coverUrl", m.coverUrl ?: m.extra?.cover)
                media.addProperty("type", m.type)
                media.addProperty("title", site?.name)
                media.addProperty("subTitle", option.label)
                medias.add(media)
            }
            data.add("medias", medias)
            itemArray.add(data)
        }
        // Runs only after every item is built. If any chosen option prefers a picture but no kept
        // item has media, a toast is shown and nothing is sent.
        if (hasPic && allNum == 0) {
            CommUtil.showToastInfo("该部位需要拍照才能上传数据")
            return
        }

        val issueArr = JsonArray()
        for (issue in issues) {
            val issueJson = JsonObject()
            // An id of 0 is left out of the issue JSON.
            if (issue.id != 0) issueJson.addProperty("id", issue.id)

            // Issues feed the same roll-up, continuing from the levels the items reached.
            if (abLevel != 100 && issue.abnormalLevel == 100) {
                abLevel = 100
                seLevel = 100
            } else if (abLevel == 10 && issue.abnormalLevel != 10) {
                abLevel = 50
                seLevel = 40
            }

            issueJson.addProperty("inspectionType", type)
            issueJson.addProperty("siteId", issue.siteId)
            issueJson.addProperty("siteName", issue.siteName)
            issueJson.addProperty("itemId", issue.itemId)
            issueJson.addProperty("itemName", issue.itemName)
            issueJson.addProperty("abnormalLevel", issue.abnormalLevel)
            issueJson.addProperty("severityLevel", issue.severityLevel)
            issueJson.addProperty("inspectionResult", issue.inspectionResult)
            issueJson.addProperty("referenceState", issue.referenceState)
            issueJson.addProperty("maintenanceAdvice", issue.maintenanceAdvice)
            issueJson.addProperty("description", issue.description)

            val medias = JsonArray()
            for (m in issue.medias) {
                val media = JsonObject()
                media.addProperty("annotationMetadata", m.annotationMetadata)
                media.addProperty("url", m.url)
                media.addProperty("coverUrl", m.coverUrl ?: m.extra?.cover)
                media.addProperty("type", m.type)
                media.addProperty("title", issue.siteName)
                medias.add(media)
            }
            issueJson.add("medias", medias)
            issueArr.add(issueJson)
        }
        // When flow is null, the technician and flow fields are passed as null.
        val body = ParamUtil.get()
            .addParam("inspectionType", type)
            .addParam("commitId", commitId)
            .addParam("abnormalLevel", abLevel)
            .addParam("severityLevel", seLevel)
            .addParam("technicianId", flow?.assignedTo?.id?.toString())
            .addParam("technicianName", flow?.assignedTo?.name)
            .addParam("items", itemArray)
            .addParam("flowId", flow?.id)
            .addParam("customIssues", issueArr)
            .build()
        val uploadUrl = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/sites/[Id]/commits", taskNo)
        // The DEFAULT type goes through doDataPost and every other type through
        // doDataPostPreCheck. The two differ in which cached status they update and in what the
        // view gets on error.
        if (type == InspectionType.DEFAULT) {
            doDataPost(uploadUrl, body!!, siteId)
        } else {
            doDataPostPreCheck(uploadUrl, body!!, siteId)
        }
    }


    /**
     * The [Id] placeholder is replaced by siteId, ignoring case.
     */
    private fun doDataPost(url: String?, body: RequestBody, siteId: String) {
        val newUrl = url?.replace("[Id]", siteId, true)
        ZCOkGo.post(newUrl)
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<SiteResult?>>(true) {
                override fun onSuccess(response: Response<Base<SiteResult?>>) {
                    val cache = AppCache.get()
                    cache.getTask()?.apply {
                        // Only a status of 0 is moved to 1; any other value is left as it is.
                        if (inspectionStatus == 0) {
                            cache.setInspectStatus(1)
                        }
                    }
                    view?.onUploadView(response.body().response)
                }

                override fun onError(response: Response<Base<SiteResult?>>) {
                    super.onError(response)
                    // On failure the view gets null, after the base error handling has run.
                    view?.onUploadView(null)
                }
            })
    }

    private fun doDataPostPreCheck(url: String?, body: RequestBody, siteId: String) {
        val newUrl = url?.replace("[Id]", siteId, true)
        ZCOkGo.post(newUrl)
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<SiteResult?>>() {
                override fun onSuccess(response: Response<Base<SiteResult?>>) {
                    val cache = AppCache.get()
                    cache.getTask()?.apply {
                        if (preInspectionStatus == 0) {
                            cache.setPreInspectStatus(1)
                        }
                    }
                    view?.onUploadView(response.body().response)
                }

                override fun onError(response: Response<Base<SiteResult?>>) {
                    super.onError(response)
                    // Unlike doDataPost, a failure still hands the view a SiteResult, carrying the
                    // site id parsed from siteId as an Int.
                    val result = SiteResult()
                    result.siteId = siteId.toInt()
                    view?.onUploadView(result)
                }
            })
    }

    /**
     * The view is told which site was cancelled only on success; errors get just the base
     * handling.
     */
    override fun cancelInspection(siteId: Int?) {
        ZCOkGo.delete(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/sites/", taskNo) + siteId)
            .execute(object : JsonCallback<Base<Any?>>(true) {
                override fun onSuccess(response: Response<Base<Any?>>) {
                    view?.onCancelView(siteId)
                }

                override fun onError(response: Response<Base<Any?>>) {
                    super.onError(response)
                }
            })
    }

    private fun formatDouble(value: Double): Double {
        // BigDecimal.valueOf goes through the double's decimal string, so 1.005 rounds half-up to
        // 1.01 rather than being pulled down by its binary form.
        val bigDecimal = BigDecimal.valueOf(value)
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * Callbacks that are still pending, including the AppCache status updates, still run but no
     * longer reach a view.
     */
    override fun clear() {
        view = null
    }
}
