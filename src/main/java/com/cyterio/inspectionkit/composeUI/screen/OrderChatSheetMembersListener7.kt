/*
 * Holds a private callback taking a list of ChatDetailMember values, which it ignores entirely.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val OrderChatSheetMembersListener7 = { it: List<ChatDetailMember> -> }
