/*
 * Each member grid cell is a member, an add control or a remove control.
 */
package com.cyterio.inspectionkit.composeUI.screen

private sealed interface MemberGridCell {
    data class Member(val member: ChatDetailMember) : MemberGridCell
    data object Add : MemberGridCell
    data object Remove : MemberGridCell
}
