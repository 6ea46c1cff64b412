package com.cyterio.inspectionkit.network.ai

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import com.cyterio.inspectionkit.composeUI.AiAssistantOverlayInstaller
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.IdentityHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.jvm.JvmStatic

/**
 * Tracks a single active page; the most recently focused owner replaces any earlier one.
 */
object AiContextManager {
    private const val TAG = "AiContextManager"

    private val supportedPages = setOf(
        "task_list",
        "history_list",
        "inbox",
        "maintenance_plans",
        "leads_center",
        "reservations_center",
        "task_detail",
        "pre_inspection",
        "inspection",
        "construction_job",
        "delivery_check",
        "service_record",
        "report",
    )

    private data class ActivePage(
        val owner: Any,
        val provider: AiPageContextProvider,
    )

    @Volatile
    private var activePage: ActivePage? = null

    private val _activeContext = MutableStateFlow<AiActiveContext?>(null)
    val activeContext: StateFlow<AiActiveContext?> = _activeContext.asStateFlow()

    private val _accountGeneration = MutableStateFlow(0L)
    val accountGeneration: StateFlow<Long> = _accountGeneration.asStateFlow()

    // Who wants the AI button hidden. IdentityHashMap: token -> owner, so two live owners that
    // compare equal can't collide into one entry. The owner is kept because closing the token is
    // anonymous; surfacing the owner set lets callers see who is suppressing the button.
    // Empty unless a page deliberately suppresses the button.
    private val suppressions = IdentityHashMap<Any, Any>()
    private val _suppressedOwners = MutableStateFlow<List<Any>>(emptyList())
    val suppressedOwners: StateFlow<List<Any>> = _suppressedOwners.asStateFlow()

    /**
     * Hide the floating AI button for [owner] until the returned token is closed. Multiple owners
     * stack; the button is hidden while any are live. Symmetric by construction: close the token you
     * got, no balancing count to mismatch. [owner] is used only for diagnostics, so pass the
     * page/screen object, not a generated label.
     */
    fun suppressButton(owner: Any): AutoCloseable {
        // A fresh object per call keeps each token distinct, even for the same owner; closing a
        // token twice does nothing.
        val token = Object()
        suppressions[token] = owner
        _suppressedOwners.value = suppressions.values.toList()
        return AutoCloseable {
            suppressions.remove(token)
            _suppressedOwners.value = suppressions.values.toList()
        }
    }

    fun onAccountChanged() {
        // Collectors can compare generations to drop state built under the previous account.
        _accountGeneration.value += 1
    }

    internal val lifecycleObservers =
        IdentityHashMap<LifecycleOwner, androidx.lifecycle.DefaultLifecycleObserver>()

    fun bind(
        owner: LifecycleOwner,
        pageContextProvider: AiPageContextProvider,
    ) {
        // Rebinding the same owner detaches its old observer first, so focus never fires twice per
        // resume.
        val previous = lifecycleObservers.remove(owner)
        if (previous != null) owner.lifecycle.removeObserver(previous)
        val observer =
            object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    // A bound activity gets the floating assistant button once its content is set
                    // (setContent reuses a ComposeView found first in the content root); the installer skips repeats.
                    (owner as? AppCompatActivity)?.let(AiAssistantOverlayInstaller::install)
                    onPageFocused(owner, pageContextProvider)
                }

                // Blurs on stop, not pause, so a paused but still visible page keeps its context.
                override fun onStop(owner: LifecycleOwner) {
                    onPageBlurred(owner)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    onPageBlurred(owner)
                    // Drops the map entry on destroy so the owner is not held after its lifecycle
                    // ends.
                    lifecycleObservers.remove(owner)
                    owner.lifecycle.removeObserver(this)
                }
            }
        lifecycleObservers[owner] = observer
        owner.lifecycle.addObserver(observer)
        // If the page is ALREADY RESUMED when we bind, the RESUMED transition has
        // already fired and observer.onResume will never come — so focus the page now.
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onPageFocused(owner, pageContextProvider)
        }
    }

    @JvmStatic
    fun onPageFocused(
        owner: Any,
        pageContextProvider: AiPageContextProvider,
    ) {
        val page = ActivePage(owner, pageContextProvider)
        activePage = page
        log("focus owner=${owner.javaClass.simpleName}")
        publishContext(page)
    }

    @JvmStatic
    fun refresh(owner: Any) {
        // A refresh from an owner that is no longer active is ignored.
        val page = activePage?.takeIf { it.owner === owner } ?: return
        publishContext(page)
    }

    @JvmStatic
    fun onPageBlurred(owner: Any) {
        val page = activePage ?: return
        // Identity check: a late blur from an older page must not clear the newer page's context.
        if (page.owner !== owner) return
        activePage = null
        _activeContext.value = null
        log("blur owner=${owner.javaClass.simpleName}")
    }

    fun currentPageContext(): AiPageContext? = resolveContext(activePage)

    /**
     * A null provider result or a page outside supportedPages resolves to null.
     */
    private fun resolveContext(page: ActivePage?): AiPageContext? =
        page
            ?.provider
            ?.get()
            ?.takeIf { it.page in supportedPages }

    private fun publishContext(page: ActivePage) {
        val context = resolveContext(page)
        // Published even when context is null, so collectors still see which owner is active, with
        // nothing to show.
        _activeContext.value = AiActiveContext(page.owner, context)
        log("refresh owner=${page.owner.javaClass.simpleName}, page=${context?.page}, visible=${context != null}")
    }

    private fun log(message: String) {
    }
}
