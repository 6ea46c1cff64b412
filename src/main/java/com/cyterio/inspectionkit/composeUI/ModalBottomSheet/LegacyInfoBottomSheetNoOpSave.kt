/*
 * A singleton callback that accepts an UnsolvedPayload and ignores it, so calling it has no
 * effect.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.model.UnsolvedPayload

private object LegacyInfoBottomSheetNoOpSave : (UnsolvedPayload) -> Unit {
    override fun invoke(it: UnsolvedPayload) = Unit
}
