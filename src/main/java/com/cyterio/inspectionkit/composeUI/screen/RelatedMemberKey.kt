/*
 * Keys an option as "related-" plus its memberId, so 7 becomes "related-7", apart from the
 * "other-" keys.
 */
package com.cyterio.inspectionkit.composeUI.screen

private object RelatedMemberKey : Function1<OrderChatMemberOption, Any> {
    override fun invoke(item: OrderChatMemberOption): Any {
        return "related-${item.contact.memberId}"
    }
}
