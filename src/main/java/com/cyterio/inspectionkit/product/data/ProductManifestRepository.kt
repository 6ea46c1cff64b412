/*
 * Contract for reading and changing the product manifests of a task, identified by its task
 * number. Every operation suspends and reports failure through Result. Three of the five write
 * operations return the task's manifest list, changeCloser returns only Unit, and
 * confirmConstructionProduct returns a JobContext.
 */
package com.cyterio.inspectionkit.product.data

import com.cyterio.inspectionkit.model.JobContext
import com.cyterio.inspectionkit.model.ProductManifest
import com.cyterio.inspectionkit.product.domain.ConstructionProductConfirmationRequest
import com.cyterio.inspectionkit.product.domain.InspectionManifestDraft
import com.cyterio.inspectionkit.product.domain.InspectionProductIdentity
import com.cyterio.inspectionkit.product.domain.ProductManifestChange
import com.cyterio.inspectionkit.product.domain.ProductMember

interface ProductManifestRepository {
    suspend fun load(taskNo: String): Result<List<ProductManifest>>
    suspend fun saveInspectionDraft(
        taskNo: String,
        draft: InspectionManifestDraft,
    ): Result<List<ProductManifest>>
    suspend fun changeCloser(
        taskNo: String,
        manifestItemId: String,
        closer: ProductMember?,
    ): Result<Unit>
    /**
     * Unlike the other operations, this one identifies the job by an Int jobId rather than a
     * String.
     */
    suspend fun confirmConstructionProduct(
        taskNo: String,
        jobId: Int,
        request: ConstructionProductConfirmationRequest,
    ): Result<JobContext>
    suspend fun saveChanges(
        taskNo: String,
        changes: List<ProductManifestChange>,
        originType: String,
        constructionJobId: String? = null,
    ): Result<List<ProductManifest>>
    suspend fun removeProduct(
        taskNo: String,
        identity: InspectionProductIdentity,
        originType: String,
        constructionJobId: String? = null,
    ): Result<List<ProductManifest>>
}
