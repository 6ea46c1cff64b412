/*
 * Maps a block-reason code to its label from ApdmBlockReasonLabels, falling back to the raw code.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.domain.ApdmBlockReasonLabels

internal object CustomerDetailLabel : (String) -> CharSequence {
    override fun invoke(reason: String): CharSequence = ApdmBlockReasonLabels[reason] ?: reason
}
