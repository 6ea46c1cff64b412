/*
 * Index-based content-type lookup that applies contentType to items[index] for the option list it
 * holds.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class OtherListContentType(
    private val contentType: Function1<OrderChatMemberOption, Any?>,
    private val items: List<OrderChatMemberOption>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
