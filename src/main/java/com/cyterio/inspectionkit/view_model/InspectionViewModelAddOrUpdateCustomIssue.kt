/*
 * Sends the custom issue to the add or update endpoint, chosen by isUpdate, and merges the
 * returned issue into view model state. An issue whose site is unknown to the UI is upserted into
 * the loose issue list. Any other issue moves into the per-site cache and sets its site's levels.
 * A result event is then emitted.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.model.request.IssueRequest
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.ktx.request

/**
 * 自定义问题添加、更新请求视图模型
 */
internal class InspectionViewModelAddOrUpdateCustomIssue(
    private val issueRequest: IssueRequest,
    private val isUpdate: Boolean,
    private val model: InspectionViewModel
) {
    suspend operator fun invoke() {
        model.request({
            // Gson serializes the request, which is then re-parsed as a JsonObject body.
            val jsonBody = JsonParser.parseString(Gson().toJson(issueRequest)).asJsonObject
            if (isUpdate) model.api.updateCustomIssue(
                model.taskNo ?: "", issueRequest.id, model.mFlow?.id, jsonBody
            ) else model.api.addCustomIssue(
                model.taskNo ?: "", model.mFlow?.id, jsonBody
            )
        }, { result ->
            val issue = result ?: return@request
            // Ids of all sites across every template, used to test membership.
            val sites = model._uiSites.value.flatMap { it.data }.map { it.id }.toSet()
            // 如果没有关联侧或者没有这个侧
            if (issue.siteId == 0 || !sites.contains(issue.siteId)) {
                val list = model._issues.value.toMutableList()
                val index = list.indexOfFirst { it.id == issue.id } // 找出是否存在这个
                // Upsert by id: with issues [3,5], issue 5 replaces index 1.
                if (index >= 0) list[index] = issue else list.add(issue)
                model._issues.value = list
            } else {
                model._issues.value = model._issues.value.filter { it.id != issue.id }
                val customIssues = UserCache.cache.getCustomIssues(issue.siteId) ?: emptyList()
                // The cached copy with the same id is dropped before appending, avoiding
                // duplicates.
                UserCache.cache.setCustomIssue(issue.siteId, customIssues.filter { it.id != issue.id } + issue)
                model.updateUISite(issue.siteId) {
                    it.copy(
                        abnormalLevel = issue.abnormalLevel,
                        severityLevel = issue.severityLevel
                    )
                }
            }
            model._customIssueResult.emit(if (isUpdate) CustomIssueResult.UpdateSuccess else CustomIssueResult.AddSuccess)
        }, {
            // Uses fixed fallback text when the exception has no message.
            model._customIssueResult.emit(CustomIssueResult.Error(it.message ?: if (isUpdate) "更新失败" else "添加失败"))
        }, {
            model.hideLoading()
        })
    }
}
