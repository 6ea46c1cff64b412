/*
 * Maps a level number to display text by delegating to CoachingCopy.levelName.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCopy

private object LevelNameFunction : (Int) -> CharSequence {
  override fun invoke(level: Int): CharSequence = CoachingCopy.levelName(level)
}
