/*
 * Builds a LazyListScope block that emits one MemberPickerRow per user, keyed by memberStableKey
 * so each row keeps its state when the list is filtered or reordered.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.cyterio.inspectionkit.model.User

/**
 * memberStableKey must differ for every user, since duplicate keys make the lazy list throw.
 */
private fun MemberPickerListContent(
    filteredMembers: List<User>,
    onMemberClick: (User) -> Unit
): LazyListScope.() -> Unit = {
    items(
        items = filteredMembers,
        key = { it.memberStableKey() }
    ) { member ->
        MemberPickerRow(
            member = member,
            onClick = { onMemberClick(member) }
        )
    }
}
