/*
 * Suspends to fetch store members from the given sharing source, returned unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import com.cyterio.inspectionkit.bi.domain.BiStoreMember

internal suspend fun loadMembers(source: BiSharingSource): List<BiStoreMember> = source.members()
