/*
 * Binds a suspending load to a fixed after argument and launches a new coroutine on each call, so
 * repeated calls can run concurrently.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadAfterAction(
    private val scope: CoroutineScope,
    private val load: suspend (String) -> Unit,
    private val after: String,
) : () -> Unit {
    override fun invoke() {
        scope.launch { load(after) }
    }
}
