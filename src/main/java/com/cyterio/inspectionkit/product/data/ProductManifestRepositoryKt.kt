/*
 * Builds an author JsonObject with id, name and type properties from a member, or returns an empty
 * object when the member is null.
 */
@file:JvmName("ProductManifestRepositoryKt")

package com.cyterio.inspectionkit.product.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.product.domain.ProductMember

internal fun ProductMember?.toAuthorJson(): JsonObject {
    return JsonObject().apply {
        if (this@toAuthorJson != null) {
            addProperty("id", memberId)
            addProperty("name", name)
            addProperty("type", type)
        }
    }
}
