/*
 * Binds a fixed value to a toggle callback, giving a no-argument click handler.
 */
package com.cyterio.inspectionkit.coaching.ui

private class ToggleChipClickAction<T>(private val onToggle: (T?) -> Unit, private val value: T?) : () -> Unit {
  fun toggle() = onToggle(value)
  override fun invoke() = toggle()
}
