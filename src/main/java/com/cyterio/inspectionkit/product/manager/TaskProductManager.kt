/*
 * Keeps one task's product manifest in a StateFlow and sends failures as events on a SharedFlow.
 * Loads and mutations call the repository, map the returned DTOs to domain items, and write them
 * through acceptServerItems, which also rebases every open inspection draft onto the new list.
 * Mutations run one at a time under mutationMutex. Loads are not locked; instead, two counters
 * decide whether a load's result may still replace the state. Per-site drafts live only in memory
 * until commitInspectionDraft saves them.
 */
package com.cyterio.inspectionkit.product.manager

import com.cyterio.inspectionkit.model.JobContext
import com.cyterio.inspectionkit.product.data.ProductManifestRepository
import com.cyterio.inspectionkit.product.domain.ConstructionProductConfirmationRequest
import com.cyterio.inspectionkit.product.domain.ConstructionProductStateResolver
import com.cyterio.inspectionkit.product.domain.InspectionManifestDraft
import com.cyterio.inspectionkit.product.domain.InspectionProductIdentity
import com.cyterio.inspectionkit.product.domain.ProcedureApplyMode
import com.cyterio.inspectionkit.product.domain.ProductConfirmation
import com.cyterio.inspectionkit.product.domain.ProductManifestChange
import com.cyterio.inspectionkit.product.domain.ProductManifestItem
import com.cyterio.inspectionkit.product.domain.ProductMember
import com.cyterio.inspectionkit.product.domain.toDomain
import com.cyterio.inspectionkit.utils.UserCache
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** 任务维度的产品状态仓库；观察者只读，清单变更请求经由 Mutex 串行。 */
class TaskProductManager(val taskNo: String, private val repository: ProductManifestRepository, private val scope: CoroutineScope) {
    private val mutationMutex = Mutex()
    /**
     * Bumped by every load. A load applies its result only if it is still the latest load.
     */
    private val loadVersion = AtomicLong()
    /**
     * Bumped by every accepted mutation, so a load that overlaps a mutation does not overwrite the
     * newer list.
     */
    private val mutationVersion = AtomicLong()
    private val _state = MutableStateFlow(TaskProductState(taskNo))
    val state: StateFlow<TaskProductState> = _state.asStateFlow()
    /**
     * Events are sent with tryEmit, which never suspends; if the extra buffer of 8 is full, the
     * event is dropped.
     */
    private val _events = MutableSharedFlow<TaskProductEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<TaskProductEvent> = _events.asSharedFlow()

    suspend fun load(force: Boolean = false): Result<List<ProductManifestItem>> {
        // Once loaded, a non-forced call returns the cached list without calling the repository.
        if (_state.value.loaded && !force) return Result.success(_state.value.persistedItems)
        val requestVersion = loadVersion.incrementAndGet()
        val observedMutationVersion = mutationVersion.get()
        _state.value = _state.value.copy(loading = true)
        val result = repository.load(taskNo).mapCatching { dtos -> dtos.mapNotNull { it.toDomain() } }
        // Example: load A records loadVersion 1 and mutationVersion 0, then saveChanges succeeds
        // and mutationVersion becomes 1. A only clears loading, because its list may predate the
        // save. If load B starts meanwhile, loadVersion is 2 and A changes nothing at all.
        if (result.isSuccess && requestVersion == loadVersion.get() && observedMutationVersion == mutationVersion.get()) acceptServerItems(result.getOrThrow())
        else if (result.isSuccess && requestVersion == loadVersion.get()) _state.value = _state.value.copy(loading = false)
        // Only the latest load reports a failure, even if a mutation ran during it.
        result.exceptionOrNull()?.takeIf { requestVersion == loadVersion.get() }?.let {
            _state.value = _state.value.copy(loading = false)
            _events.tryEmit(TaskProductEvent.Error(it.message ?: "产品清单加载失败"))
        }
        return result
    }

    suspend fun refresh(): Result<List<ProductManifestItem>> = load(force = true)

    suspend fun saveInspectionDraft(draft: InspectionManifestDraft): Result<List<ProductManifestItem>> = mutationMutex.withLock {
        val result = repository.saveInspectionDraft(taskNo, draft).mapCatching { dtos -> dtos.mapNotNull { it.toDomain() } }
        if (result.isSuccess) acceptMutationItems(result.getOrThrow())
        result.exceptionOrNull()?.let { _events.tryEmit(TaskProductEvent.Error(it.message ?: "保存产品清单失败")) }
        result
    }

    fun beginInspectionDraft(siteId: Int): InspectionManifestDraft {
        // Repeated calls for the same site return the stored draft instead of resetting it.
        _state.value.inspectionDrafts[siteId]?.let { return it }
        val draft = InspectionManifestDraft(siteId, _state.value.persistedItems)
        _state.value = _state.value.copy(inspectionDrafts = _state.value.inspectionDrafts + (siteId to draft))
        return draft
    }

    fun updateInspectionDraft(draft: InspectionManifestDraft) {
        _state.value = _state.value.copy(inspectionDrafts = _state.value.inspectionDrafts + (draft.siteId to draft))
    }

    fun inspectionDraft(siteId: Int): InspectionManifestDraft? = _state.value.inspectionDrafts[siteId]

    fun discardInspectionDraft(siteId: Int) {
        _state.value = _state.value.copy(inspectionDrafts = _state.value.inspectionDrafts - siteId)
    }


    /**
     * Saves only a dirty draft that is not yet committed. Otherwise it returns the cached items
     * without calling the repository. On success the draft is replaced by a fresh, committed one
     * built on the saved items.
     */
    suspend fun commitInspectionDraft(siteId: Int): Result<List<ProductManifestItem>> = inspectionDraft(siteId)?.takeIf { it.dirty && !it.manifestCommitted }?.let { draft ->
        saveInspectionDraft(draft).onSuccess { committed -> updateInspectionDraft(InspectionManifestDraft(siteId, committed, manifestCommitted = true)) }
    } ?: Result.success(_state.value.persistedItems)

    suspend fun removeProduct(identity: InspectionProductIdentity, origin: ProductOperationOrigin): Result<List<ProductManifestItem>> = mutationMutex.withLock {
        // Without a manifest item id, the key is subject:productId:contractId, with an empty
        // contract id when it is null.
        val key = identity.manifestItemId ?: "${identity.subject}:${identity.productId}:${identity.contractId.orEmpty()}"
        _state.value = _state.value.copy(operatingKeys = _state.value.operatingKeys + key)
        val result = repository.removeProduct(taskNo, identity, origin.apiType, origin.constructionJobId).mapCatching { dtos -> dtos.mapNotNull { it.toDomain() } }
        if (result.isSuccess) acceptMutationItems(result.getOrThrow())
        result.exceptionOrNull()?.let {
            // On failure only this key is released; on success acceptServerItems clears every
            // operating key.
            _state.value = _state.value.copy(operatingKeys = _state.value.operatingKeys - key)
            _events.tryEmit(TaskProductEvent.Error(it.message ?: "删除产品失败"))
        }
        result
    }

    suspend fun saveChanges(changes: List<ProductManifestChange>, origin: ProductOperationOrigin): Result<List<ProductManifestItem>> = mutationMutex.withLock {
        val result = repository.saveChanges(taskNo, changes, origin.apiType, origin.constructionJobId).mapCatching { dtos -> dtos.mapNotNull { it.toDomain() } }
        if (result.isSuccess) acceptMutationItems(result.getOrThrow())
        result.exceptionOrNull()?.let { _events.tryEmit(TaskProductEvent.Error(it.message ?: "保存产品清单失败")) }
        result
    }

    suspend fun changeCloser(manifestItemId: String, closer: ProductMember): Result<Unit> = mutationMutex.withLock {
        val result = repository.changeCloser(taskNo, manifestItemId, closer)
        // The repository returns Unit here, so the closer is patched into the cached list locally.
        if (result.isSuccess) acceptMutationItems(_state.value.persistedItems.map { if (it.manifestItemId == manifestItemId) it.copy(closer = closer) else it })
        result.exceptionOrNull()?.let { _events.tryEmit(TaskProductEvent.Error(it.message ?: "更改成交人失败")) }
        result
    }

    suspend fun confirmConstructionProduct(jobId: Int, request: ConstructionProductConfirmationRequest): Result<JobContext> = mutationMutex.withLock {
        val result = repository.confirmConstructionProduct(taskNo, jobId, request)
        if (result.isSuccess) {
            val context = result.getOrThrow()
            // Bumped directly because the state is written below through acceptServerItems. The
            // bump happens even when no matching item exists, so an overlapping load is still
            // discarded.
            mutationVersion.incrementAndGet()
            val prior = findManifestItem(request)
            if (prior != null) {
                // The confirmation resolved from the server's context is preferred. The local
                // fallback records the cached user, if any, as its member.
                val confirmation = ConstructionProductStateResolver.resolve(prior, jobId, 0, context.productConfirmation?.items.orEmpty()).confirmation ?: run {
                    // Fall back to a local confirmation attributed to the current user
                    val user = UserCache.cache.user
                    ProductConfirmation(jobId, request.productId, request.contractId, request.adopted, request.quantity, request.applyMode ?: ProcedureApplyMode.MERGE, request.procedures, user?.let { ProductMember(it.userId, it.name ?: "", it.role) }, null)
                }
                // An adopted confirmation adds jobId to jobRefs and may replace the closer. A
                // rejected one removes jobId and keeps the closer; either way the job's
                // confirmation entry is overwritten.
                val next = prior.copy(quantity = confirmation.quantity, closer = if (request.adopted) request.closer ?: prior.closer else prior.closer, jobRefs = if (request.adopted) prior.jobRefs + jobId else prior.jobRefs - jobId, confirmations = prior.confirmations + (jobId to confirmation))
                acceptServerItems(_state.value.persistedItems.map { if (it.manifestItemId == next.manifestItemId) next else it })
            }
        }
        result.exceptionOrNull()?.let { _events.tryEmit(TaskProductEvent.Error(it.message ?: "产品确认失败")) }
        result
    }

    /**
     * A snapshot of the last accepted list; it does not trigger a load.
     */
    fun currentItems(): List<ProductManifestItem> = _state.value.persistedItems


    private fun findManifestItem(request: ConstructionProductConfirmationRequest): ProductManifestItem? = _state.value.persistedItems.findForConfirmation(request)
    private fun acceptServerItems(items: List<ProductManifestItem>) {
        // Every open draft gets the new items as its base, so drafts never diff against a stale
        // list. Revision goes up by one on each accepted list.
        val refreshedDrafts = _state.value.inspectionDrafts.mapValues { it.value.copy(baseItems = items) }
        _state.value = _state.value.copy(persistedItems = items, loaded = true, loading = false, operatingKeys = emptySet(), inspectionDrafts = refreshedDrafts, revision = _state.value.revision + 1)
    }

    private fun acceptMutationItems(items: List<ProductManifestItem>) {
        // Bumped before the state is written, so a load that started earlier sees the change and
        // keeps its result out.
        mutationVersion.incrementAndGet()
        acceptServerItems(items)
    }

    fun close() = Unit
}
