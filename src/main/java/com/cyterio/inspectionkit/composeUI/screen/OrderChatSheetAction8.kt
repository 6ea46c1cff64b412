/*
 * Holds a private no-argument callback whose body does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val OrderChatSheetAction8 = { }
