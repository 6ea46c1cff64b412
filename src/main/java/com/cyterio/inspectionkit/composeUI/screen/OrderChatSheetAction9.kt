/*
 * Defines a private, file-level lambda that takes no arguments and performs no work.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val OrderChatSheetAction9 = { }
