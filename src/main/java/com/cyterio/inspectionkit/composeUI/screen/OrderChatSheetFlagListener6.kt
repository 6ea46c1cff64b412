/*
 * Defines a private lambda taking an enabled flag, which it never reads, so calls have no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val OrderChatSheetFlagListener6 = { enabled: Boolean -> }
