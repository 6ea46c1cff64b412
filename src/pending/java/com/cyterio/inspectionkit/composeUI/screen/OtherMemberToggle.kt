/*
 * Flips the option's memberId in the shared selection by replacing selectedIds.value with the
 * toggled set.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

internal class OtherMemberToggle(
    private val option: OrderChatMemberOption,
    private val selectedIds: MutableState<Set<Int>>
) : Function0<Unit> {
    override fun invoke() {
        selectedIds.value = selectedIds.value.toggle(option.contact.memberId)
    }
}
