/*
 * Runs one inspection site's screen, and initSite must be called first because site is lateinit
 * and most methods read site.id. It turns the site's check items and the cached custom issues into
 * uiSiteItems, and keeps a per-site product recommendation draft in the task product manager. Each
 * draft edit goes through updateInspectionDraft and then refreshInspectionProducts, which rebuilds
 * every item's product list from its selected option's maintenance advice. updateInspectResult
 * checks the items, builds the upload payload, and on final submit commits a dirty draft before
 * uploading. It also loads product search and detail data, saves manifest changes, cancels results
 * and fetches referral records.
 */
package com.cyterio.inspectionkit.view_model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.ProductDTO
import com.cyterio.inspectionkit.model.Referrals
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.request.InspectionPayload
import com.cyterio.inspectionkit.model.request.IssuePayload
import com.cyterio.inspectionkit.model.request.SiteItemPayload
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.model.ui.UISiteItem
import com.cyterio.inspectionkit.model.ui.UISiteOption
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.product.data.NetworkProductDetailRepository
import com.cyterio.inspectionkit.product.domain.InspectionManifestDraft
import com.cyterio.inspectionkit.product.domain.InspectionProductIdentity
import com.cyterio.inspectionkit.product.domain.ProductManifestChange
import com.cyterio.inspectionkit.product.domain.toCatalogItem
import com.cyterio.inspectionkit.product.domain.toProductMember
import com.cyterio.inspectionkit.product.manager.ProductOperationOrigin
import com.cyterio.inspectionkit.product.manager.TaskProductManagerRegistry
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem
import com.cyterio.inspectionkit.product.ui.toProductManifestUiItem
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class ProductVM : UploadViewModel() {
    /**
     * Read once when the ViewModel is built; when it is null there is no product manager and
     * hasResult returns false.
     */
    private val task = AppCache.get().getTask()

    /**
     * Exists only when the task number is non-blank; every draft method either returns early or
     * does nothing when this is null.
     */
    private val taskProductManager by lazy {
        task?.taskNo?.takeIf { it.isNotBlank() }?.let(TaskProductManagerRegistry::get)
    }

    private val productDetailRepository by lazy {
        NetworkProductDetailRepository(api)
    }

    val products = MutableLiveData<List<ProductDTO>>()
    val productDetailInfo = MutableLiveData<ProductDTO>()
    val productDetailState = MutableLiveData<ProductDetailUiState>()
    /**
     * Save status codes as set in saveProductTask: 0 initial, 1 saving, 2 saved, 3 save failed, 5
     * deleted, 6 delete failed.
     */
    val savedState = MutableLiveData(0)

    /**
     * 维护一份当前编辑的商品详情
     */
    val productDetails = ArrayList<ProductDTO>()
    /**
     * Holds only the most recent page from getReferralRecord; each response replaces it.
     */
    val referral = MutableLiveData<Referrals>()

    lateinit var site: SiteBean
    private val flow = AppCache.get().getFlow()

    /**
     * Site check items come first and custom issues after them, in cache order;
     * updateInspectResult sends the commitId of the last entry.
     */
    val uiSiteItems: SnapshotStateList<UISiteItem> = mutableStateListOf()

    var currentEditItem: UISiteItem? = null

    private val _commitState = MutableStateFlow(false)
    val commitState = _commitState.asStateFlow()

    private val _cancelResultState = MutableStateFlow(false)
    val cancelResultState = _cancelResultState.asStateFlow()

    /**
     * Counts product detail loads in flight: getProductDetail increments it before launching and
     * decrements it once the load returns, whether it succeeded or failed.
     */
    val reqCount by lazy {
        AtomicInteger()
    }

    /**
     * Items are appended, not replaced, so this is meant to run once per ViewModel. The manager
     * loads before the draft begins, so the draft starts from loaded data.
     */
    fun initSite(siteBean: SiteBean) {
        site = siteBean
        // Each item is also passed to addGroup from the upload base class before it is added to
        // the list.
        uiSiteItems.addAll(siteBean.checkItems.map { UISiteItem.from(it).also { item -> addGroup(item) } })
        addCustomSiteItem()
        viewModelScope.launch {
            taskProductManager?.load()
            beginInspectionManifestDraft(siteBean.id)
        }
    }

    private fun addCustomSiteItem() {
        // A null result from the cache means the site has no custom issues and nothing is added.
        UserCache.cache.getCustomIssues(site.id)?.let {
            uiSiteItems.addAll(it.map { item ->
                UISiteItem.from(item).also { uiItem -> addGroup(uiItem) }
            })
        }
    }

    fun removeUISiteItem(item: UISiteItem) {
        uiSiteItems.remove(item)
    }

    fun addProduct() {
        // Only re-renders the item product lists from the stored draft; it adds nothing to it.
        refreshInspectionProducts()
    }

    /**
     * 删除产品
     */
    fun deleteProduct(product: ProductManifestUiItem) {
        // Without a manager or a stored draft for this site, nothing is removed or refreshed.
        val manager = taskProductManager ?: return
        val currentDraft = manager.inspectionDraft(site.id) ?: return
        // A null subject becomes an empty string in the identity, which matches how
        // addInspectionDraftProducts and saveProductTask turn a null subject into "".
        manager.updateInspectionDraft(
            currentDraft.remove(
                InspectionProductIdentity(
                    manifestItemId = product.manifestItemId,
                    subject = product.subject.orEmpty(),
                    productId = product.productId,
                    contractId = product.contractId
                )
            )
        )
        refreshInspectionProducts()
    }

    fun hasInspectionProductChanges(): Boolean =
        taskProductManager?.inspectionDraft(site.id)?.dirty == true

    fun addInspectionDraftProducts(subject: String, selected: List<ProductDTO>) {
        val manager = taskProductManager ?: return
        // Starts a draft when none is stored yet; that new draft is stored only by the
        // updateInspectionDraft call below.
        var draft = manager.inspectionDraft(site.id) ?: beginInspectionManifestDraft(site.id)
        val editor = UserCache.cache.user?.toProductMember()
        // Each add returns a new draft, which is threaded through the loop and stored once at the
        // end; for example, three selected products give three chained adds and one update.
        selected.forEach { product ->
            draft = draft.add(
                subject = subject,
                product = product.toCatalogItem(),
                contractId = product.sourceContractId,
                author = editor,
                quantity = product.qty
            )
        }
        manager.updateInspectionDraft(draft)
        refreshInspectionProducts()
    }

    fun onInspectionOptionChanged(item: UISiteItem, option: UISiteOption?) {
        // Changing the option changes the maintenance advice that refreshInspectionProducts uses
        // to filter the products this item shows.
        item.onOptionChanged(option)
        refreshInspectionProducts()
    }

    fun discardInspectionManifestDraft() {
        taskProductManager?.discardInspectionDraft(site.id)
    }

    private fun beginInspectionManifestDraft(siteId: Int): InspectionManifestDraft {
        val manager = taskProductManager
        // Without a manager, or when it returns no draft, an empty draft is returned that is not
        // stored anywhere, and no refresh happens.
        val draft = manager?.beginInspectionDraft(siteId)
            ?: return InspectionManifestDraft(siteId = siteId, baseItems = emptyList())
        refreshInspectionProducts(draft)
        return draft
    }

    private fun refreshInspectionProducts(
        draft: InspectionManifestDraft? = taskProductManager?.inspectionDraft(site.id)
    ) {
        val currentDraft = draft ?: return
        uiSiteItems.forEach { item ->
            val maintenanceAdvice = item.selectOption.value?.maintenanceAdvice.orEmpty()
            item.products.clear()
            // An item with no option or blank advice ends up with an empty product list; any other
            // item shows draft.visibleItems for its advice.
            if (maintenanceAdvice.isNotBlank()) {
                item.products.addAll(
                    currentDraft.visibleItems(maintenanceAdvice).map { it.toProductManifestUiItem() }
                )
            }
        }
    }

    /**
     * True only when the task's inspected sites already include this site.
     */
    fun hasResult(): Boolean = task?.inspectedSites?.any { it.siteId == site.id } == true

    fun getProducts(key: String? = null) {
        // Always asks for the first 100 matches; a null key is passed as the keyword parameter as
        // it is.
        ZCOkGo.get("/api/products/search")
            .params("offset", 0)
            .params("limit", 100)
            .params("keyword", key)
            .execute(object : JsonCallback<Base<List<ProductDTO>>>() {
                override fun onSuccess(response: Response<Base<List<ProductDTO>>>?) {
                    response?.body()?.response?.let {
                        products.value = it
                    }
                }
            })
    }

    fun getProductDetail(id: String) {
        reqCount.incrementAndGet()
        // Set to Loading before the request so the UI can show progress while the coroutine runs.
        productDetailState.value = ProductDetailUiState.Loading
        viewModelScope.launch {
            val result = productDetailRepository.load(id)
            reqCount.decrementAndGet()
            result.onSuccess { detail ->
                val dto = ProductDTO().apply {
                    this.id = detail.productId
                    this.detail = detail.detail
                }
                // Removing by id first keeps at most one cached detail per product, replacing any
                // older copy.
                productDetails.removeAll { it.id == dto.id }
                productDetails.add(dto)
                productDetailInfo.value = dto
                productDetailState.value =
                    if (detail.detail.contents?.images.isNullOrEmpty()) {
                        ProductDetailUiState.Empty
                    } else {
                        ProductDetailUiState.Content
                    }
            }.onFailure { error ->
                productDetailState.value =
                    if (error.message?.contains("payload is empty", ignoreCase = true) == true) {
                        ProductDetailUiState.Empty
                    } else {
                        ProductDetailUiState.Error
                    }
            }
        }
    }

    /**
     * The defaults are read on each call; a null task number is sent as an empty string.
     */
    fun cancelInspection(taskNo: String? = task?.taskNo, siteId: Int = site.id) {
        showLoading()
        viewModelScope.launch {
            request({
                api.cancelInspection(taskNo.orEmpty(), siteId)
            }, {
                // On success, the site's cached result, its custom issues and its inspected-site
                // entry are all dropped, so hasResult becomes false for this site.
                UserCache.cache.siteResults?.remove(siteId)
                UserCache.cache.setCustomIssue(siteId, null)
                task?.customIssues = task?.customIssues?.filter { it.siteId != siteId }?.toMutableList()
                task?.inspectedSites =
                    (task?.inspectedSites?.filter { it.siteId != siteId } ?: emptyList()).toMutableList()
                // A UISite with only the id set and both levels at 0 tells listeners that the
                // result was cleared.
                RxBus.getDefault().post(EventType.TYPE_UPDATE_RESULT, UISite(siteId, null, null, null, null, null, null, 0, 0))
                _cancelResultState.value = true
            }, finish = { hideLoading() })
        }
    }

    /**
     * 删除单个商品信息
     */
    fun deleteProductTaskSingle(d: ProductDTO, type: String, constructId: String? = null) {
        // Marks the product for removal, and passing deleted = true makes the save report codes 5
        // or 6 instead of 2 or 3.
        d.deleted = true
        saveProductTask(arrayListOf(d), type, constructId, true)
    }

    fun deleteProductTaskSingle(
        item: ProductManifestUiItem,
        type: String,
        constructId: String? = null
    ) {
        // Builds a DTO with only identity fields from the UI item; qty keeps the ProductDTO
        // default.
        deleteProductTaskSingle(
            ProductDTO().apply {
                manifestItemId = item.manifestItemId
                id = item.productId
                sourceContractId = item.contractId
                subject = item.subject
            },
            type,
            constructId
        )
    }

    fun saveProductTask(d: List<ProductDTO>, type: String?, constructId: String? = null, deleted: Boolean = false) {
        val manager = taskProductManager
        // Without a manager, the failure code is set at once and the saving state 1 is never
        // shown.
        if (manager == null) {
            savedState.value = if (deleted) 6 else 3
            return
        }
        // A missing or non-numeric constructId becomes 0 for the construction origins, and any
        // unknown type falls back to TaskDetail.
        val origin = when (type) {
            "construction" -> ProductOperationOrigin.Construction(constructId?.toIntOrNull() ?: 0)
            "construction_preview" -> {
                ProductOperationOrigin.ConstructionPreview(constructId?.toIntOrNull() ?: 0)
            }
            "inspection_preview" -> ProductOperationOrigin.InspectionPreview
            "inspection" -> ProductOperationOrigin.Inspection
            else -> ProductOperationOrigin.TaskDetail
        }
        savedState.value = 1
        viewModelScope.launch {
            val changes = d.map { product ->
                ProductManifestChange(
                    subject = product.subject.orEmpty(),
                    productId = product.id.orEmpty(),
                    contractId = product.sourceContractId,
                    quantity = product.qty,
                    remove = product.deleted
                )
            }
            val result = manager.saveChanges(changes, origin)
            // A Kotlin Result is either success or failure, so exactly one of these two branches
            // sets the final code.
            if (result.isSuccess) {
                savedState.value = if (deleted) 5 else 2
            }
            if (result.isFailure) {
                savedState.value = if (deleted) 6 else 3
            }
        }
    }

    override fun commitData(group: MediaGroup) {
        // The media group is ignored; every upload commit saves the whole site result with
        // saveOnly = true.
        updateInspectResult()
    }

    fun updateInspectResult(saveOnly: Boolean = true) {
        // The checks run in order: every item needs a selected option, then all uploads must be
        // finished, and each failure shows a toast and stops.
        if (uiSiteItems.any { it.selectOption.value == null }) {
            ToastUtil.showShort("有检测项未确认,请确认")
            return
        }
        if (!checkFinishedAll()) {
            ToastUtil.showShort("有照片正在上传,请等待")
            return
        }
        val itemPayloads = arrayListOf<SiteItemPayload>()
        val issuePayloads = arrayListOf<IssuePayload>()
        var checkItemId: String? = null
        // 站点等级取各检测项中最高的异常等级，为 100 时直接覆盖
        var abnormalLevel = 10
        // Example: options at levels 20, 50 and 30 give level 50 with the 50 option's severity;
        // options at 10 or below leave both values at 10; a later 100 option overrides with its
        // own severity.
        var siteSeverityLevel = 10
        uiSiteItems.forEach { item ->
            checkItemId = item.commitId
            val option = item.selectOption.value ?: return@forEach
            if (option.abnormalLevel == 100) {
                abnormalLevel = 100
                siteSeverityLevel = option.severityLevel
            } else if (abnormalLevel < option.abnormalLevel) {
                siteSeverityLevel = option.severityLevel
                abnormalLevel = option.abnormalLevel
            }
            // This return leaves updateInspectResult itself, not just the loop, so nothing is
            // uploaded when a picture-preferred option has no media.
            if (option.isPicPreferred && item.medias.isEmpty()) {
                ToastUtil.showShort("${option.label}需要至上一张照片或视频才能上传数据")
                return
            }
            if (item.isCustom) {
                issuePayloads.add(IssuePayload.toIssuePayload(item, site))
            } else {
                itemPayloads.add(SiteItemPayload.toItemPayload(option, item))
            }
        }

        val assignedTo = flow?.assignedTo
        val payload = InspectionPayload(
            inspectionType = 1,
            commitId = checkItemId,
            abnormalLevel = abnormalLevel,
            severityLevel = siteSeverityLevel,
            technicianId = assignedTo?.id.toString(),
            technicianName = assignedTo?.name,
            items = itemPayloads,
            flowId = flow?.id,
            customIssues = issuePayloads
        )
        // The loading indicator appears only for final submit; save-only runs show none, though
        // finish still calls hideLoading.
        if (!saveOnly)
            showLoading()
        viewModelScope.launch {
            if (!saveOnly) {
                val manager = taskProductManager
                val inspectionDraft = manager?.inspectionDraft(site.id)
                // Only a changed draft that is not yet committed is committed before the upload;
                // if that commit fails, the upload is skipped.
                if (inspectionDraft?.dirty == true && !inspectionDraft.manifestCommitted) {
                    if (manager == null) {
                        hideLoading()
                        ToastUtil.showShort("任务编号为空，无法保存产品推荐清单")
                        return@launch
                    }
                    val result = manager.commitInspectionDraft(site.id)
                    if (result.isFailure) {
                        hideLoading()
                        ToastUtil.showShort("保存产品推荐清单失败，请稍后重试!")
                        return@launch
                    }
                    // Re-renders the item products from the committed draft before the upload
                    // request.
                    refreshInspectionProducts()
                }
            }
            request({
                api.uploadInspectionData(task?.taskNo.orEmpty(), site.id, payload)
            }, { result ->
                val it = result ?: return@request
                UserCache.cache.siteResults?.put(site.id, it)
                UserCache.cache.setCustomIssue(site.id, it.customIssues)
                // Event 22 carries the abnormal and severity levels returned by the server so
                // listeners can update the site.
                RxBus.getDefault().post(
                    22, UISite(
                        site.id,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        it.abnormalLevel,
                        it.severityLevel
                    )
                )
                // Only final submit discards the draft and sets commitState; save-only keeps the
                // draft for more editing.
                if (!saveOnly) {
                    taskProductManager?.discardInspectionDraft(site.id)
                    _commitState.value = true
                }
            }, {

            }, finish = {
                hideLoading()
            })
        }
    }

    fun getReferralRecord(nextKey: String?, isSever: Boolean = false) {
        // isSever sets the isServiceAgentShare filter, and nextKey pages through the results 10 at
        // a time.
        val params = JsonObject().apply {
            addProperty("isServiceAgentShare", isSever)
        }
        val body = ParamUtil.get()
            .addParam("nextKey", nextKey)
            .addParam("params", params)
            .addParam("limit", 10).build()
        ZCOkGo.post("/api/members/fee-items/search")
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<Referrals>>() {
                override fun onSuccess(response: Response<Base<Referrals>>) {
                    referral.value = response.body().response
                }
            })
    }
}
