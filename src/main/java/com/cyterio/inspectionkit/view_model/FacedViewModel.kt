/*
 * Holds the state for a facade inspection and uploads each group's result: commitData turns a
 * UIPreInspectionItem's media into one site item whose option is resolved from that media, and
 * uploadData folds the options into an InspectionPayload and sends it, moving the group's
 * siteResultStatus through Uploading, Success or Failed. commitData finds the site through
 * siteMap, so that map must hold the group's siteId before a commit. flow supplies the assignee
 * and flow id for every payload. cancelInspection drops a site's cached result both locally and on
 * the server.
 */
package com.cyterio.inspectionkit.view_model

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.facade.FacadeInspectionResultResolver
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.model.UploadStatus
import com.cyterio.inspectionkit.model.request.InspectionPayload
import com.cyterio.inspectionkit.model.request.IssuePayload
import com.cyterio.inspectionkit.model.request.SiteItemPayload
import com.cyterio.inspectionkit.model.ui.UIPreInspectionItem
import com.cyterio.inspectionkit.model.ui.UISiteItem
import com.cyterio.inspectionkit.sticker.metadata.AnnotationMetadataCodec
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.launch

class FacedViewModel : UploadViewModel() {

    var flow: TaskFlow? = null
    var site: SiteBean? = null
    var template: Template? = null

    val siteResult = MutableLiveData<SiteResult>()

    val siteMap = mutableMapOf<Int, SiteBean>()

    val idMap = mutableMapOf<String, Int>()

    val btnSite = mutableMapOf<String, TextView>()

    var plateNo: String = ""

    /**
     * True only when every group has reached Success; an empty groups list gives true, and a group
     * that is not a UIPreInspectionItem makes the cast throw.
     */
    fun finishedAll(): Boolean {
        groups.map { it as UIPreInspectionItem }.forEach {
            if (it.siteResultStatus.value != UploadStatus.Success) {
                return false
            }
        }
        return true
    }

    override fun commitData(gx: MediaGroup) {
        (gx as? UIPreInspectionItem)?.apply outer@{
            if (!this.isCreation) {
                siteResultStatus.value = UploadStatus.Uploading
                val site = siteMap[this.siteId]
                // Copies each media with normalized annotation metadata, so the resolver and the
                // payload see the same normalized values.
                val medias = gx.medias.map { media ->
                    media.copy(
                        annotationMetadata = AnnotationMetadataCodec.normalize(media.annotationMetadata)
                    )
                }
                // Only the first check item of the site is used; its media list is replaced by the
                // group's media.
                site?.checkItems?.map { UISiteItem.from(it) }?.firstOrNull()?.apply {
                    this.medias.clear()
                    this.medias.addAll(medias)
                    this.selectOption.value = FacadeInspectionResultResolver.resolve(site, medias)
                    // Passes the outer group so the upload callbacks update that group's status,
                    // not the site item's.
                    uploadData(listOf(this), this.commitId, type = 3, this@outer)
                }
            }
        }
    }

    fun uploadData(items: List<UISiteItem>, commitId: String?, type: Int = 1, gx: UIPreInspectionItem) {
        val payload = mutableListOf<SiteItemPayload>()
        var siteId = 0
        // Both levels start at 10 as a floor and only rise: options (12,5), (12,8) and (11,20) end
        // at abnormal 12, severity 8, since severity only breaks ties at the highest abnormal
        // level.
        var abnormalLevel = 10
        var severityLevel = 10
        val issues = mutableListOf<IssuePayload>()
        items.forEach { item ->
            siteId = item.siteId
            val option = item.selectOption.value
            // Items with no selected option add nothing to the payload or the levels.
            if (option != null) {
                if (option.abnormalLevel > abnormalLevel) {
                    abnormalLevel = option.abnormalLevel
                    severityLevel = option.severityLevel
                } else if (option.abnormalLevel == abnormalLevel && option.severityLevel > severityLevel) {
                    abnormalLevel = option.abnormalLevel
                    severityLevel = option.severityLevel
                }
                item.medias.size
                payload.add(SiteItemPayload.toItemPayload(option, item))
            }
        }

        val payloadData = InspectionPayload(
            type,
            commitId,
            abnormalLevel,
            severityLevel,
            flow?.assignedTo?.id.toString(),
            flow?.assignedTo?.name,
            payload,
            flow?.id,
            issues
        )
        viewModelScope.launch {
            // The lambdas give the upload call, a handler that publishes the result and marks the
            // group Success, one that marks it Failed, and one that hides loading.
            request(
                {
                    val task = AppCache.get().task
                    api.uploadInspectionData(task?.taskNo.toString(), siteId, payloadData)
                },
                {
                    siteResult.value = it
                    gx.siteResultStatus.value = UploadStatus.Success
                },
                {
                    gx.siteResultStatus.value = UploadStatus.Failed
                }, {
                    hideLoading()
                })
        }
    }

    fun cancelInspection(taskNo: String, siteId: Int) {
        // Removes the result locally before the call so it is gone at once; the repeat on success
        // has no further effect, and a failure does not restore it.
        removeCanceledSiteResult(siteId)
        viewModelScope.launch {
            request(
                {
                    api.cancelInspection(taskNo, siteId)
                },
                {
                    removeCanceledSiteResult(siteId)
                },
            ) { }
        }
    }

    /**
     * Clears the site from the cached results map and rebuilds the task's inspectedSites list
     * without entries for that siteId.
     */
    private fun removeCanceledSiteResult(siteId: Int) {
        UserCache.cache.siteResults?.remove(siteId)
        AppCache.get().task?.let { task ->
            task.inspectedSites =
                task.inspectedSites.filterNot { it.siteId == siteId }.toMutableList()
        }
    }
}
