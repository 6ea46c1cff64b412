/*
 * Maps a raw role code to the text CoachingCopy.roleName returns.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCopy

object RoleNameFormatter : (String) -> CharSequence by { CoachingCopy.roleName(it) }
