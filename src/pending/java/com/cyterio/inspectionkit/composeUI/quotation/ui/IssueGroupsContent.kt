/*
 * Supplies LazyList content as a function object: each QuotationIssueGroup becomes one row keyed
 * by its part id, and all rows share one MutableState set of selected issue keys that the toggle
 * callback rewrites.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.cyterio.inspectionkit.model.QuotationIssue

/**
 * 问题分组列表（content lambda）
 */
internal class IssueGroupsContent(
    private val groups: List<QuotationIssueGroup>,
    private val selectedKeys: MutableState<Set<String>>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Part ids are the item keys, so they must be unique across groups, because Compose
        // rejects duplicate keys.
        scope.items(
            count = groups.size,
            key = { index -> groups[index].part.id },
            itemContent = { index ->
                val group = groups[index]
                val currentSelected = selectedKeys.value
                val onToggle: (QuotationIssue) -> Unit = remember(selectedKeys) {
                    { issue ->
                        selectedKeys.value = if (issue.key in selectedKeys.value)
                            // The toggle reads the state when it is clicked, not the captured
                            // snapshot. For example, with {a}, toggling a gives {} and toggling b
                            // gives {a, b}.
                            selectedKeys.value - issue.key
                        else
                            selectedKeys.value + issue.key
                    }
                }

                IssueGroupItem(
                    group = group,
                    selectedKeys = currentSelected,
                    onToggle = onToggle
                )
            }
        )
    }
}
