/*
 * Callback taking answers as a map from String keys to Int values and passing controller.launch a
 * suspend action that holds that same map.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportController

internal class ImportDetailPanelSubmitAnswers(
    private val controller: ApdmImportController,
) : Function1<Map<String, Int>, Unit> {
    override fun invoke(answers: Map<String, Int>) {
        controller.launch(ImportDetailPanelSubmitAnswersLambda(answers))
    }
}
