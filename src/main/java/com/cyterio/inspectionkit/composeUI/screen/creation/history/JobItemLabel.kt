/*
 * Gives a job item's display text: its label, else its name, else an empty string.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import com.cyterio.inspectionkit.model.HistoryJobItem

internal object JobItemLabel: Function1<HistoryJobItem, CharSequence> {
    override fun invoke(it: HistoryJobItem): CharSequence {
        return it.label ?: it.name.orEmpty()
    }
}
