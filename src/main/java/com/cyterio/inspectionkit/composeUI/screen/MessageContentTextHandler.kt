/*
 * A private no-op handler that takes a string and discards it.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val MessageContentTextHandler: (String) -> Unit = {}
