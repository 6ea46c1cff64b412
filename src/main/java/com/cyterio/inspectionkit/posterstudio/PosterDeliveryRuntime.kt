/*
 * Holds one app-wide coroutine scope, created on first use, running on the main dispatcher under a
 * supervisor job.
 */
package com.cyterio.inspectionkit.posterstudio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object PosterDeliveryRuntime {
    val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }
}
