/*
 * Labels a profile area by returning its name property as text.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingProfileArea

private object ProfileAreaLabel : (CoachingProfileArea) -> CharSequence {
    override fun invoke(area: CoachingProfileArea): CharSequence = area.name
}
