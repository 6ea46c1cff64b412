package com.cyterio.inspectionkit.apdm.data

import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The one chokepoint every scoped APDM call goes through. A completed result
 * is rejected if the scope generation moved while it was in flight, so
 * pre-switch response bodies never reach any state holder. Dispatches to IO.
 */
internal suspend fun <T> scoped(block: suspend () -> T): T {
    // Read before dispatch, so a switch during the request is caught on return.
    val generationAtCall = ApdmScopeStore.generation
    val result = withContext(Dispatchers.IO) { block() }
    // Checked only after block returns, so any side effects of the call have already happened when
    // this throws.
    if (!ApdmScopeStore.isCurrent(generationAtCall)) throw ApdmScopeChangedException()
    return result
}
