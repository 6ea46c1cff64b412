/*
 * Applies accessibility semantics to a chip, using the on flag captured when the object is built.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription

/**
 * 勾选芯片的无障碍语义（角色 = 复选框、描述 = 已选/未选）。
 */
private class ToggleChipSemantics(private val on: Boolean) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.role = Role.Checkbox
    // The flag is fixed per instance, so reflecting a changed selection takes a new
    // ToggleChipSemantics.
    receiver.stateDescription = if (on) "已选" else "未选"
  }
}
