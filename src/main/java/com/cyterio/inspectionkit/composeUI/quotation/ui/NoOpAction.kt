/*
 * A shared, stateless callback that does nothing, for slots that require a lambda.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
