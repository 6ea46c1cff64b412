/*
 * Turns raw editor input into structured query pieces or validation results: filter text, picked
 * codes, rolling and absolute window fields, sort clicks and limit text. Filter operators are
 * first narrowed per field by biFilterOpsFor. Fields with value labels then go through picking
 * (biTogglePickedCode, then biCodedFilterFromPick), and all other fields go through
 * biFilterFromForm. Window inputs return BiRangeInput: Empty for blank text, Invalid with a
 * message, or Ok with a range. The sort and limit helpers return new values and leave the passed
 * query unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiFieldType
import com.cyterio.inspectionkit.bi.domain.BiFilter
import com.cyterio.inspectionkit.bi.domain.BiFilterOp
import com.cyterio.inspectionkit.bi.domain.BiSort
import com.cyterio.inspectionkit.bi.domain.BiSortDirection
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.domain.chart.kBiRollingUnitLabels
import com.cyterio.inspectionkit.bi.domain.kBiMaxRollingCount

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeParseException
import org.threeten.bp.temporal.ChronoUnit

/**
 * 探索编辑器查询编辑的横切细节——跨步骤共享的小单元。
 */

/** 字段带值标签 → 枚举字段；这类字段只暴露枚举操作符。 */
fun isBiCodedField(field: BiCatalogField): Boolean = !field.valueLabels.isNullOrEmpty()

/** 枚举字段暴露的过滤操作符。 */
private val kBiCodedFilterOps = listOf(BiFilterOp.In, BiFilterOp.NotIn, BiFilterOp.Eq, BiFilterOp.Neq)

/** 按字段类型裁剪可用操作符：枚举→固定集；数值→比较；布尔→等值；文本→等值/包含/列举；其余→等值/区间。 */
fun biFilterOpsFor(field: BiCatalogField): List<BiFilterOp> {
  // Value labels take precedence over the declared type, so a coded numeric field offers only
  // In/NotIn/Eq/Neq and never Gt/Lt.
  if (isBiCodedField(field)) return kBiCodedFilterOps
  return when (field.type) {
    BiFieldType.Number -> listOf(BiFilterOp.Eq, BiFilterOp.Neq, BiFilterOp.Gt, BiFilterOp.Gte, BiFilterOp.Lt, BiFilterOp.Lte)
    BiFieldType.Boolean -> listOf(BiFilterOp.Eq)
    BiFieldType.String -> listOf(BiFilterOp.Eq, BiFilterOp.Neq, BiFilterOp.Contains, BiFilterOp.In, BiFilterOp.NotIn)
    else -> listOf(BiFilterOp.Eq, BiFilterOp.Gte, BiFilterOp.Lte)
  }
}

/**
 * 表单输入 → 结构化过滤（自由值字段）。
 *
 * 列举类用全角或半角逗号、顿号分隔；数值解析失败 → null。
 * 枚举字段走 [biCodedFilterFromPick]，不经此。
 */
fun biFilterFromForm(field: BiCatalogField, op: BiFilterOp, text: String): BiFilter? {
  val t = text.trim()
  if (t.isEmpty()) return null
  val numeric = field.type == BiFieldType.Number
  /** 数值字段转为有限数；非数值字段直接返文本。 */
  fun scalar(s: String): Any? = if (numeric) {
    s.toDoubleOrNull()?.takeUnless { it.isInfinite() || it.isNaN() }
  } else {
    s
  }
  return when (op) {
    BiFilterOp.In, BiFilterOp.NotIn -> {
      // Example on a number field: "1, 2，,3" becomes 1.0, 2.0, 3.0, and the blank piece is
      // dropped. A single unparsable piece such as "x" makes the whole filter null instead of
      // being skipped.
      val parts = t.split(Regex("[,，、]"))
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .map { scalar(it) }
      if (parts.isEmpty() || parts.any { it == null }) null else BiFilter.InList(field.key, op, parts.filterNotNull())
    }
    BiFilterOp.Contains -> BiFilter.Contains(field.key, t)
    BiFilterOp.Eq, BiFilterOp.Neq, BiFilterOp.Gt, BiFilterOp.Gte, BiFilterOp.Lt, BiFilterOp.Lte ->
      // Boolean 字段的值类型按字段走（不靠操作符猜）
      if (field.type == BiFieldType.Boolean) {
        // Any non-blank text other than the two accepted spellings yields false, so a boolean
        // comparison is never null here.
        BiFilter.Comparison(field.key, op, t == "是" || t == "true")
      } else {
        // Null when numeric text does not parse or overflows to infinity, e.g. "1e999".
        scalar(t)?.let { BiFilter.Comparison(field.key, op, it) }
      }
    else -> null
  }
}

/**
 * 枚举字段的候选勾选 → 结构化过滤。空集 → null；
 * 等值/不等值候选 >1 不成形；码值按字段类型转（数值字段转有限数，否则文本）。
 */
fun biCodedFilterFromPick(field: BiCatalogField, op: BiFilterOp, codes: List<String>): BiFilter? {
  if (codes.isEmpty()) return null
  // Eq/Neq need exactly one code; biTogglePickedCode keeps these ops at one pick at most.
  if ((op == BiFilterOp.Eq || op == BiFilterOp.Neq) && codes.size != 1) return null
  val typed = codes.map { code ->
    if (field.type == BiFieldType.Number) {
      // This return exits biCodedFilterFromPick itself, not just the lambda, so one non-numeric
      // code rejects the whole pick.
      code.toDoubleOrNull()?.takeIf { it.isFinite() } ?: return null
    } else {
      code
    }
  }
  return when (op) {
    BiFilterOp.In, BiFilterOp.NotIn -> BiFilter.InList(field.key, op, typed)
    BiFilterOp.Eq, BiFilterOp.Neq -> BiFilter.Comparison(field.key, op, typed.first())
    else -> null
  }
}

/** 枚举字段候选勾选的切换：等值/不等值是单选（再点已选 = 取消），其余多选。 */
fun biTogglePickedCode(op: BiFilterOp, codes: List<String>, code: String): List<String> =
  when {
    // Removal is checked first, so clicking an already picked code deselects it under every op.
    code in codes -> codes - code
    op == BiFilterOp.Eq || op == BiFilterOp.Neq -> listOf(code)
    else -> codes + code
  }

/** 滚动窗口输入 → [BiTimeRange]（校验：正整数 + 粒度上限）。 */
fun biRollingInput(countText: String, unit: BiTimeGrain, includeCurrent: Boolean): BiRangeInput {
  val trimmed = countText.trim()
  if (trimmed.isEmpty()) return BiRangeInput.Empty
  // getValue throws if the unit has no entry in kBiMaxRollingCount.
  val max = kBiMaxRollingCount.getValue(unit)
  // The digit-only check rejects signs and spaces such as "+3". Digit strings too large for Int
  // still give null and land in the invalid branch.
  val count = if (trimmed.all { it.isDigit() }) trimmed.toIntOrNull() else null
  return when {
    count == null || count < 1 -> BiRangeInput.Invalid("请输入一个正整数")
    count > max -> BiRangeInput.Invalid("最多 $max ${kBiRollingUnitLabels.getValue(unit)}")
    else -> BiRangeInput.Ok(BiTimeRange.Rolling(unit, count, includeCurrent))
  }
}

/** 绝对窗上限：十年。 */
private const val kMaxAbsoluteDays = 3660

private fun dateOf(s: String): LocalDate? {
  // The shape check runs first; the round trip below then drops any text the parser accepts but
  // prints differently.
  if (!Regex("^\\d{4}-\\d{2}-\\d{2}$").matches(s)) return null
  return try {
    // 往返校验：解析结果再格式化后须与原文一致才算合法日期。
    LocalDate.parse(s).takeIf { it.toString() == s }
  } catch (_: DateTimeParseException) {
    null
  }
}

/** 绝对窗输入 → [BiTimeRange]（格式 / 起不晚于止 / 十年上限，三道校验）。 */
fun biAbsoluteInput(fromText: String, toText: String): BiRangeInput {
  val from = fromText.trim()
  val to = toText.trim()
  if (from.isEmpty() || to.isEmpty()) return BiRangeInput.Empty
  val fromDate = dateOf(from)
  val toDate = dateOf(to)
  return when {
    fromDate == null || toDate == null -> BiRangeInput.Invalid("日期格式为 2026-01-31")
    // Plain string comparison is enough here because both texts passed the fixed yyyy-MM-dd shape,
    // whose lexicographic order matches date order.
    from > to -> BiRangeInput.Invalid("开始日期不能晚于结束日期")
    // Both ends are counted, so equal dates give 1 day; a span of 3660 days passes and 3661 fails.
    ChronoUnit.DAYS.between(fromDate, toDate) + 1 > kMaxAbsoluteDays -> BiRangeInput.Invalid("时间跨度最多十年")
    else -> BiRangeInput.Ok(BiTimeRange.Absolute(from, to))
  }
}

/** 列排序循环：未排 → 降序 → 升序 → 未排。 */
fun biCycleSort(query: BiEditorQuery, key: String): BiEditorQuery {
  val s = query.sort.firstOrNull()
  return when {
    // Only the first sort entry is inspected. Clicking another column, or clicking when there is
    // no sort, replaces the whole list with one descending sort on that key.
    s?.key != key -> query.copy(sort = listOf(BiSort(key, BiSortDirection.Desc)))
    s.dir == BiSortDirection.Desc -> query.copy(sort = listOf(BiSort(key, BiSortDirection.Asc)))
    else -> query.copy(sort = emptyList())
  }
}

/** 行数文本 → 合法 limit（1..1000）；无合法值 → null。 */
fun biLimitOfText(text: String): Int? = text.filter { it.isDigit() }.take(9).toIntOrNull()?.coerceIn(1, 1000)
