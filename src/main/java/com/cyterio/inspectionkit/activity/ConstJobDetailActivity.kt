/*
 * Runs the detail screen for one construction job. It reads the job from the launching intent and
 * builds procedure groups and fault items from the job's context JSON and the cached task. It then
 * renders a Compose flow whose callbacks lead back into this activity. Products come from a
 * per-task product manager: each state emission rebuilds the legacy product list, the UI items and
 * any open confirmation overlay, then reopens automatic confirmation for products still pending.
 * Confirmation results are merged into the job context and turned into procedure changes on
 * JobViewModel, while pause, complete, cancel and back go through JobViewModel commits.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.composeUI.screen.ConstructionVehicleUiState
import com.cyterio.inspectionkit.composeUI.screen.JobDetailCallbacks
import com.cyterio.inspectionkit.composeUI.screen.JobDetailFlowHost
import com.cyterio.inspectionkit.composeUI.screen.JobDetailUiState
import com.cyterio.inspectionkit.composeUI.screen.ProductConfirmationMode
import com.cyterio.inspectionkit.composeUI.screen.ProductConfirmationOverlayState
import com.cyterio.inspectionkit.databinding.ActivityConstructJobDetailBinding
import com.cyterio.inspectionkit.enums.StickerType
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.GongXBean
import com.cyterio.inspectionkit.model.JobContext
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.ProductConfirmItem
import com.cyterio.inspectionkit.model.ProductConfirmation
import com.cyterio.inspectionkit.model.ProductDTO
import com.cyterio.inspectionkit.model.ProductDetail
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.network.ai.AiPageContextProvider
import com.cyterio.inspectionkit.product.domain.ConstructionProductConfirmationRequest
import com.cyterio.inspectionkit.product.domain.ConstructionProductConfirmationStatus
import com.cyterio.inspectionkit.product.domain.ConstructionProductStateResolver
import com.cyterio.inspectionkit.product.domain.InspectionProductIdentity
import com.cyterio.inspectionkit.product.domain.ProcedureApplyMode
import com.cyterio.inspectionkit.product.domain.ProductMember
import com.cyterio.inspectionkit.product.domain.ProductProcedureDefinition
import com.cyterio.inspectionkit.product.domain.toLegacyProduct
import com.cyterio.inspectionkit.product.manager.ProductOperationOrigin
import com.cyterio.inspectionkit.product.manager.TaskProductManager
import com.cyterio.inspectionkit.product.manager.TaskProductManagerRegistry
import com.cyterio.inspectionkit.product.ui.ProductAdoptionStatus
import com.cyterio.inspectionkit.product.ui.ProductConfirmationEditorItem
import com.cyterio.inspectionkit.product.ui.ProductConfirmationSubmit
import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem
import com.cyterio.inspectionkit.product.ui.forConstructionJob
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.CancelConstructionResult
import com.cyterio.inspectionkit.view_model.JobViewModel
import com.cyterio.inspectionkit.view_model.ProductVM
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The three properties delegated to mutableStateOf are read inside the setContent lambda, so
 * assigning them recomposes the flow host. The plain list and set below are not observed, so
 * changes to them only show after productUiItems or the overlay is reassigned.
 */
class ConstJobDetailActivity: BaseImageActivity(), LifecycleOwner {
    private lateinit var binding: ActivityConstructJobDetailBinding
    lateinit var jobVM: JobViewModel
    private lateinit var productManager: TaskProductManager
    private lateinit var productVM: ProductVM
    /**
     * Stays empty when the intent has no AI_TASK_NO extra. It is also the key used to fetch the
     * product manager, and getAiPageContext returns null while it is blank.
     */
    private var taskNo: String = ""
    /**
     * Known procedure names used to infer a category when a procedure has no type. Index 3 is also
     * the name given to the inspection group that initInspectionMedia may insert.
     */
    private val nameArray = arrayOf("新件确认","施工过程","旧件展示","检查情况")
    /**
     * Legacy view of this job's products, filtered by subject equal to the job name. Its adopted
     * field holds the string "true", "false" or "pending", and every reload replaces the whole
     * list.
     */
    private val constructionProducts = mutableListOf<ProductDTO>()
    private var productUiItems by mutableStateOf<List<ProductManifestUiItem>>(emptyList())
    private var selectedTechnician by mutableStateOf<User?>(null)
    /**
     * Null means no confirmation dialog is shown. Sessions in EDIT mode can be dismissed, while
     * AUTO_CONFIRM sessions stay open until every item is submitted.
     */
    private var productConfirmationOverlay by mutableStateOf<ProductConfirmationOverlayState?>(null)
    /**
     * Makes sure each product detail is requested at most once for this activity instance. Ids are
     * only ever added, never removed.
     */
    private val requestedProductDetailIds = mutableSetOf<String>()

    /**
     * Order matters here: contextData is set by initProcedures before the first
     * reloadConstructionProducts call, because the state resolver reads the context confirmations
     * from it.
     */
    override fun initView(onSaveInstance: Bundle?) {
        AiContextManager.bind(this, AiPageContextProvider(::getAiPageContext))
        jobVM = ViewModelProvider(this).get(JobViewModel::class.java)
        productVM = ViewModelProvider(this).get(ProductVM::class.java)
        // A missing extra falls back to a default ConstructJob, so jobVM.job is never null
        // afterwards.
        jobVM.job = intent.getParcelableExtra(CURRENT_JOB)?:ConstructJob()
        selectedTechnician = User().apply {
            setId(jobVM.job.technicianId.toString())
            name = jobVM.job.technicianName
        }
        jobVM.techUser = selectedTechnician
        // Writes the camera label for the current technician. selectTechnician rewrites the same
        // key when the technician changes.
        SPUtil.putObject("camera_user_name", "施工员:${selectedTechnician?.name.orEmpty()}")
        SPUtil.putObject(SPUtil.kStickerType, StickerType.construction)
        taskNo = intent.getStringExtra(AI_TASK_NO).orEmpty()
        productManager = TaskProductManagerRegistry.get(taskNo)
        // Each manager state emission rebuilds products from the manager's current items without
        // new detail requests, then reopens or extends the automatic confirmation for anything
        // still pending.
        lifecycleScope.launch {
            productManager.state.collectLatest {
                reloadConstructionProducts(loadDetails = false)
                reconcileAutomaticProductConfirmation()
            }
        }
        // load runs in its own coroutine, so the collector above stays subscribed while loading is
        // in progress.
        lifecycleScope.launch { productManager.load() }

        initGxRecycleView()
        // A ViewModel kept across recreation already has groups, so procedures and media are only
        // built on a fresh ViewModel and are not duplicated.
        if (jobVM.groups.isEmpty()){
            initProcedures()
        }

        // The first load requests details for every product. Any later detail request for the same
        // id is skipped by requestedProductDetailIds.
        reloadConstructionProducts(loadDetails = true)
        reconcileAutomaticProductConfirmation()

        // Only a savedState value of exactly 6 triggers a reload. Null and any other value are
        // ignored.
        productVM.savedState.observe(this){
            if (it != null && it == 6){
                reloadConstructionProducts(loadDetails = false)
            }
        }
        // Attaches an arriving detail to every legacy product with that id. Procedures are applied
        // only while the job context is unsaved and the product is already decided. Pending
        // products wait for confirmation, and the adopted flag is true only for the string "true".
        productVM.productDetailInfo.observe(this){
            if (it != null){
                constructionProducts.filter { item -> item.id == it.id }.forEach { product ->
                    product.detail = it.detail
                    if (!jobVM.job.contextSaved && product.adopted != "pending") {
                        setProductProcedure(product.manifestItemId ?: product.id.orEmpty(), product.detail, product.proceduresAppliedAs, product.adopted == "true")
                    }
                }
                refreshConstructionProductUi()
                // Also pushes the detail into an open confirmation overlay, so editors opened
                // before the detail arrived receive its procedures.
                updateConfirmationProductDetail(it.id.orEmpty(), it.detail)
            }
        }
        // initProduct repeats the detail-loading reload. The ids were already recorded at the
        // first reload, so this second pass sends no duplicate requests.
        if (getAppCache().hasProduct){
            initProduct()
        }
        lifecycleScope.launch {
            jobVM.commitResults.collectLatest(ConstructionJobCommitResultHandler(this@ConstJobDetailActivity))
        }
    }

    /**
     * Pairs each legacy product with its UI item. The match is by manifestItemId when the product
     * has one, otherwise by productId together with contractId. Products with no UI item are
     * dropped, so the result can be shorter than the input. The initial apply mode uses the
     * product's own value first and the detail's default second.
     */
    private fun buildConfirmationEditors(products: List<ProductDTO>): List<ProductConfirmationEditorItem> {
        return products.mapNotNull { product ->
            val uiItem = productUiItems.firstOrNull {
                (product.manifestItemId != null && it.manifestItemId == product.manifestItemId) || (it.productId == product.id && it.contractId == product.sourceContractId)
            } ?: return@mapNotNull null
            ProductConfirmationEditorItem(
                product = uiItem,
                detail = product.detail,
                initialQty = product.qty,
                initialApplyMode = ProcedureApplyMode.fromApi(product.proceduresAppliedAs ?: product.detail?.constructionProceduresApplyType),
            )
        }
    }

    /**
     * An empty editor list opens nothing, leaving the overlay as it was. The session id joins the
     * mode name with nanoTime so every opening is distinct. A default closer is set only when the
     * task's service agent id is positive.
     */
    private fun showProductConfirmation(products: List<ProductDTO>, mode: ProductConfirmationMode) {
        val items = buildConfirmationEditors(products)
        if (items.isEmpty()) return
        productConfirmationOverlay = ProductConfirmationOverlayState(
            sessionId = "${mode.name}:${System.nanoTime()}",
            items = items,
            mode = mode,
            defaultCloser = task?.serviceAgentId?.takeIf { it > 0 }?.let { ProductMember(it, task?.serviceAgentName.orEmpty(), "sa") },
        )
    }

    /**
     * First requests missing details for pending products, once per id. With no overlay open, it
     * opens an AUTO_CONFIRM session. An open EDIT session is left alone. An open AUTO_CONFIRM
     * session is extended only with products whose identity it lacks: if the session holds A and B
     * and A, B, C are pending, only C is appended.
     */
    internal fun reconcileAutomaticProductConfirmation() {
        val pendingProducts = constructionProducts.filter { it.adopted == "pending" }
        if (pendingProducts.isEmpty()) return
        pendingProducts.forEach { product ->
            val productId = product.id.orEmpty()
            if (product.detail == null && productId.isNotBlank() && requestedProductDetailIds.add(productId)) {
                productVM.getProductDetail(productId)
            }
        }
        val session = productConfirmationOverlay ?: run {
            showProductConfirmation(pendingProducts, ProductConfirmationMode.AUTO_CONFIRM)
            return
        }
        if (session.mode != ProductConfirmationMode.AUTO_CONFIRM) return
        val existing = session.items.mapTo(mutableSetOf()) { getConfirmationIdentity(it.product) }
        val additions = buildConfirmationEditors(pendingProducts)
            .filter { getConfirmationIdentity(it.product) !in existing }
        if (additions.isNotEmpty()) {
            productConfirmationOverlay = session.copy(items = session.items + additions)
        }
    }

    /**
     * Matches editors by productId only, so editors for the same product under different contracts
     * all receive the detail. When nothing changes, the overlay is not reassigned and so does not
     * recompose.
     */
    private fun updateConfirmationProductDetail(productId: String, detail: ProductDetail?) {
        val session = productConfirmationOverlay ?: return
        val nextItems = session.items.map { item ->
            if (item.product.productId == productId) item.copy(detail = detail) else item
        }
        if (nextItems == session.items) return
        productConfirmationOverlay = session.copy(items = nextItems)
    }

    private fun setProductProcedure(productKey: String, detail: ProductDetail?, applyType: String?, adopted: Boolean = true) {
        jobVM.applyProductProcedures(productKey, detail, applyType, adopted)
    }

    /**
     * An index outside the overlay's items fails at once without a request. Procedure definitions
     * come from the editor's detail, and removable and gallery access default to true when absent.
     * The apply mode and closer are sent only for adopted products. A missing detail means no
     * procedures are required.
     */
    fun submitProductConfirmation(payload: ProductConfirmationSubmit, onResult: (Result<Unit>) -> Unit) {
        val editor = productConfirmationOverlay?.items?.getOrNull(payload.index)
            ?: return onResult.invoke(Result.failure(IllegalStateException("产品确认数据不存在")))
        val procedureDefinitions = editor.detail?.constructionProcedures.orEmpty().map {
            ProductProcedureDefinition(
                procedureId = it.id,
                name = it.name,
                removable = it.removable ?: true,
                requiresPhoto = it.requiresPhoto,
                allowChooseMediaFromGallery = it.allowChooseMediaFromGallery ?: true,
                stdImages = it.stdImages.orEmpty(),
            )
        }
        lifecycleScope.launch {
            productManager.confirmConstructionProduct(
                jobId = jobVM.job.id,
                request = ConstructionProductConfirmationRequest(
                    manifestItemId = editor.product.manifestItemId,
                    subject = editor.product.subject.orEmpty(),
                    productId = editor.product.productId,
                    contractId = editor.product.contractId,
                    adopted = payload.adopted,
                    quantity = payload.quantity,
                    applyMode = payload.applyMode.takeIf { payload.adopted },
                    proceduresRequired = editor.detail?.constructionProceduresRequired ?: false,
                    procedures = procedureDefinitions,
                    closer = payload.closer.takeIf { payload.adopted },
                ),
            ).onSuccess {
                // The context merge and procedure updates run before onResult, so the caller sees
                // the updated state when it advances the dialog.
                onProductConfirmed(it)
                onResult.invoke(Result.success(Unit))
            }.onFailure {
                ToastUtil.showShort(it.message ?: "产品确认失败")
                onResult.invoke(Result.failure(it))
            }
        }
    }

    /**
     * A missing or blank manifestItemId fails at once without a request, because the closer change
     * is keyed by manifest item.
     */
    fun changeProductCloser(
        product: ProductManifestUiItem,
        closer: ProductMember,
        onResult: (Result<Unit>) -> Unit,
    ) {
        val manifestItemId = product.manifestItemId
        if (manifestItemId.isNullOrBlank()) {
            onResult(Result.failure(IllegalStateException("产品清单信息不完整")))
            return
        }
        lifecycleScope.launch {
            productManager.changeCloser(manifestItemId, closer)
                .onSuccess {
                    ToastUtil.showShort("已更新")
                    onResult(Result.success(Unit))
                }
                .onFailure {
                    ToastUtil.showShort("更改成交人失败，请稍后重试")
                    onResult(Result.failure(it))
                }
        }
    }

    /**
     * Does nothing while no overlay is open, since the safe call keeps it null.
     */
    fun changeProductConfirmationIndex(index: Int) {
        productConfirmationOverlay = productConfirmationOverlay?.copy(currentIndex = index)
    }

    /**
     * EDIT sessions stay on the same item after each submit. Otherwise the session moves to the
     * next item; after the last one it closes, reloads and reconciles, which reopens it if any
     * product is still pending. With three items, index 1 moves to 2 and index 2 closes the
     * session.
     */
    fun onProductConfirmationSubmitted(index: Int) {
        val session = productConfirmationOverlay ?: return
        if (session.mode == ProductConfirmationMode.EDIT) return
        if (index < session.items.lastIndex) {
            productConfirmationOverlay = session.copy(currentIndex = index + 1)
        } else {
            productConfirmationOverlay = null
            reloadConstructionProducts(loadDetails = false)
            reconcileAutomaticProductConfirmation()
        }
    }

    /**
     * Only EDIT sessions can be dismissed. Dismissing an AUTO_CONFIRM session is ignored, so
     * pending products must be answered one by one.
     */
    fun dismissProductConfirmation() {
        val session = productConfirmationOverlay ?: return
        if (session.mode == ProductConfirmationMode.EDIT) {
            productConfirmationOverlay = null
        }
    }

    private fun initProduct() {
        reloadConstructionProducts(loadDetails = true)
    }

    /**
     * Opens the product picker in construction mode, scoped to this job's name and id.
     */
    fun addConstructionProduct() {
        ProductActivity.startActivity(
            this,
            jobVM.job.name,
            "construction",
            constructionId = jobVM.job.id.toString(),
        )
    }

    /**
     * Shows every product, pending ones included, in a dismissable EDIT session.
     */
    fun editConstructionProducts() {
        if (constructionProducts.isNotEmpty()) {
            showProductConfirmation(constructionProducts, ProductConfirmationMode.EDIT)
        } else {
            showTips("尚未添加任何产品")
        }
    }

    /**
     * Rebuilds the legacy list from the manager's items for this job's subject. Details fetched
     * earlier are carried over by key, which is the manifestItemId or else the product id, so a
     * product with no manifest id and id P1 keeps the detail stored under P1. The adoption string
     * and any confirmed quantity and apply mode come from ConstructionProductStateResolver.
     */
    internal fun reloadConstructionProducts(loadDetails: Boolean) {
        val oldDetails = constructionProducts.associate { (it.manifestItemId ?: it.id.orEmpty()) to it.detail }
        constructionProducts.clear()
        constructionProducts += productManager.currentItems()
            .filter { it.subject == jobVM.job.name }
            .map { item ->
                item.toLegacyProduct(jobVM.job.id).apply {
                    detail = oldDetails[manifestItemId ?: id.orEmpty()]
                    val state = ConstructionProductStateResolver.resolve(
                        manifest = item,
                        jobId = jobVM.job.id,
                        jobStatus = jobVM.job.status,
                        contextConfirmations = jobVM.contextData?.productConfirmation?.items.orEmpty(),
                    )
                    adopted = when (state.confirmationStatus) {
                        ConstructionProductConfirmationStatus.ADOPTED -> "true"
                        ConstructionProductConfirmationStatus.REJECTED -> "false"
                        ConstructionProductConfirmationStatus.UNDEFINED -> "pending"
                    }
                    state.confirmation?.let { confirmation ->
                        qty = confirmation.quantity
                        // Locale.ROOT keeps the lowercase result the same on every device locale.
                        proceduresAppliedAs = confirmation.applyMode.name.lowercase(Locale.ROOT)
                    }
                }
            }
        refreshConstructionProductUi()
        // Runs after refreshConstructionProductUi, because it copies the freshly built
        // productUiItems into the open overlay.
        synchronizeConfirmationSessionProducts()
        if (loadDetails) {
            constructionProducts.forEach { product ->
                val productId = product.id.orEmpty()
                if (productId.isNotBlank() && requestedProductDetailIds.add(productId)) {
                    productVM.getProductDetail(productId)
                }
            }
        }
    }

    /**
     * Prefers an exact productId and contractId match. Otherwise it accepts the only confirmation
     * with that productId. With zero or several such confirmations it returns null, so the product
     * is left unchanged.
     */
    private fun resolveJobConfirmation(product: ProductDTO): ProductConfirmItem? {
        val items = jobVM.contextData?.productConfirmation?.items.orEmpty()
        return items.firstOrNull {
            it.productId == product.id && it.contractId == product.sourceContractId
        } ?: items.filter { it.productId == product.id }.singleOrNull()
    }

    /**
     * Uses the manifestItemId when it is not blank, otherwise subject, productId and contractId
     * joined by colons. Subject S, product P and no contract give "S:P:".
     */
    private fun getConfirmationIdentity(uiItem: ProductManifestUiItem): String {
        return uiItem.manifestItemId?.takeIf { it.isNotBlank() } ?: "${uiItem.subject.orEmpty()}:${uiItem.productId}:${uiItem.contractId.orEmpty()}"
    }

    /**
     * Keeps only manager items for this subject that have a legacy counterpart. It then overlays
     * quantity, adoption and apply mode from that counterpart. Any adopted value other than "true"
     * or "false" shows as PENDING. The counterpart is looked up by manifestItemId first and by
     * productId with contract second.
     */
    private fun refreshConstructionProductUi() {
        val legacyProducts = constructionProducts.mapNotNull { product -> product.manifestItemId?.let { it to product } }.toMap()
        productUiItems = productManager.currentItems()
            .filter { it.subject == jobVM.job.name && constructionProducts.any { product -> product.manifestItemId == it.manifestItemId || (product.id == it.product.productId && product.sourceContractId == it.sourceContractId) } }
            .map { item ->
                val product = legacyProducts[item.manifestItemId] ?: constructionProducts.firstOrNull {
                    it.id == item.product.productId && it.sourceContractId == item.sourceContractId
                }
                item.forConstructionJob(jobVM.job.id).let { uiItem ->
                    if (product == null) uiItem else uiItem.copy(
                        quantity = product.qty,
                        adoptionStatus = when (product.adopted) {
                            "true" -> ProductAdoptionStatus.ADOPTED
                            "false" -> ProductAdoptionStatus.REJECTED
                            else -> ProductAdoptionStatus.PENDING
                        },
                        applyMode = product.proceduresAppliedAs?.let { ProcedureApplyMode.fromApi(it) },
                    )
                }
            }
    }

    /**
     * Replaces each editor's product with the latest UI item of the same identity. Editors with no
     * match keep their old product, and the overlay is reassigned only when something changed.
     */
    private fun synchronizeConfirmationSessionProducts() {
        val session = productConfirmationOverlay ?: return
        val nextItems = session.items.map { item ->
            val latest = productUiItems.firstOrNull { getConfirmationIdentity(it) == getConfirmationIdentity(item.product) }
            if (latest == null) item else item.copy(product = latest)
        }
        if (nextItems != session.items) {
            productConfirmationOverlay = session.copy(items = nextItems)
        }
    }

    /**
     * Actions on items with no legacy counterpart are ignored.
     */
    fun onConstructionProductAction(item: ProductManifestUiItem, action: ProductManifestAction) {
        val product = constructionProducts.firstOrNull {
            (item.manifestItemId != null && it.manifestItemId == item.manifestItemId) || (it.id == item.productId && it.sourceContractId == item.contractId)
        } ?: return
        when (action) {
            ProductManifestAction.OpenDetail -> ProductActivity.startActivity(this, product.id.orEmpty())
            ProductManifestAction.Remove -> lifecycleScope.launch {
                productManager.removeProduct(
                    InspectionProductIdentity(
                        product.manifestItemId,
                        product.subject.orEmpty(),
                        product.id.orEmpty(),
                        product.sourceContractId,
                    ),
                    origin = ProductOperationOrigin.Construction(jobVM.job.id),
                ).onSuccess {
                    // Procedures are removed only after the manager confirms the removal. A failed
                    // removal leaves the procedures and shows nothing.
                    removeProductGX(product.manifestItemId ?: product.id.orEmpty(), product.detail)
                }
            }
            // These actions do nothing in this handler.
            ProductManifestAction.ConfirmAdoption,
            ProductManifestAction.EditConfirmation,
            ProductManifestAction.EditCloser -> Unit
        }
    }

    private fun removeProductGX(productKey: String, detail: ProductDetail?) {
        jobVM.removeProductProcedures(productKey, detail)
    }

    private fun initProcedures() {
        jobVM.remark.value = jobVM.job.remark.orEmpty()
        val gListInModel = ArrayList<GongXBean>()
        val originalGList = ArrayList<GongXBean>()
        val typeToken = object : TypeToken<JobContext>(){}.type
        // Parses the job's context JSON into contextData. The state resolver and
        // resolveJobConfirmation later read its product confirmations.
        jobVM.contextData = Convert.fromJson(jobVM.job.context.toString(),typeToken)
        jobVM.contextData?.procedures?.forEachIndexed { index, procedure ->
            jobVM.defProcedure.add(procedure.name.toString())
            // A non-blank type wins. Otherwise the type is inferred from the four known names, and
            // any other name becomes "custom".
            val uiType = procedure.type?.takeIf(String::isNotBlank) ?: when (procedure.name) {
                nameArray[0] -> "new-prod"
                nameArray[1] -> "proc"
                nameArray[2] -> "old-prod"
                nameArray[3] -> "before"
                else -> "custom"
            }
            // Two lists with separate objects and UUIDs are built from the same procedures.
            // gListInModel becomes the view model's groups, while originalGList is filled with
            // saved media and handed to setOriginalProcedures, so adding media to one does not
            // touch the other.
            originalGList.add(GongXBean(
                UUID.randomUUID().toString(),
                procedure.name,
                procedure.removable,
                procedure.allowChooseMediaFromGallery,
                uiType,
                index,
            ))
            gListInModel.add(GongXBean(
                UUID.randomUUID().toString(),
                procedure.name,
                procedure.removable,
                procedure.allowChooseMediaFromGallery,
                uiType,
                index,
            ))
        }
        splitMedias(jobVM.job.medias, gListInModel, originalGList)
    }

    override fun onResume() {
        super.onResume()
        // isLoad is set only for first-time jobs, and only once groups exist.
        if (!isLoad){
            if (jobVM.job.isFirst){
                if (jobVM.groups.isNotEmpty()) isLoad = true
            }
        }
    }

    /**
     * Records the tapped group so that updateMedia files the captured media under it.
     */
    private fun onGroupClick(group: MediaGroup) {
        jobVM.clickItemName = group.groupName.orEmpty()
        takePhoto(group.groupName)
    }

    private fun showHistoryImages(name: String, media: List<UIMedia>) {
        jobVM.toMediaDetail(this, null, media)
    }

    /**
     * Checkbox changes write straight into each item's selected state, so the positive button
     * needs no handler.
     */
    private fun showSiteSelectDialog(items: List<UIFaultItem>) {
        AlertDialog.Builder(this)
            .setTitle("解决的故障")
            .setMultiChoiceItems(items.map { it.name }.toTypedArray(), items.map { it.selected.value }.toBooleanArray()) { _, which, checked ->
                items[which].selected.value = checked
            }
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * A null job shows an alert that lets the user leave and lose current data. A save-only result
     * keeps the returned commitId for later commits and leaves only when the save came from a back
     * press. A full commit shows a toast and closes the screen.
     */
    fun onCommitted(job: ConstructJob?) {
        hideLoading()
        if (job != null){
            if (!job.saveOnly){
                CommUtil.showToastInfo("数据上传成功")
                finish()
            } else {
                jobVM.job.commitId = job.commitId //保存成功后返回的id
                if (jobVM.isSavedAndBack){
                    finish()
                }
            }
        } else {
            showAlert("任务已完成,无法提交数据,是否直接返回，直接结束页面会丢失当前数据!!","结束"){
                finish()
            }
        }
    }

    private fun initGxRecycleView(){
        // The state object is rebuilt inside the composable lambda, so reads of productUiItems,
        // selectedTechnician and the overlay are tracked and recompose the host.
        binding.root.setContent {
            JobDetailFlowHost(
                vm = jobVM,
                state = JobDetailUiState(
                    title = jobVM.job.name.orEmpty(),
                    vehicle = ConstructionVehicleUiState(
                        displayName = task?.vehicleName
                            ?: task?.let { taskInfo ->
                                val brand = taskInfo.vehicleBrandName.orEmpty()
                                val model = taskInfo.vehicleModel.orEmpty()
                                // Drops the brand when the model already contains it: brand B with
                                // model "B X" gives "B X", and model "X" gives "BX". An empty
                                // brand always yields the model.
                                if (model.contains(brand)) model else brand + model
                            }.orEmpty(),
                        licensePlateNo = task?.licensePlateNo.orEmpty(),
                        imageUrl = task?.vehicleImageUrl,
                        technician = selectedTechnician,
                    ),
                    products = productUiItems,
                    productEnabled = getAppCache().hasProduct,
                    showPauseAction = jobVM.job.status != 3,
                    productConfirmation = productConfirmationOverlay,
                ),
                callbacks = JobDetailCallbacks(
                    onHistoryMedia = { name, media -> showHistoryImages(name, media) },
                    onShowFaultItems = { showSiteSelectDialog(jobVM.faultItems.value) },
                    onProductConfirmationDismiss = { dismissProductConfirmation() },
                    onProductAction = { item, action -> onConstructionProductAction(item, action) },
                    onChooseMedia = {},
                    onSelectConstructer = { selectTechnician(it) },
                    onPause = { pauseConstruction() },
                    onComplete = { completeConstruction() },
                    onCancel = { cancelConstruction() },
                    onAddProduct = { addConstructionProduct() },
                    onEditProducts = { editConstructionProducts() },
                    onGroupClick = { onGroupClick(it) },
                    onProductConfirmationSubmit = { payload, callback -> submitProductConfirmation(payload, callback) },
                    onProductConfirmationIndexChange = { changeProductConfirmationIndex(it) },
                    onProductConfirmationSubmitted = { onProductConfirmationSubmitted(it) },
                    onProductCloser = { item, closer, callback -> changeProductCloser(item, closer, callback) },
                    onOpenProductDetail = StartProductAction(this),
                    onBack = GxBackPressedAction(this),
                ),
            )
        }
    }

    fun pauseConstruction(){
        // Clearing isSavedAndBack keeps onCommitted from closing the screen after this save.
        jobVM.isSavedAndBack = false
        ToastUtil.showShort("已暂存")
        jobVM.readyCommit(true)
        showTips("暂存成功")
    }

    fun completeConstruction(){
        // A job with no procedure groups cannot be completed.
        if (jobVM.groups.isEmpty()){
            showTips("工序不能为空,请添加工序后再试")
            return
        }
        jobVM.readyCommit(false)
    }

    internal fun selectTechnician(user: User) {
        jobVM.techUser = user
        selectedTechnician = user
        SPUtil.putObject("camera_user_name", "施工员:${user.name.orEmpty()}")
    }

    override fun getRootView(): View {
        binding = ActivityConstructJobDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun getAiPageContext(): AiPageContext? {
        // Both a task number and a positive job id are required, otherwise no AI page context is
        // exposed.
        val currentTaskNo = taskNo.takeIf { it.isNotBlank() } ?: return null
        val currentJobId = jobVM.job.id.takeIf { it > 0 } ?: return null
        return AiPageContext(
            page = "construction_job",
            params = mapOf("taskNo" to currentTaskNo, "jobId" to currentJobId),
        )
    }

    fun cancelConstruction() {
        // Returns quietly when the permission check fails. Otherwise the user must confirm before
        // any request is sent.
        if (!AuthCheckUtil.checkAuth("cancel_construction_job")) {
            return
        }
        showAlert("取消${jobVM.job.name.orEmpty()}项目后，该项目的施工数据将被删除且无法恢复，是否继续？", "继续") {
            requestCancelConstruction()
        }
    }

    private fun requestCancelConstruction(deliveryCheckId: Int? = null) {
        // A delivery-check conflict asks for a second confirmation and then retries with that
        // check's id, so the check record is deleted together with the job.
        val started = jobVM.cancelConstructionJob(deliveryCheckId) { result ->
            hideLoading()
            when (result) {
                CancelConstructionResult.Success -> {
                    ToastUtil.showShort("施工项目已取消")
                    finish()
                }

                is CancelConstructionResult.RequiresDeliveryCheckConfirmation -> {
                    showAlert(
                        "该施工项目已有交车质检数据。\n\n继续操作会删除对应的交车质检记录，并取消施工项目，删除后无法恢复。",
                        "继续",
                    ) {
                        requestCancelConstruction(result.deliveryCheckId)
                    }
                }

                is CancelConstructionResult.Failure -> ToastUtil.showShort(result.message)
            }
        }
        // Loading is shown only when the view model reports that the request started.
        if (started) showLoading()
    }

    /**
     * 分配工序
     */
    private fun splitMedias(list: List<JobData>?, gList: List<GongXBean>, originalGList: List<GongXBean>) {

        // Saved media are grouped by procedure name in order of first appearance. Procedures A, B,
        // A give A with items 1 and 3, then B with item 2.
        jobVM.addGroup(gList)
        val medias = linkedMapOf<String,MutableList<JobData>>()
        list?.forEach {
            val pro = it.procedure.toString()
            medias.getOrPut(pro) { arrayListOf() }.add(it)
        }
        medias.forEach{
            jobVM.addJobMedias(it.value,it.key)
            // The original copy receives the same media converted to UIMedia, only for names it
            // contains.
            originalGList.find { ori -> ori.name == it.key }?.medias?.addAll(it.value.map { data -> JobData.toUIMedia(data) })
        }
        initInspectionMedia(gList, originalGList)
        // Stored last, after initInspectionMedia. The inspection group that method may insert goes
        // only into the view model's groups, not this list.
        jobVM.setOriginalProcedures(originalGList)
    }

    /**
     * Collects fault choices from inspected sites (only those with advice), custom issues,
     * fault-type service subjects and pending issues. An item is preselected when its advice
     * equals the job name. Media are gathered only from matching inspected sites and custom
     * issues, and only while the job has no commitId.
     */
    private fun initInspectionMedia(gList: List<GongXBean>, originalGList: List<GongXBean>) {
        //施工图片 只初始化第一个
        val inspMedias = arrayListOf<MediaBase>()

        jobVM.task?.inspectedSites?.forEach {
            it.inspectedSiteItems?.filter { item -> !item.maintenanceAdvice.isNullOrBlank() }
                ?.forEach { fault ->
                    val checked = fault.maintenanceAdvice == jobVM.job.name
                    if (jobVM.job.commitId.isNullOrBlank() && checked){
                        inspMedias.addAll(fault.medias?: arrayListOf())
                    }
                    jobVM.addFaultItems(
                        UIFaultItem(
                            fault.maintenanceAdvice.toString(), selected = mutableStateOf(checked)
                        )
                    )
                }
        }
        jobVM.task?.customIssues?.forEach {
            val checked = it.maintenanceAdvice == jobVM.job.name
            if (jobVM.job.commitId.isNullOrBlank() && checked) inspMedias.addAll(it.medias)
            jobVM.addFaultItems(
                UIFaultItem(
                    it.maintenanceAdvice.toString(), selected = mutableStateOf(checked)
                )
            )
        }
        jobVM.task?.orderDetail?.serviceSubjects?.filter { it.type == "fault" }?.map{
            UIFaultItem.from(it, currentJob = jobVM.job)
        }?.forEach {
            jobVM.addFaultItems(it)
        }

        jobVM.task?.pendingIssues?.forEach {
            val checked = it.maintenanceAdvice == jobVM.job.name
            jobVM.addFaultItems(
                UIFaultItem(
                    it.maintenanceAdvice.toString(), selected = mutableStateOf(checked)
                )
            )
        }

        // Media go into the first group when its category is "before". Otherwise a new "before"
        // group holding them is inserted at index 0.
        if (inspMedias.isNotEmpty()){
            val uiFaultMedias = inspMedias.map {
                UIMedia.fromNetwork(it)
            }
            val firstProcedure = gList.firstOrNull()
            if (firstProcedure?.category == "before"){
                gList.firstOrNull()?.medias?.addAll(uiFaultMedias)
            } else {
                val inspGX = GongXBean(
                    UUID.randomUUID().toString(),
                    nameArray[3],
                    null,
                    null,
                    "before",
                    0,
                    null,
                    false
                ).apply {
                    medias.addAll(uiFaultMedias)
                }
                jobVM.addGroup(inspGX,0)
            }
        }
    }

    override fun onBackPressed() {
        // The flag makes onCommitted close the screen once the save finishes. Dirty data is saved
        // instead of leaving at once.
        jobVM.isSavedAndBack = true
        if (jobVM.isDirty(true)){
            jobVM.readyCommit(true)
        } else {
            super.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // Refreshing the manager makes it emit a new state, which the collector in initView turns
        // into a reload and reconcile.
        if (event.what == EventType.TYPE_CONFIRM_PRODUCT) {
            lifecycleScope.launch { productManager.refresh() }
        }
    }

    override fun updateMedia(images: List<LocalMedia>) {
        // Media go to the group last tapped in onGroupClick, and empty batches are ignored.
        if (images.isNotEmpty()){
            jobVM.addLocalMedias(images,jobVM.clickItemName)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    companion object{
        const val CURRENT_JOB = "job"

        private const val AI_TASK_NO = "ai_task_no"

        /**
         * The task number comes from the cached current task. A null context starts nothing,
         * because of the safe call.
         */
        fun startActivity(job: ConstructJob, context: Context?) {
            val intent = Intent(context, ConstJobDetailActivity::class.java)
            intent.putExtra(CURRENT_JOB, job)
            intent.putExtra(AI_TASK_NO, AppCache.get().task?.taskNo)
            context?.startActivity(intent)
        }
    }

    /**
     * Merges the response into the existing confirmations by productId and contractId. Old entries
     * not in the response are kept and the response entries are appended. Old P1:C1 and P2: with a
     * response holding P1:C1 give P2: followed by the new P1:C1. An empty old list takes the
     * response as it is.
     */
    private fun onProductConfirmed(context: JobContext) {
        val oldItems = jobVM.contextData?.productConfirmation?.items.orEmpty()
        val updatedItems = context.productConfirmation?.items.orEmpty()
        if (oldItems.isNotEmpty()) {
            val updatedIdentities = updatedItems.mapTo(mutableSetOf()) {
                "${it.productId}:${it.contractId.orEmpty()}"
            }
            val mergedItems = oldItems.filterNot {
                "${it.productId}:${it.contractId.orEmpty()}" in updatedIdentities
            } + updatedItems
            val confirmation = context.productConfirmation
                ?: ProductConfirmation().also { context.productConfirmation = it }
            confirmation.items = mergedItems
        }
        jobVM.contextData = context
        // Every product with a resolvable confirmation gets its adoption, quantity and apply mode
        // updated and its procedures applied with the adopted flag. Products without one are left
        // untouched.
        constructionProducts.forEach { product ->
            val confirmation = resolveJobConfirmation(product)
            if (confirmation != null) {
                product.adopted = if (confirmation.adopted) "true" else "false"
                product.qty = confirmation.qty
                product.proceduresAppliedAs = confirmation.proceduresAppliedAs
                if (confirmation.adopted) {
                    setProductProcedure(product.manifestItemId ?: product.id.orEmpty(), product.detail, product.proceduresAppliedAs)
                } else {
                    setProductProcedure(
                        product.manifestItemId ?: product.id.orEmpty(),
                        product.detail,
                        product.proceduresAppliedAs,
                        false,
                    )
                }
            }
        }
        // Refreshes the UI and overlay from the updated legacy list without reloading from the
        // manager.
        refreshConstructionProductUi()
        synchronizeConfirmationSessionProducts()
    }
}
