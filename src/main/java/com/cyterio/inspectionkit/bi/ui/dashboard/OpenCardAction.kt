/*
 * Callback that passes its captured card's id to the open-card handler.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.bi.domain.BiCardView

private class OpenCardAction(private val onOpenCard: (String) -> Unit, private val card: BiCardView) : () -> Unit {
    override fun invoke() = onOpenCard(card.id)
}
