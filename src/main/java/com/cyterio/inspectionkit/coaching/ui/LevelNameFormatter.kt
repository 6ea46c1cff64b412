/*
 * Maps a level number to the text CoachingCopy.levelName returns.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCopy

object LevelNameFormatter : (Int) -> CharSequence by { CoachingCopy.levelName(it) }
