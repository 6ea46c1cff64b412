/*
 * A member, by numeric id and name, offered as a template subject.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiTemplateSubjectOption(val memberId: Long, val name: String)
