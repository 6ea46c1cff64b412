/*
 * Holds the template key to create from, plus an optional subject member id.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiCreateFromTemplateRequest(
    val templateKey: BiTemplateKey,
    val subjectMemberId: Long? = null,
)
