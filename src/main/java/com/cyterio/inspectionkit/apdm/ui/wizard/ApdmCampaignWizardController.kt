/*
 * Drives a campaign editing wizard on Compose state. It loads a campaign and its coupon and import
 * catalogs from the repository, checks and saves wizard steps, and runs preview, AI variant
 * proposal, confirmation and launch against the server with version checks. Every repository call
 * runs inside run, which allows one at a time and passes the block the epoch and revision it
 * started from; results are dropped if the controller was disposed or reloaded, and several
 * operations also drop them after a local edit. Attachments use a ticket from beginAttachment that
 * applyAttachment accepts only while it is still the active one for the same campaign version.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.runtime.mutableStateOf
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignPreviewResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignVariantProposalDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto
import com.cyterio.inspectionkit.apdm.data.ApdmWizardRepository
import com.cyterio.inspectionkit.apdm.domain.applyWizardLocalStep
import com.cyterio.inspectionkit.apdm.domain.assertWizardStep
import com.cyterio.inspectionkit.apdm.domain.isAiAttachmentId
import com.cyterio.inspectionkit.apdm.domain.wizardCanConfirm
import com.cyterio.inspectionkit.apdm.domain.wizardDefinition
import com.cyterio.inspectionkit.apdm.domain.wizardPreviewCurrent
import com.cyterio.inspectionkit.apdm.domain.wizardStepInput
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

/**
 * The scope is used only by initialize; the suspend operations run in whatever coroutine calls
 * them.
 */
class ApdmCampaignWizardController(
    private val repository: ApdmWizardRepository,
    private val scope: CoroutineScope
) {
    /**
     * Holds the whole wizard state as one immutable value, so Compose readers of state recompose
     * on each replacement.
     */
    private val stateHolder = mutableStateOf(ApdmWizardState())
    val state: ApdmWizardState get() = stateHolder.value

    /**
     * Cleared by dispose; once false, edits, moves and new runs are ignored, and no pending result
     * counts as current.
     */
    private var alive = true
    // Bumped on every load and on dispose; results from an older generation are dropped.
    private var epoch = 0
    // Bumped on every local or server change; async results from an older revision are dropped.
    private var revision = 0
    /**
     * Set while a run block is in flight; run, load and applyAttachment refuse to start or apply
     * while it is true.
     */
    private var working = false
    /**
     * Only this ticket may be applied; beginAttachment replaces it, and moving to another step or
     * cancelling it clears it.
     */
    private var activeAttachment: WizardAttachmentTicket? = null

    fun initialize(campaignId: String?) {
        // UNDISPATCHED starts initializeCampaign at once in the caller's thread, up to its first
        // suspension.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            initializeCampaign(campaignId)
        }
    }

    fun dispose() {
        alive = false
        // Bumping epoch makes isCurrent false for every generation already handed out, so
        // in-flight results are discarded.
        epoch += 1
    }

    suspend fun load(id: String) {
        if (working || !alive) return
        // The epoch is bumped before run reads it, so this load's generation supersedes any
        // earlier one.
        epoch += 1
        updateState(LoadReset)
        run { generation, _ -> read(id, generation) }
    }

    private suspend fun read(id: String, generation: Int) {
        val view = repository.detail(id)
        if (!isCurrent(generation)) return
        // The detail must be for the requested id, have full scope and grant manageCampaign, or
        // the load is refused.
        guard(view.summary.id == id && view.scope == "full" && view.capabilities?.manageCampaign == true) {
            "Campaign management access unavailable"
        }
        val campaign = view.draft ?: throw WizardRefusal("Campaign management access unavailable")
        // The summary supplies id, version and status, while all editable fields come from the
        // draft.
        val loaded = ApdmCampaignViewDto(
            view.summary.id,
            view.summary.version,
            view.summary.status,
            campaign.title,
            campaign.kind,
            campaign.mode,
            campaign.audience,
            campaign.content,
            campaign.couponCampaignId,
            campaign.posterTemplateAttachmentId,
            campaign.reviewEnabled,
            campaign.schedule,
            campaign.policy,
            campaign.variants
        )
        // A fresh read invalidates any operation whose base revision predates it.
        revision += 1
        updateState(ReadState(loaded, view))
        catalog(generation)
    }

    internal suspend fun catalog(
        generation: Int,
        moreCoupons: Boolean = false,
        moreImports: Boolean = false
    ) {
        // The snapshot taken before the network calls supplies the pagination cursors and the
        // selected audience sources.
        val current = state
        val options = repository.options(
            afterCouponCampaignId = if (moreCoupons) current.options?.nextAfterCouponCampaignId else null,
            limit = 30
        )
        val imports = repository.listImports(
            afterImportId = if (moreImports) current.nextImportId else null,
            limit = 30
        )
        // For example, if the sources select imports a, b and c and the page holds a and b, only c
        // is fetched; ids listed twice are fetched once.
        val loadedIds = imports.items.map { it.id }
        // Selected imports that are not on the loaded page are fetched one by one.
        val missing = current.draft?.audience?.sources.orEmpty()
            .filter { it.get("kind")?.takeIf { kind -> kind.isJsonPrimitive }?.asString == "imports" }
            .flatMap { it.getAsJsonArray("importIds")?.map { item -> item.asString }.orEmpty() }
            .distinct()
            .filterNot { it in loadedIds }
            .map { repository.getImport(it) }
        // The staleness check comes after every request, so a superseded load writes nothing.
        if (!isCurrent(generation)) return
        updateState(
            CatalogStep(
                moreCoupons,
                current,
                options,
                moreImports,
                (imports.items + missing).filter { it.status == "published" }.map {
                    WizardImport(
                        it.id,
                        it.fileName,
                        it.outcome?.documents?.visits ?: 0
                    )
                },
                imports
            )
        )
    }

    suspend fun create(kind: String, mode: String?, title: String) {
        run { generation, _ ->
            val created = repository.create(kind, mode, title.ifBlank { null })
            if (isCurrent(generation)) read(created.id, generation)
        }
    }
    suspend fun save(step: String): Boolean {
        // Checks made before run are outside its catch.
        val current = requireMutable()
        val draft = current.draft!!
        // A platform source needs the catalog to report platform data, and each selected import id
        // must be among the published imports.
        if (step == "audience") draft.audience.sources.forEach { source ->
            val kind = source.get("kind")?.takeIf { it.isJsonPrimitive }?.asString
            guard(kind != "platform" || current.options?.platformAvailable == true) { "Platform data is unavailable" }
            if (kind == "imports") source.getAsJsonArray("importIds")?.map { it.asString }?.forEach { id ->
                guard(current.imports.any { it.id == id }) { "Selected import is not published" }
            }
        }
        if (step == "content") guard(
            draft.couponCampaignId == null ||
                current.options?.couponList.orEmpty().any { it.id == draft.couponCampaignId }
        ) { "Refresh the owned coupon catalog" }
        val source = current.campaign!!
        val data = wizardStepInput(source, draft, step)
        assertWizardStep(data)
        return run { generation, base ->
            val saved = repository.saveWizardStep(
                data.campaignId,
                data.step,
                data.expectedVersion,
                data.data
            )
            // A stale result returns from the block normally, so run still reports true.
            if (!isCurrent(generation)) return@run
            // The save must not overlap a local edit and must have advanced the expected version
            // by exactly one; for example, saving against version 4 must return version 5 in draft
            // status.
            guard(
                revision == base &&
                    saved.id == data.campaignId &&
                    saved.version == data.expectedVersion + 1 &&
                    saved.status == "draft"
            ) { "Campaign save revision changed" }
            val kindChanged = step == "basics" && source.kind != saved.kind
            // Other unsaved steps are replayed on top of the saved definition.
            val remaining = current.dirty.filterNot { it == step || kindChanged && it in setOf("audience", "schedule") }
            val definition = remaining.fold(wizardDefinition(saved)) { value, part ->
                applyWizardLocalStep(value, draft, part)
            }
            revision += 1
            updateState(SaveStep(saved, Ref.ObjectRef<ApdmCampaignDefinitionDto>().apply { element = definition }, remaining))
        }
    }

    suspend fun preview() {
        val current = requireMutable()
        // Preview works on the saved server version, so unsaved edits would not be reflected.
        guard(current.dirty.isEmpty()) { "Save local edits before preview" }
        run { generation, base ->
            val source = current.campaign!!
            val result = repository.preview(source.id, source.version)
            // A preview started before a local edit or reload is dropped without an error.
            if (!isCurrent(generation) || revision != base) return@run
            guard(wizardPreviewCurrent(current.campaign, result, emptyList())) { "Stale campaign preview" }
            updateState(PreviewResult(result))
        }
    }

    suspend fun writeVariants(instructions: String) {
        val current = requireMutable()
        guard(current.dirty.isEmpty()) { "Save local edits before AI proposal" }
        run { generation, base ->
            val source = current.campaign!!
            val proposal = repository.writeVariants(source.id, source.version, instructions)
            if (!isCurrent(generation) || revision != base) return@run
            // The proposal must belong to the same campaign and version and must require
            // confirmation before it is offered.
            guard(
                proposal.campaignId == source.id &&
                    proposal.version == source.version &&
                    proposal.requiresConfirmation
            ) { "Stale campaign variant proposal" }
            updateState(WriteVariants(proposal))
        }
    }

    fun adopt(proposal: ApdmCampaignVariantProposalDto) {
        val current = requireMutable()
        // Reference equality means only the proposal object currently held in state is accepted,
        // not an equal copy.
        guard(
            proposal === current.proposal &&
                proposal.version == current.campaign!!.version &&
                proposal.campaignId == current.campaign.id
        ) { "Proposal is no longer current" }
        val draft = current.draft!!
        // Adopting goes through edit, so it bumps the revision and is checked like a manual
        // content edit.
        edit("content", draft.copy(variants = proposal.variants))
    }

    suspend fun confirm(capturedPreview: ApdmCampaignPreviewResultDto) {
        val current = requireMutable()
        // The preview passed in must be the very object in state, so a preview replaced after the
        // user saw it is rejected.
        guard(
            current.preview === capturedPreview &&
                wizardCanConfirm(
                    current.campaign,
                    current.preview,
                    current.dirty,
                    current.authorized,
                    current.reviewed
                )
        ) { "Review a current preview before confirmation" }
        run { generation, base ->
            val source = current.campaign!!
            val updated = repository.confirm(source.id, source.version)
            if (!isCurrent(generation)) return@run
            // Confirmation must move the campaign one version ahead into scheduled status with no
            // local edit in between.
            guard(
                revision == base &&
                    updated.id == source.id &&
                    updated.version == source.version + 1 &&
                    updated.status == "scheduled"
            ) { "Confirmation revision changed" }
            revision += 1
            updateState(ConfirmStep(updated))
        }
    }

    suspend fun launch(capturedView: ApdmCampaignViewDto) {
        // These checks run before run starts, comparing the captured view by reference with the
        // campaign in state.
        guard(
            capturedView === state.campaign &&
                state.authorized &&
                state.dirty.isEmpty() &&
                capturedView.status == "scheduled"
        ) { "Campaign launch reference changed" }
        run { generation, _ ->
            val started = repository.start(capturedView.id, capturedView.version)
            if (!isCurrent(generation)) return@run
            guard(started.campaignId == capturedView.id && started.version == capturedView.version + 1) {
                "Campaign launch revision changed"
            }
            // After a successful start the campaign is reloaded within the same run, which also
            // refreshes the catalog.
            read(capturedView.id, generation)
        }
    }

    suspend fun refreshCatalog(moreCoupons: Boolean = false, moreImports: Boolean = false) {
        // Runs catalog under run so that paging requests do not overlap other operations.
        run { generation, _ -> catalog(generation, moreCoupons, moreImports) }
    }

    fun edit(step: String, draft: ApdmCampaignDefinitionDto) {
        if (!alive) return
        val current = requireMutable()
        // Once the identity is frozen, an edit may change neither kind nor mode.
        if (current.identityFrozen) guard(
            draft.kind == current.campaign!!.kind &&
                draft.mode == current.campaign.mode
        ) { "Confirmed campaign identity is frozen" }
        // Any edit makes in-flight save, preview, proposal and confirm results stale, since they
        // compare against their base revision.
        revision += 1
        updateState(EditStep(step, draft))
    }
    /**
     * Unlike edit and move, this does not check alive.
     */
    fun reviewed(value: Boolean) = updateState(ReviewedState(value))
    fun move(step: String) {
        if (!alive) return
        // Changing step drops the active ticket, so an upload finishing later cannot change
        // content from another step.
        if (step != state.step) activeAttachment = null
        updateState(MoveStep(step))
    }

    fun beginAttachment(target: WizardAttachmentTarget): WizardAttachmentTicket? {
        val current = state
        val source = current.campaign
        // A ticket is only issued on the content step of an authorized, editable campaign with a
        // loaded draft.
        if (!alive || !current.authorized || source == null || current.draft == null ||
            current.step != "content" || source.status !in Mutable
        ) return null
        return WizardAttachmentTicket(
            epoch,
            source.id,
            source.version,
            target
        ).also {
            activeAttachment = it
        }
    }

    fun cancelAttachment(ticket: WizardAttachmentTicket?) {
        // Only the active ticket is cleared, so cancelling an older ticket leaves a newer one in
        // place.
        if (activeAttachment === ticket) activeAttachment = null
    }

    fun applyAttachment(
        ticket: WizardAttachmentTicket,
        info: AiAttachmentInfoDto
    ): Boolean {
        val current = state
        // The ticket must still be active and from the current epoch, and the campaign must still
        // have the id and version it recorded.
        if (activeAttachment !== ticket || !isCurrent(ticket.epoch)) return false
        val source = current.campaign ?: return false
        if (source.id != ticket.campaignId || source.version != ticket.version ||
            current.step != "content" || !current.authorized || current.draft == null ||
            working
        ) return false
        // Only AI attachment ids with a JPEG or PNG MIME type are accepted.
        val contract = isAiAttachmentId(info.id) && info.mimeType in listOf(
            "image/jpeg",
            "image/png"
        )
        guard(contract) { "Unsupported campaign image attachment" }
        val draft = requireNotNull(current.draft)
        // A thumbnail needs an existing webpage link to attach to; without one nothing changes and
        // false is returned.
        if (ticket.target == WizardAttachmentTarget.Thumbnail &&
            draft.content.webpageLink == null
        ) return false
        val content = if (ticket.target == WizardAttachmentTarget.Images)
            draft.content.copy(
                imageAttachmentIds = (draft.content.imageAttachmentIds + info.id).distinct()
            )
        else draft.content.copy(
            webpageLinkJson = draft.content.webpageLink!!.deepCopy().apply {
                addProperty("thumbnailAttachmentId", info.id)
            }
        )
        edit("content", draft.copy(content = content))
        return true
    }

    // Runs one operation at a time with the generation and revision it started from.
    internal suspend fun run(block: suspend (Int, Int) -> Unit): Boolean {
        // A busy or disposed controller returns false without running the block.
        if (working || !alive) return false
        val generation = epoch
        val base = revision
        working = true
        updateState(RunStart)
        return try {
            block(generation, base)
            true
        } catch (failure: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels, although the finally block
            // still runs.
            throw failure
        } catch (failure: Throwable) {
            // Other failures are turned into a RunFailure state only when the run is still
            // current, and run returns false.
            if (isCurrent(generation)) updateState(RunFailure)
            false
        } finally {
            // After dispose or a reload the flag is not cleared; for example, a run of generation
            // 3 ending after dispose moved epoch to 4 leaves state untouched.
            if (isCurrent(generation)) {
                working = false
                updateState(RunEnd)
            }
        }
    }

    /**
     * Recomputed from the latest state on every read rather than cached.
     */
    val canConfirm: Boolean
        get() = wizardCanConfirm(
            state.campaign,
            state.preview,
            state.dirty,
            state.authorized,
            state.reviewed
        )

    private fun setState(value: ApdmWizardState) { stateHolder.value = value }
    private fun updateState(update: ApdmWizardState.() -> ApdmWizardState) {
        setState(state.update())
    }
    private fun isCurrent(generation: Int): Boolean = alive && generation == epoch
    /**
     * Editing requires an authorized user, a loaded campaign and draft, and a draft or scheduled
     * status.
     */
    private fun requireMutable(): ApdmWizardState {
        val current = state
        val source = current.campaign
        guard(
            current.authorized && source != null && current.draft != null &&
                source.status in Mutable
        ) {
            "Campaign edit access unavailable"
        }
        return current
    }
}

const val WizardReview = "review"

/**
 * Campaign statuses in which edits and attachments are allowed.
 */
internal val Mutable = setOf("draft", "scheduled")

@Composable
fun rememberApdmCampaignWizard(
    campaignId: String?,
    repository: ApdmWizardRepository? = null,
): ApdmCampaignWizardController {
    val scope = rememberCoroutineScope()
    // Keyed only on campaignId, so a new controller is created when the id changes but not when
    // only the repository argument does.
    val controller = remember(campaignId) {
        ApdmCampaignWizardController(
            repository = repository ?: ApdmWizardRepository(),
            scope = scope,
        )
    }
    // Each controller is initialized when it enters composition and disposed when it leaves or is
    // replaced, so late results of the old one are dropped.
    DisposableEffect(controller) {
        controller.initialize(campaignId)
        onDispose { controller.dispose() }
    }
    return controller
}
