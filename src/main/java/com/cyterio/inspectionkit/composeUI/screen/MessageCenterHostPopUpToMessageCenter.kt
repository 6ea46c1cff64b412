/*
 * Navigation options block that adds popUpTo for the message_center route to any navigate call
 * that applies it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavOptionsBuilder

// 导航时回退到消息中心路由。
class MessageCenterHostPopUpToMessageCenter : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) { navigate.popUpTo("message_center") }
}
