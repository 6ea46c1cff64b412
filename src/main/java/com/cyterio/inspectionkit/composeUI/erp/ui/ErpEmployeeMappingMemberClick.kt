/*
 * Pairs one store member with a click callback so that calling the object passes that member on.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember

internal class ErpEmployeeMappingMemberClick(
    private val onMemberClick: (StoreMember) -> Unit,
    private val member: StoreMember,
) {
    operator fun invoke() = onMemberClick(member)
}
