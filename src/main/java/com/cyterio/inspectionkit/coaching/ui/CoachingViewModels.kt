package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.data.CoachingRepository

/**
 * Shared repository, created on first use.
 */
internal val coachingRepository: CoachingRepository by lazy { CoachingRepository() }
