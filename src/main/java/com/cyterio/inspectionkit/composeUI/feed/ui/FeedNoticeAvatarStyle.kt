/*
 * Lists the avatar variants a feed notice row can be drawn with.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

enum class FeedNoticeAvatarStyle {
    Logo,
    Notice,
    Maintenance,
    Account,
    Rewards,
    System
}
