package com.cyterio.inspectionkit.system

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Process-wide maintenance flag. [markUnderMaintenance] turns it on; [check]
 * reconciles with the gateway and emits on [resolved] when maintenance ends.
 * A failed check leaves the current state untouched.
 */
class SystemStatusStore(
    private val fetchMaintenance: suspend () -> Boolean,
    private val onCheckFailed: (Exception) -> Unit = {},
) {
    private val state = MutableStateFlow(false)
    val underMaintenance: StateFlow<Boolean> = state.asStateFlow()

    // Spare buffer lets tryEmit succeed without suspending. With no collectors, events are
    // dropped.
    private val resolvedEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    val resolved: SharedFlow<Unit> = resolvedEvents.asSharedFlow()

    /** Marks maintenance as on. */
    fun markUnderMaintenance() {
        state.value = true
    }

    /** Reconciles with the Gateway; on success updates the flag and emits resolved on true→false. */
    suspend fun check() {
        val maintenance = try {
            fetchMaintenance()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onCheckFailed(e)
            return
        }
        // Read before overwriting so a true→false change is detectable. false→false and false→true
        // emit nothing.
        val wasUnderMaintenance = state.value
        state.value = maintenance
        if (wasUnderMaintenance && !maintenance) {
            // tryEmit never suspends; an event is lost if all 8 buffer slots are full.
            resolvedEvents.tryEmit(Unit)
        }
    }

    companion object {
        /**
         * Created on first access and kept for the rest of the process.
         */
        val shared: SystemStatusStore by lazy {
            SystemStatusStore(
                fetchMaintenance = { SystemStatusApi.fetchMaintenance() },
                onCheckFailed = { Log.w("SystemStatus", "status check failed, keeping current state: $it") },
            )
        }
    }
}
