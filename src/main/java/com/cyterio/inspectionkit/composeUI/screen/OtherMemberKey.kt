/*
 * Keys an option as "other-" plus its memberId, so memberId 7 becomes "other-7".
 */
package com.cyterio.inspectionkit.composeUI.screen

private object OtherMemberKey : Function1<OrderChatMemberOption, Any> {
    override fun invoke(item: OrderChatMemberOption): Any {
        return "other-${item.contact.memberId}"
    }
}
