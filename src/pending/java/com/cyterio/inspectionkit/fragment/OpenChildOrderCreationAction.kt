/*
 * Navigates to the childOrderCreation destination with a Bundle carrying OrderActionType.update's
 * code under "viewType".
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.types.OrderActionType

internal class OpenChildOrderCreationAction(
    private val fragment: TaskDetailFragment
) : () -> Unit {

    override fun invoke() {
        fragment.customNavigate(R.id.childOrderCreation, Bundle().apply {
            // The key must match the one the destination reads, because a mismatched key yields no
            // value there.
            putString("viewType", OrderActionType.update.code)
        })
    }
}
