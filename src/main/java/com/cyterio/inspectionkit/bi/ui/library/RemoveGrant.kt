/*
 * Callback bound to one grant. It removes every entry with that grant's memberId from the shared
 * list, whatever the entry's permission.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput

/** 点移除：过滤掉该成员项。 */
internal class RemoveGrant(
    private val grants: MutableState<List<BiDatasetGrantInput>>,
    private val grant: BiDatasetGrantInput,
) : () -> Unit {
    override fun invoke() {
        // If the member is already gone, the new list is equal to the old one.
        grants.value = (grants.value.filter { it.memberId != grant.memberId })
    }
}
