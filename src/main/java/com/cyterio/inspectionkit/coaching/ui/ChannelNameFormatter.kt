package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCopy

/**
 * Turns a raw channel code into a user-facing label.
 */
object ChannelNameFormatter : (String) -> CharSequence by { CoachingCopy.channelName(it) }
