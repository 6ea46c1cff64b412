/*
 * Removes one product from a task through TaskProductManager, marking the operation as coming from
 * TaskDetail.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.product.domain.InspectionProductIdentity
import com.cyterio.inspectionkit.product.manager.ProductOperationOrigin
import com.cyterio.inspectionkit.product.manager.TaskProductManager
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem

internal suspend fun removeProductManifest(manager: TaskProductManager, product: ProductManifestUiItem) {
    // A null subject becomes an empty string when the identity is built.
    manager.removeProduct(InspectionProductIdentity(product.manifestItemId, product.subject ?: "", product.productId, product.contractId), ProductOperationOrigin.TaskDetail)
}
