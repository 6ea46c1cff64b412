package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.cyterio.inspectionkit.apdm.data.ApdmWizardRepository

const val WizardReview = "review"

internal val Mutable = setOf("draft", "scheduled")

@Composable
fun rememberApdmCampaignWizard(
    campaignId: String,
    repository: ApdmWizardRepository? = null,
): ApdmCampaignWizardController {
    val scope = rememberCoroutineScope()
    // Keyed only on campaignId, so a different repository argument is ignored until the id
    // changes.
    val controller = remember(campaignId) {
        ApdmCampaignWizardController(
            repository = repository ?: ApdmWizardRepository(),
            scope = scope,
        )
    }
    // Keyed on controller: each new controller is initialized once, and the replaced one is
    // disposed.
    DisposableEffect(controller) {
        controller.initialize(campaignId)
        onDispose { controller.dispose() }
    }
    return controller
}
