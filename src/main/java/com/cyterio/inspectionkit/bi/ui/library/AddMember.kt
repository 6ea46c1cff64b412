/*
 * Callback for picking a store member: appends a Use grant for that member to the end of the
 * shared grants list.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDatasetPermission
import com.cyterio.inspectionkit.bi.domain.BiStoreMember

/** 点成员：以 Use 权限追加授权。 */
internal class AddMember(private val grants: MutableState<List<BiDatasetGrantInput>>) : (BiStoreMember) -> Unit {
    override fun invoke(member: BiStoreMember) {
        val current = grants.value
        // Assigns a new list instead of changing the old one, so the state holder receives a
        // different value.
        grants.value = current + BiDatasetGrantInput(memberId = member.id, permission = BiDatasetPermission.Use)
    }
}
