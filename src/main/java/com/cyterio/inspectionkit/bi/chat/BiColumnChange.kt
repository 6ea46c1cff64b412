/*
 * Five kinds of edit to one field draft, each carrying the new value. editBiColumn applies them,
 * and the nullable Format and ConformedKey values let an edit clear that property.
 */
package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.domain.BiConformedKey
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumnRole
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiFieldType

/** 对单个字段草稿的一次编辑。 */
sealed class BiColumnChange {
    data class Label(val value: String) : BiColumnChange()
    data class Type(val value: BiFieldType) : BiColumnChange()
    data class Role(val value: BiDatasetColumnRole) : BiColumnChange()
    data class Format(val value: BiDisplayFormat?) : BiColumnChange()
    data class ConformedKey(val value: BiConformedKey?) : BiColumnChange()
}
