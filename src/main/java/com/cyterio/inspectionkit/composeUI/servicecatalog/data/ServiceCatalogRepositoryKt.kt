/*
 * splitTaskWorkItems divides items by isLegacyIssue into repairs and legacy, each list keeping
 * input order. unwrap returns a Base response's payload, or throws when the call failed or the
 * payload is null.
 */
@file:JvmName("ServiceCatalogRepositoryKt")

package com.cyterio.inspectionkit.composeUI.servicecatalog.data

import com.cyterio.inspectionkit.model.ConstructItem
import com.cyterio.inspectionkit.network.Base

internal fun splitTaskWorkItems(items: List<ConstructItem>): TaskWorkItemGroups {
    val repairs = items.filterNot { it.isLegacyIssue }
    val legacy = items.filter { it.isLegacyIssue }
    return TaskWorkItemGroups(
        repairs = repairs,
        legacy = legacy
    )
}

internal fun <T> Base<T>.unwrap(): T {
    val data = response
    if (success() && data != null) return data
    // The error text is the first non-null of message, subCode and code, else a fixed default.
    throw IllegalStateException(message ?: subCode ?: code ?: "请求失败")
}
