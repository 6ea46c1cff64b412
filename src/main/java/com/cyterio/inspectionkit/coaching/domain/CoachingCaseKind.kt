package com.cyterio.inspectionkit.coaching.domain

/**
 * The kind of a case.
 */
object CoachingCaseKind {
    /**
     * There are three kinds as plain strings, with no `all` list here.
     */
    const val Story = "story"
    const val System = "system"
    const val Organization = "organization"
}
