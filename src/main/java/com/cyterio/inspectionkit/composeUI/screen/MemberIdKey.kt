/*
 * Gives each chat member its id as its lazy list key.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val MemberIdKey: (ChatDetailMember) -> Any = { it.id }
