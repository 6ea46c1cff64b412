/*
 * Singleton handler that takes a UIMedia, ignores it and returns Unit.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.model.UIMedia

private object NoOpMediaHandler : (UIMedia) -> Unit {
    override fun invoke(it: UIMedia) = Unit
}
