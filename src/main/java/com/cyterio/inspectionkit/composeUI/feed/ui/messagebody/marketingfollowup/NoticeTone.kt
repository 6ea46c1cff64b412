/*
 * Chooses a NoticeLine's style. Danger adds a warning icon, a danger colour and an announcement.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

internal enum class NoticeTone { Info, Danger }
