/*
 * Callback bound to one grant that gives a new permission to matching entries. Non-matching
 * entries keep their position and identity.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDatasetPermission

/** 切换权限：只改命中成员项的 permission。 */
internal class SetGrantPermission(
    private val grants: MutableState<List<BiDatasetGrantInput>>,
    private val grant: BiDatasetGrantInput,
) : (BiDatasetPermission) -> Unit {
    override fun invoke(permission: BiDatasetPermission) {
        // Matching uses memberId only, and the bound grant's own permission is ignored. For
        // example, bound (7, Use) called with p turns entry (7, Use) into (7, p).
        val updated = grants.value.map { item ->
            if (item.memberId == grant.memberId) BiDatasetGrantInput(
                memberId = item.memberId,
                permission = permission,
            ) else item
        }
        grants.value = (updated)
    }
}
