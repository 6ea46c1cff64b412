package com.cyterio.inspectionkit.apdm.ui.imports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Composable
internal fun rememberApdmImport(
    id: String,
    repository: ApdmImportRepository = remember { ApdmImportRepository() },
): ApdmImportController {
    // Keyed on id only: a new id gets a fresh controller, and SupervisorJob stops one failed
    // launch from cancelling the others.
    val controller = remember(id) {
        ApdmImportController(
            repository = repository,
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
            initialImportId = id,
        )
    }
    // Disposes the old controller when id changes or on leaving composition.
    DisposableEffect(controller) {
        onDispose { controller.dispose() }
    }
    return controller
}
