/*
 * Turns the repository's product-manifest operations into JSON request bodies for ApiService and
 * unwraps the replies into Result values. Every operation runs inside runCatching, so an
 * unsuccessful response, an empty payload or an exception thrown by the API call comes back as a
 * failed Result instead of propagating. saveChanges and saveInspectionDraft both post an
 * items/author/origin body to saveProductManifest, and removeProduct reuses saveChanges with a
 * single removal entry. Author details are read from UserCache at call time, so they reflect
 * whichever user is cached when the call is made.
 */
package com.cyterio.inspectionkit.product.data

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.model.ConstructionProductConfirmationResponse
import com.cyterio.inspectionkit.model.JobContext
import com.cyterio.inspectionkit.model.ProductManifest
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.product.domain.ConstructionProductConfirmationRequest
import com.cyterio.inspectionkit.product.domain.InspectionManifestDraft
import com.cyterio.inspectionkit.product.domain.InspectionProductIdentity
import com.cyterio.inspectionkit.product.domain.InspectionProductMutation
import com.cyterio.inspectionkit.product.domain.ProductManifestChange
import com.cyterio.inspectionkit.product.domain.ProductMember
import com.cyterio.inspectionkit.product.domain.toProductMember
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache

class NetworkProductManifestRepository(
    private val api: ApiService,
) : ProductManifestRepository {
    /**
     * A false success() fails with the server's message, or a fixed fallback when that message is
     * null; a successful reply with a null payload also fails.
     */
    override suspend fun load(taskNo: String): Result<List<ProductManifest>> = runCatching {
        val response = api.getProductManifest(taskNo)
        if (!response.success()) throw IllegalArgumentException(response.message ?: "Load product manifest failed")
        response.response ?: throw IllegalArgumentException("Product manifest response is empty")
    }

    override suspend fun saveChanges(
        taskNo: String,
        changes: List<ProductManifestChange>,
        originType: String,
        constructionJobId: String?,
    ): Result<List<ProductManifest>> = runCatching {
        // Each change becomes one item in list order, with both quantity and the remove flag
        // always written.
        val items = JsonArray().apply {
            changes.forEach { add(JsonObject().apply {
                addProperty("subject", it.subject)
                addProperty("contractId", it.contractId)
                addProperty("productId", it.productId)
                addProperty("qty", it.quantity)
                addProperty("remove", it.remove)
            }) }
        }
        val body = JsonObject().apply {
            add("items", items)
            // The safe call leaves a null ProductMember when no user is cached, and toAuthorJson
            // is still called on that nullable receiver.
            add("author", UserCache.cache.user?.toProductMember().toAuthorJson())
            add("origin", JsonObject().apply {
                addProperty("type", originType)
                // The key is written only for a non-null id, so the server sees it absent rather
                // than as JSON null.
                constructionJobId?.let { addProperty("constructionJobId", it) }
            })
        }
        val response = api.saveProductManifest(taskNo, body)
        if (!response.success()) throw IllegalArgumentException(response.message ?: "Remove product manifest failed")
        response.response ?: throw IllegalArgumentException("Product manifest response is empty")
    }

    override suspend fun saveInspectionDraft(
        taskNo: String,
        draft: InspectionManifestDraft,
    ): Result<List<ProductManifest>> = runCatching {
        val items = JsonArray().apply {
            // Items are built from the values of the mutations map, one per entry, in the map's
            // iteration order.
            draft.mutations.values.forEach { mutation ->
                add(JsonObject().apply {
                    when (mutation) {
                        is InspectionProductMutation.Add -> {
                            addProperty("subject", mutation.subject)
                            addProperty("contractId", mutation.contractId)
                            addProperty("productId", mutation.product.productId)
                            addProperty("qty", mutation.quantity)
                            // Additions send remove explicitly as false, so every item carries the
                            // flag.
                            addProperty("remove", false)
                        }
                        is InspectionProductMutation.Remove -> {
                            addProperty("subject", mutation.identity.subject)
                            addProperty("contractId", mutation.identity.contractId)
                            addProperty("productId", mutation.identity.productId)
                            // Removals send no qty, only the identity triple and remove set to
                            // true.
                            addProperty("remove", true)
                        }
                    }
                })
            }
        }
        val body = JsonObject().apply {
            add("items", items)
            add("author", UserCache.cache.user?.toProductMember().toAuthorJson())
            add("origin", JsonObject().apply {
                // Draft saves always use origin type "inspection" and never include a
                // constructionJobId.
                addProperty("type", "inspection")
            })
        }
        val response = api.saveProductManifest(taskNo, body)
        if (!response.success()) throw IllegalArgumentException(response.message ?: "Save product manifest failed")
        response.response ?: throw IllegalArgumentException("Product manifest response is empty")
    }

    override suspend fun confirmConstructionProduct(
        taskNo: String,
        jobId: Int,
        request: ConstructionProductConfirmationRequest,
    ): Result<JobContext> = runCatching {
        val body = JsonObject().apply {
            addProperty("productId", request.productId)
            addProperty("contractId", request.contractId)
            addProperty("adopted", request.adopted)
            addProperty("qty", request.quantity)
            // The timestamp is taken from the device clock at the moment the body is built and
            // formatted by TimeUtil.format_Time.
            addProperty("confirmedAt", TimeUtil.format_Time(System.currentTimeMillis()))
            // authorId and authorName are left out entirely when no user is cached.
            UserCache.cache.user?.let {
                addProperty("authorId", it.userId)
                addProperty("authorName", it.name)
            }
            addProperty("proceduresRequired", request.proceduresRequired)
            // proceduresAppliedAs and closer are sent only for adopted products. The mode is the
            // enum constant's name lowercased, and a null applyMode sends "merge".
            if (request.adopted) {
                addProperty("proceduresAppliedAs", request.applyMode?.name?.lowercase() ?: "merge")
                request.closer?.let {
                    add("closer", JsonObject().apply {
                        addProperty("id", it.memberId)
                        addProperty("name", it.name)
                        // A closer with a null type is sent as "tech".
                        addProperty("type", it.type ?: "tech")
                    })
                }
            }
            // Procedures are sent whether or not the product is adopted; an empty list produces an
            // empty JSON array.
            add("procedures", JsonArray().apply {
                request.procedures.forEach { procedure ->
                    add(JsonObject().apply {
                        // Procedures without an id omit the key, while the other fields are always
                        // written.
                        procedure.procedureId?.let { addProperty("id", it) }
                        addProperty("name", procedure.name)
                        addProperty("requiresPhoto", procedure.requiresPhoto)
                        addProperty("removable", procedure.removable)
                        addProperty("allowChooseMediaFromGallery", procedure.allowChooseMediaFromGallery)
                        // stdImages is serialized by Gson reflection into a JSON tree, using a new
                        // Gson instance for each procedure.
                        add("stdImages", Gson().toJsonTree(procedure.stdImages))
                    })
                }
            })
        }
        // The confirmation fields are nested under "confirmationItem" rather than sent at the top
        // level.
        val response = api.confirmConstructionProduct(taskNo, jobId, JsonObject().apply {
            add("confirmationItem", body)
        })
        if (!response.success()) {
            throw IllegalArgumentException(response.message ?: "Confirm product failed")
        }
        // Only the context of the reply is returned, and a null payload or a null context both
        // fail the Result.
        response.response?.context
            ?: throw IllegalArgumentException("Product confirmation context is empty")
    }

    override suspend fun changeCloser(
        taskNo: String,
        manifestItemId: String,
        closer: ProductMember?,
    ): Result<Unit> = runCatching {
        // A null closer is still passed to toAuthorJson, and its result is sent as the "closer"
        // value.
        val response = api.changeProductManifestItemCloser(
            taskNo = taskNo,
            manifestItemId = manifestItemId,
            body = JsonObject().apply {
                add("closer", closer.toAuthorJson())
            },
        )
        // On success the reply payload is ignored and Unit is returned.
        if (!response.success()) {
            throw IllegalArgumentException(response.message ?: "Change closer failed")
        }
    }
    /**
     * Delegates to saveChanges, which already wraps everything in runCatching, so no second
     * wrapper is needed. The quantity is left to ProductManifestChange's default.
     */
    override suspend fun removeProduct(
        taskNo: String,
        identity: InspectionProductIdentity,
        originType: String,
        constructionJobId: String?,
    ): Result<List<ProductManifest>> {
        return saveChanges(
            taskNo = taskNo,
            changes = listOf(
                ProductManifestChange(
                    subject = identity.subject,
                    productId = identity.productId,
                    contractId = identity.contractId,
                    remove = true,
                ),
            ),
            originType = originType,
            constructionJobId = constructionJobId,
        )
    }
}
