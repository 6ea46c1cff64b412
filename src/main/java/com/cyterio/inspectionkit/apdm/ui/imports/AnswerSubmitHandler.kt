/*
 * Lets a non-suspending caller submit answers by launching the controller's answer on the
 * controller's scope.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

internal class AnswerSubmitHandler(
    private val controller: ApdmImportController,
) : (Map<String, Int>) -> Unit {
    override fun invoke(value: Map<String, Int>) {
        controller.launch { answer(value) }
    }
}
