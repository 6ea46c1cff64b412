/*
 * Holds a private callback that accepts a Boolean flag, ignores it, and returns nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val OrderChatSheetFlagListener5 = { enabled: Boolean -> }
