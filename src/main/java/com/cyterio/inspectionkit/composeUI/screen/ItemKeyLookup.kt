/*
 * Turns a key function that takes a member into a lookup by index, reading the member at that
 * index from a fixed list.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal class ItemKeyLookup(
    private val key: (ChatDetailMember) -> Any,
    private val items: List<ChatDetailMember>,
) : (Int) -> Any { override fun invoke(index: Int): Any = key(items[index]) }
