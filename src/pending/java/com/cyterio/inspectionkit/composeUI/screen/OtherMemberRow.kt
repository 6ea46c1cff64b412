/*
 * Composes one row of a lazy member list: it takes the option at index, marks it checked when its
 * memberId is in selectedIds, and renders OrderChatPickerRow with a remembered OtherMemberToggle
 * as the tap handler. The toggle writes back to the same selectedIds state, so a tap flips that
 * member's selection and the row recomposes with the new checked value.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

private class OtherMemberRow(
    private val items: List<OrderChatMemberOption>,
    private val selectedIds: MutableState<Set<Int>>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        // The scope is compared only when the caller left both scope bits unset; 4 records a
        // change and 2 records none.
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skips only when dirty has 0x80, 0x10 and 0x02 set and 0x01 clear. For example, changed
        // 0x80 with unchanged scope and index gives 0x92 and skips, while a changed index gives
        // 0xA2, which masks to 0x82 and recomposes.
        if (dirty and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            val member = items[index]
            val checked = selectedIds.value.contains(member.contact.memberId)
            // Reuse the toggle callback unless the selection state or the option changed.
            composer.startReplaceableGroup(144876527)
            val invalid = composer.changed(selectedIds) or composer.changed(member)
            var onToggle = composer.rememberedValue()
            if (invalid || onToggle === Composer.Empty) {
                onToggle = OtherMemberToggle(member, selectedIds)
                composer.updateRememberedValue(onToggle)
            }
            composer.endReplaceableGroup()
            OrderChatPickerRow(
                member = member.contact,
                checked = checked,
                onToggle = onToggle as () -> Unit,
                composer = composer,
                changed = 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
