/*
 * Applies single edits to a field draft, then reduces the edited drafts to overrides against the
 * original schema. biRoleFits and biConformedKeyFits decide which role and conformed key suit a
 * field type. editBiColumn uses them to repair or ignore incompatible edits, then keeps defaultAgg
 * only for measures. biColumnOverrides matches each edited column to the original with the same
 * key and emits only the properties that changed, with explicit clear flags.
 */
package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.domain.BiAggregation
import com.cyterio.inspectionkit.bi.domain.BiColumnOverride
import com.cyterio.inspectionkit.bi.domain.BiConformedKey
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumn
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumnRole
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiFieldType
import com.cyterio.inspectionkit.bi.domain.biDisplayFormatFitting

/**
 * Used both to ignore a Role edit that does not fit and to pick a replacement role after a Type
 * edit.
 */
internal fun biRoleFits(role: BiDatasetColumnRole, type: BiFieldType): Boolean = when (role) {
    BiDatasetColumnRole.Dimension -> true
    BiDatasetColumnRole.Measure -> type == BiFieldType.Number
    BiDatasetColumnRole.Time -> type == BiFieldType.Date || type == BiFieldType.Datetime
}

/**
 * Takes a non-null key, so callers must handle clearing the key themselves.
 */
internal fun biConformedKeyFits(key: BiConformedKey, type: BiFieldType): Boolean = when (key) {
    BiConformedKey.Date -> type == BiFieldType.Date || type == BiFieldType.Datetime
    else -> type == BiFieldType.String
}

/**
 * 编辑一个字段草稿。不合适的第二个属性会由系统按原语义修正，不让用户进入需要修错的状态。
 */
internal fun editBiColumn(column: BiDatasetColumn, change: BiColumnChange): BiDatasetColumn {
    val next = when (change) {
        is BiColumnChange.Label -> column.copy(label = change.value)
        is BiColumnChange.Type -> {
            val typed = column.copy(type = change.value)
            // Keep the role if it still fits; otherwise use Time for date types, else Dimension,
            // which fits every type. For example, a Measure changed to Date becomes Time, and
            // changed to String becomes Dimension.
            val role = if (biRoleFits(typed.role, typed.type)) {
                typed.role
            } else if (biRoleFits(BiDatasetColumnRole.Time, typed.type)) {
                BiDatasetColumnRole.Time
            } else {
                BiDatasetColumnRole.Dimension
            }
            // A conformed key that no longer fits the new type is dropped, not kept.
            typed.copy(
                role = role,
                conformedKey = typed.conformedKey?.takeIf { biConformedKeyFits(it, typed.type) },
            )
        }
        is BiColumnChange.Role -> if (biRoleFits(change.value, column.type)) {
            column.copy(role = change.value)
        } else {
            column
        }
        is BiColumnChange.Format -> column.copy(format = change.value)
        is BiColumnChange.ConformedKey -> when {
            change.value == null -> column.copy(conformedKey = null)
            biConformedKeyFits(change.value, column.type) -> column.copy(conformedKey = change.value)
            else -> column
        }
    }
    // Runs after every change. A measure keeps its aggregation or gets Sum, and any other role
    // loses it, so changing a Measure to Dimension and back resets it to Sum.
    return if (next.role == BiDatasetColumnRole.Measure) {
        next.copy(defaultAgg = next.defaultAgg ?: BiAggregation.Sum)
    } else {
        next.copy(defaultAgg = null)
    }
}

/**
 * Only these five fields are compared, and a null compact counts as false.
 */
private fun formatKey(format: BiDisplayFormat?) = format?.let {
    listOf(it.kind, it.decimals, it.compact == true, it.unit, it.emptyAs)
}

private fun sameFormat(a: BiDisplayFormat?, b: BiDisplayFormat?): Boolean =
    formatKey(a) == formatKey(b)

/**
 * An empty list counts as complete.
 */
internal fun biColumnsComplete(columns: List<BiDatasetColumn>): Boolean =
    columns.all { it.label.isNotBlank() }

/**
 * 比较字段草稿与原始 schema，只输出变化项。
 */
internal fun biColumnOverrides(
    original: List<BiDatasetColumn>,
    edited: List<BiDatasetColumn>,
): List<BiColumnOverride> = edited.mapNotNull { column ->
    val base = original.firstOrNull { it.key == column.key }
        ?: return@mapNotNull null
    // A blank label never produces an override, and whitespace is trimmed before comparing with
    // the base label.
    val label = column.label.trim()
        .takeIf { it.isNotEmpty() && it != base.label }
    val type = column.type.takeIf { it != base.type }
    val role = column.role.takeIf { it != base.role }
    // A null aggregation is never emitted, so clearing defaultAgg alone does not count as a
    // change.
    val defaultAgg = column.defaultAgg
        .takeIf { it != null && it != base.defaultAgg }
    // Formats count only for measures. A non-measure column is treated as having no format, and a
    // blank unit becomes null before biDisplayFormatFitting.
    val format = column.takeIf { it.role == BiDatasetColumnRole.Measure }
        ?.format
        ?.let { it.copy(unit = it.unit?.trim()?.takeIf(String::isNotEmpty)) }
        ?.let(::biDisplayFormatFitting)
    // The original is filtered the same way, so a format on a non-measure original counts as no
    // format.
    val previousFormat = base.takeIf { it.role == BiDatasetColumnRole.Measure }
        ?.format
    // Example: removing the format of a measure gives null against a non-null previous format, so
    // the override sets clearFormat to true.
    val formatChanged = !sameFormat(format, previousFormat)
    val conformedKeyChanged = column.conformedKey != base.conformedKey
    // The clear flags separate a null that means remove from a null that means unchanged.
    val override = BiColumnOverride(
        key = column.key,
        label = label,
        type = type,
        role = role,
        defaultAgg = defaultAgg,
        format = if (formatChanged) format else null,
        clearFormat = formatChanged && format == null,
        conformedKey = if (conformedKeyChanged) column.conformedKey else null,
        clearConformedKey = conformedKeyChanged && column.conformedKey == null,
    )
    // Columns with no difference yield null and mapNotNull drops them, as it does edited columns
    // with no original of the same key.
    override.takeIf {
        label != null
            || type != null
            || role != null
            || defaultAgg != null
            || formatChanged
            || conformedKeyChanged
    }
}
