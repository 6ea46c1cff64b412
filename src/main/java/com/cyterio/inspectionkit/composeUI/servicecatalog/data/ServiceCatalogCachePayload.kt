/*
 * Cached catalog snapshot: the data, an MD5 of its JSON, and its write time in milliseconds.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.data

import com.cyterio.inspectionkit.model.ConstructTemp

data class ServiceCatalogCachePayload(
    val version: String? = null,
    val hash: String,
    val updatedAt: Long,
    val data: ConstructTemp
)
