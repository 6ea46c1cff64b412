package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.composeUI.siteGridItems
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.view_model.InspectionViewModel

import kotlin.Pair

/**
 * Builds the lazy list: one grid section per category, in list order, then the custom-issue
 * section.
 */
internal class SiteSectionsContent(
    private val processedCategories: List<Pair<ExpandTemplate, List<UISite>>>,
    private val uiIssues: List<UISite>,
    private val clickedModeSiteTemplateName: MutableState<String?>,
    private val mContext: Context,
    private val vm: InspectionViewModel,
    private val issues: State<List<CustomIssue>>,
    private val showCustomIssueSheet: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // 动态数据
        processedCategories.forEach { pair ->
            val template = pair.first
            val sitesData = pair.second
            val templateName = template.name
            // A whole category counts as hidden if any one of its entries is hidden.
            val isHide = template.data.any { it.isHide }
            scope.siteGridItems(
                templateName = templateName,
                items = sitesData,
                isHide = isHide,
                onClick = {
                    setClickedModeSiteTemplateName(clickedModeSiteTemplateName, template.name)
                },
                onItemClick = {
                    toInspectionScreen(mContext, vm, it.id)
                }
            )
        }
        // 自定义问题
        if (currentIssues(issues).isNotEmpty()) {
            // Skipped while there are no custom issues. Clicks look the issue up by id at click
            // time, and an unmatched id does nothing.
            scope.siteGridItems(
                templateName = "自定义故障",
                items = uiIssues,
                onItemClick = { item ->
                    currentIssues(issues).find { it.id == item.id }?.let {
                        // Set the current issue before opening the sheet.
                        vm.setCurrentIssue(it)
                        setShowCustomIssueSheet(showCustomIssueSheet, true)
                    }
                }
            )
        }
    }
}
