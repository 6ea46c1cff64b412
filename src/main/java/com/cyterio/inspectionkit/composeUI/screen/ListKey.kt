/*
 * Turns a per-option key function into an index lookup by applying key to items[index].
 */
package com.cyterio.inspectionkit.composeUI.screen

private class ListKey(
    private val key: Function1<OrderChatMemberOption, Any>,
    private val items: List<OrderChatMemberOption>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
