/*
 * Member inputs for room requests, where each subtype fixes its type tag to org_member or
 * customer.
 */
package com.cyterio.inspectionkit.network.chat

sealed class ChatRoomMemberInputRequest(open val type: String) {

    data class OrgMember(val memberId: Int) : ChatRoomMemberInputRequest("org_member")

    data class Customer(val platformUserId: String) : ChatRoomMemberInputRequest("customer")
}
