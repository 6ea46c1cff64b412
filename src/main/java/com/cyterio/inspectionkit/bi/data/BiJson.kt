/*
 * Converts between Gson JSON trees and the BI domain model, in both directions. Decoders read each
 * JsonObject through private typed accessors (str, num, int, long, bool, obj, arr and their opt
 * forms). These accessors treat JSON null as absent and throw BiDecodeException naming the key
 * when a required value is missing or has the wrong type. Enum strings go through enumOf, which
 * raises the same exception for unrecognised values, while cosmetic enums and some nested lists
 * fall back to defaults, and dashboardView drops cards that fail to decode instead of failing the
 * whole dashboard. Encoders build fresh JsonObjects, always writing required keys, writing
 * optional ones only when set, and using explicit JSON null where a field means "clear". Result
 * cells pass through cellOf and cellJson, so numbers decode as Double and go back out as integers
 * when BiJs.isSafeInteger accepts them; the object keeps no state beyond the fixed havingOps set,
 * so calls can come in any order.
 */
package com.cyterio.inspectionkit.bi.data

import android.util.Log

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.cyterio.inspectionkit.bi.domain.BiAddTarget
import com.cyterio.inspectionkit.bi.domain.BiAddedCard
import com.cyterio.inspectionkit.bi.domain.BiAggregation
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsRequest
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsResult
import com.cyterio.inspectionkit.bi.domain.BiAxesStyle
import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiBarGap
import com.cyterio.inspectionkit.bi.domain.BiBarStyle
import com.cyterio.inspectionkit.bi.domain.BiBlendJoin
import com.cyterio.inspectionkit.bi.domain.BiBlendKey
import com.cyterio.inspectionkit.bi.domain.BiCardChange
import com.cyterio.inspectionkit.bi.domain.BiCardChangeField
import com.cyterio.inspectionkit.bi.domain.BiCardData
import com.cyterio.inspectionkit.bi.domain.BiCardDataRequest
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiCaseBranch
import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiCategoryAxisStyle
import com.cyterio.inspectionkit.bi.domain.BiChangeEntry
import com.cyterio.inspectionkit.bi.domain.BiChangeKind
import com.cyterio.inspectionkit.bi.domain.BiChangeSetDashboard
import com.cyterio.inspectionkit.bi.domain.BiChangeSetDetail
import com.cyterio.inspectionkit.bi.domain.BiChangeSetPreview
import com.cyterio.inspectionkit.bi.domain.BiChangeSetStatus
import com.cyterio.inspectionkit.bi.domain.BiChangeSetView
import com.cyterio.inspectionkit.bi.domain.BiColor
import com.cyterio.inspectionkit.bi.domain.BiColumnOverride
import com.cyterio.inspectionkit.bi.domain.BiConformedKey
import com.cyterio.inspectionkit.bi.domain.BiCreateDashboardRequest
import com.cyterio.inspectionkit.bi.domain.BiCreateDefaultDashboardsResult
import com.cyterio.inspectionkit.bi.domain.BiCreateFromTemplateRequest
import com.cyterio.inspectionkit.bi.domain.BiDashboardEntry
import com.cyterio.inspectionkit.bi.domain.BiDashboardExportList
import com.cyterio.inspectionkit.bi.domain.BiDashboardExportView
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantPermission
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantView
import com.cyterio.inspectionkit.bi.domain.BiDashboardLayout
import com.cyterio.inspectionkit.bi.domain.BiDashboardOp
import com.cyterio.inspectionkit.bi.domain.BiDashboardPermission
import com.cyterio.inspectionkit.bi.domain.BiDashboardRevisionView
import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import com.cyterio.inspectionkit.bi.domain.BiDashboardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility
import com.cyterio.inspectionkit.bi.domain.BiDatasetAccess
import com.cyterio.inspectionkit.bi.domain.BiDatasetAudience
import com.cyterio.inspectionkit.bi.domain.BiDatasetAudienceMember
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumn
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumnRole
import com.cyterio.inspectionkit.bi.domain.BiDatasetDetail
import com.cyterio.inspectionkit.bi.domain.BiDatasetEntry
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantView
import com.cyterio.inspectionkit.bi.domain.BiDatasetList
import com.cyterio.inspectionkit.bi.domain.BiDatasetPermission
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDatasetRefKind
import com.cyterio.inspectionkit.bi.domain.BiDatasetSchema
import com.cyterio.inspectionkit.bi.domain.BiDatasetSection
import com.cyterio.inspectionkit.bi.domain.BiDatasetSharingResult
import com.cyterio.inspectionkit.bi.domain.BiDatasetUsage
import com.cyterio.inspectionkit.bi.domain.BiDatasetUsageCount
import com.cyterio.inspectionkit.bi.domain.BiDatasetUsageDashboard
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility
import com.cyterio.inspectionkit.bi.domain.BiDateFilterUse
import com.cyterio.inspectionkit.bi.domain.BiDateWindow
import com.cyterio.inspectionkit.bi.domain.BiDeltaDirection
import com.cyterio.inspectionkit.bi.domain.BiDimensionCase
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormatKind
import com.cyterio.inspectionkit.bi.domain.BiDraftDetail
import com.cyterio.inspectionkit.bi.domain.BiDraftPlacement
import com.cyterio.inspectionkit.bi.domain.BiDraftResult
import com.cyterio.inspectionkit.bi.domain.BiEmptyAs
import com.cyterio.inspectionkit.bi.domain.BiExportFailure
import com.cyterio.inspectionkit.bi.domain.BiExportPageSize
import com.cyterio.inspectionkit.bi.domain.BiExportStatus
import com.cyterio.inspectionkit.bi.domain.BiFieldRole
import com.cyterio.inspectionkit.bi.domain.BiFieldType
import com.cyterio.inspectionkit.bi.domain.BiFilter
import com.cyterio.inspectionkit.bi.domain.BiFilterOp
import com.cyterio.inspectionkit.bi.domain.BiFormat
import com.cyterio.inspectionkit.bi.domain.BiFormatSpec
import com.cyterio.inspectionkit.bi.domain.BiFunnelShow
import com.cyterio.inspectionkit.bi.domain.BiFunnelStagesBy
import com.cyterio.inspectionkit.bi.domain.BiFunnelStyle
import com.cyterio.inspectionkit.bi.domain.BiJs
import com.cyterio.inspectionkit.bi.domain.BiKpiCompare
import com.cyterio.inspectionkit.bi.domain.BiKpiGroupItem
import com.cyterio.inspectionkit.bi.domain.BiKpiStyle
import com.cyterio.inspectionkit.bi.domain.BiLayoutItem
import com.cyterio.inspectionkit.bi.domain.BiLegendPosition
import com.cyterio.inspectionkit.bi.domain.BiLegendStyle
import com.cyterio.inspectionkit.bi.domain.BiLineStyle
import com.cyterio.inspectionkit.bi.domain.BiLocalizedText
import com.cyterio.inspectionkit.bi.domain.BiMeasureFilter
import com.cyterio.inspectionkit.bi.domain.BiMeasureRef
import com.cyterio.inspectionkit.bi.domain.BiNamedKey
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiPieStyle
import com.cyterio.inspectionkit.bi.domain.BiPlacement
import com.cyterio.inspectionkit.bi.domain.BiPlacementAnchor
import com.cyterio.inspectionkit.bi.domain.BiPlacementEdge
import com.cyterio.inspectionkit.bi.domain.BiPlacementSize
import com.cyterio.inspectionkit.bi.domain.BiPreviewCard
import com.cyterio.inspectionkit.bi.domain.BiPreviewCardState
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiQuerySpec
import com.cyterio.inspectionkit.bi.domain.BiRadarStyle
import com.cyterio.inspectionkit.bi.domain.BiRelativeTimePreset
import com.cyterio.inspectionkit.bi.domain.BiRequestDashboardExport
import com.cyterio.inspectionkit.bi.domain.BiResultColumn
import com.cyterio.inspectionkit.bi.domain.BiRevisionSource
import com.cyterio.inspectionkit.bi.domain.BiSeriesType
import com.cyterio.inspectionkit.bi.domain.BiSheetUploadView
import com.cyterio.inspectionkit.bi.domain.BiSort
import com.cyterio.inspectionkit.bi.domain.BiSortDirection
import com.cyterio.inspectionkit.bi.domain.BiStoreMember
import com.cyterio.inspectionkit.bi.domain.BiSubjectRole
import com.cyterio.inspectionkit.bi.domain.BiTableDensity
import com.cyterio.inspectionkit.bi.domain.BiTableStyle
import com.cyterio.inspectionkit.bi.domain.BiTemplateKey
import com.cyterio.inspectionkit.bi.domain.BiTemplateSubjectOption
import com.cyterio.inspectionkit.bi.domain.BiTemplateSummary
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.domain.BiTitleAlign
import com.cyterio.inspectionkit.bi.domain.BiTitleStyle
import com.cyterio.inspectionkit.bi.domain.BiUndoRequest
import com.cyterio.inspectionkit.bi.domain.BiUpdateDatasetRequest
import com.cyterio.inspectionkit.bi.domain.BiUploadDuplicate
import com.cyterio.inspectionkit.bi.domain.BiUploadFailure
import com.cyterio.inspectionkit.bi.domain.BiUploadSheetBlock
import com.cyterio.inspectionkit.bi.domain.BiUploadSheetView
import com.cyterio.inspectionkit.bi.domain.BiUploadStatus
import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.domain.BiValueAxisStyle
import com.cyterio.inspectionkit.bi.domain.BiVizSeries
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.BiVizStyle
import com.cyterio.inspectionkit.bi.domain.BiVizStyleDefaults
import com.cyterio.inspectionkit.bi.domain.BiVizStyleOption
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.biDisplayFormat
import com.cyterio.inspectionkit.bi.domain.kBiDefaultPalette

/**
 * JSON plumbing for the BI wire.
 *
 * Hand-written boundary: every decode/encode maps key-for-key explicitly rather than letting
 * the serializer guess. [cellOf] turns a JSON cell into the platform-neutral value a result
 * row holds.
 */
object BiJson {

    /** Filter ops allowed in a result (having) filter. */
    private val havingOps = setOf(BiFilterOp.Eq, BiFilterOp.Gt, BiFilterOp.Gte, BiFilterOp.Lt, BiFilterOp.Lte)

    /** Parse raw JSON text into an element. Throws on malformed JSON. */
    fun parse(text: String): JsonElement = JsonParser.parseString(text)

    /**
     * All decode errors end up here. The message carries only the key and a description, for
     * example "count: expected a number", not a path from the document root. The Nothing return
     * type lets callers use this after ?: as an expression.
     */
    private fun fail(path: String, what: String): Nothing = throw BiDecodeException("$path: $what")

    /**
     * An explicit JSON null and an absent key are treated the same. Every opt accessor returns
     * null for {"k": null} as well as for {}, and every required accessor fails on both.
     */
    private fun JsonObject.opt(key: String): JsonElement? = this[key]?.takeUnless { it.isJsonNull }
    /**
     * Required form of optStr, so a missing key and a wrong type both surface as BiDecodeException
     * with "expected a string".
     */
    private fun JsonObject.str(key: String): String = optStr(key) ?: fail(key, "expected a string")
    /**
     * Only arrays and objects are rejected. Any JSON primitive passes the check.
     */
    private fun JsonObject.optStr(key: String): String? {
        val e = opt(key) ?: return null
        // A number or boolean primitive is accepted here and returned as its text through
        // asString, so {"name": 5} reads as "5".
        if (!e.isJsonPrimitive) fail(key, "expected a string")
        return e.asString
    }

    /**
     * Required number: a missing key, JSON null and a non-numeric value all fail with "expected a
     * number".
     */
    private fun JsonObject.num(key: String): Double = optNum(key) ?: fail(key, "expected a number")
    private fun JsonObject.optNum(key: String): Double? {
        val e = opt(key) ?: return null
        // Unlike optStr, this is strict about the primitive kind. A numeric string such as "5" is
        // rejected because the primitive itself must be a JSON number.
        if (!e.isJsonPrimitive || !e.asJsonPrimitive.isNumber) fail(key, "expected a number")
        // Every number is read through asDouble, so integer keys pass through a Double before int,
        // optInt or long narrow them.
        return e.asDouble
    }

    /**
     * Kotlin's Double.toInt truncates toward zero and clamps at the Int bounds. A wire value of
     * 2.9 therefore decodes as 2, and no fractional part is checked or reported.
     */
    private fun JsonObject.int(key: String): Int = num(key).toInt()
    /**
     * Same truncating narrowing as int, but a missing or null key gives null instead of failing.
     */
    private fun JsonObject.optInt(key: String): Int? = optNum(key)?.toInt()
    /**
     * Same narrowing into Long. It is used for member ids such as ownerMemberId and memberId.
     */
    private fun JsonObject.long(key: String): Long = num(key).toLong()

    /**
     * Required boolean: a missing key, JSON null and any non-boolean value all fail with "expected
     * a boolean".
     */
    private fun JsonObject.bool(key: String): Boolean = optBool(key) ?: fail(key, "expected a boolean")
    private fun JsonObject.optBool(key: String): Boolean? {
        val e = opt(key) ?: return null
        // Only a JSON boolean primitive passes. The string "true" and the number 1 are both
        // rejected.
        if (!e.isJsonPrimitive || !e.asJsonPrimitive.isBoolean) fail(key, "expected a boolean")
        return e.asBoolean
    }

    /**
     * Required nested object. It is used to descend into blocks such as "dataset", "layout" or
     * "changeSet", so the error names only the immediate key.
     */
    private fun JsonObject.obj(key: String): JsonObject = optObj(key) ?: fail(key, "expected an object")
    private fun JsonObject.optObj(key: String): JsonObject? {
        val e = opt(key) ?: return null
        // Arrays and primitives fail here. Callers that get a non-null result can treat it as an
        // object without further checks.
        if (!e.isJsonObject) fail(key, "expected an object")
        return e.asJsonObject
    }

    /**
     * Required array. A missing key or JSON null fails the same way as a non-array value.
     */
    private fun JsonObject.arr(key: String): JsonArray = optArr(key) ?: fail(key, "expected an array")
    private fun JsonObject.optArr(key: String): JsonArray? {
        val e = opt(key) ?: return null
        // An object or primitive under the key fails with "expected an array".
        if (!e.isJsonArray) fail(key, "expected an array")
        return e.asJsonArray
    }

    /**
     * Each element must be a JSON object. The error path is the fixed "[]", not the index or the
     * parent key, so a bad third element reports only "[]: expected an object".
     */
    private fun JsonArray.objects(): List<JsonObject> = map { if (it.isJsonObject) it.asJsonObject else fail("[]", "expected an object") }
    /**
     * Elements may be any primitive, so numbers in a header or order list come back as their text,
     * as with optStr. Arrays, objects and JSON null elements fail.
     */
    private fun JsonArray.strings(): List<String> = map { if (it.isJsonPrimitive) it.asString else fail("[]", "expected a string") }

    /**
     * Central enum lookup. The caller's of-function maps the wire string to a constant, and a null
     * result fails as, for example, "viz.type: unknown value 'null'". A missing key shows up the
     * same way because value is then null. Optional enums call this only inside ?.let, so absence
     * stays null while an unrecognised string still fails.
     */
    private fun <T> enumOf(key: String, value: String?, of: (String?) -> T?): T =
        of(value) ?: fail(key, "unknown value '$value'")

    // ---- cell -----------------------------------------------------------------------------

    /** Decode a JSON cell into a platform-neutral value (null kept as null). */
    fun cellOf(value: JsonElement?): Any? {
        // A missing cell and a JSON null cell both give null, so a row keeps its position for the
        // empty value.
        if (value == null || value.isJsonNull) return null
        // Arrays and objects are not split further. The cell holds their JSON text, so [1,2]
        // becomes the string "[1,2]".
        if (!value.isJsonPrimitive) return value.toString()
        val p = value.asJsonPrimitive
        // Booleans are checked before numbers. Strings are the remaining primitive case.
        return when {
            p.isBoolean -> p.asBoolean
            // Every JSON number becomes a Double, so 7 in a row reads back as 7.0. cellJson
            // narrows it again on the way out.
            p.isNumber -> p.asDouble
            else -> p.asString
        }
    }

    /** Encode a platform-neutral cell value back to JSON (integral numbers stay integral). */
    fun cellJson(cell: Any?): JsonElement = when (cell) {
        // Mirror of cellOf. Null, Boolean and Double cover everything cellOf returns. Example: a
        // Double 7.0 for which BiJs.isSafeInteger is true is written as the Long 7, while 7.5
        // stays 7.5. Other Number types go out unchanged, and any other object is written as its
        // toString text.
        null -> JsonNull.INSTANCE
        is Boolean -> JsonPrimitive(cell)
        is Double -> if (BiJs.isSafeInteger(cell)) JsonPrimitive(cell.toLong()) else JsonPrimitive(cell)
        is Number -> JsonPrimitive(cell)
        else -> JsonPrimitive(cell.toString())
    }

    // ---- formats --------------------------------------------------------------------------

    /** Decode a wire format spec: a bare enum string or a full display-format object. */
    fun formatSpec(value: JsonElement?): BiFormatSpec? {
        // An absent or null format means no format, not an error.
        if (value == null || value.isJsonNull) return null
        // A bare primitive is an enum format name looked up through BiFormat.of, and unknown names
        // fail under "format". A number or boolean also takes this route, as its text.
        if (value.isJsonPrimitive) return enumOf("format", value.asString, BiFormat::of)
        // Any non-primitive value is handed to displayFormat as an object.
        return displayFormat(value.asJsonObject)
    }

    /**
     * Only kind is mandatory, because enumOf fails when it is missing. decimals, compact and unit
     * stay null when absent. emptyAs fails only when it is present but unrecognised.
     */
    fun displayFormat(json: JsonObject): BiDisplayFormat = BiDisplayFormat(
        kind = enumOf("format.kind", json.optStr("kind"), BiDisplayFormatKind::of),
        decimals = json.optInt("decimals"),
        compact = json.optBool("compact"),
        unit = json.optStr("unit"),
        emptyAs = json.optStr("emptyAs")?.let { enumOf("format.emptyAs", it, BiEmptyAs::of) },
    )

    /** Format spec expanded to a concrete display format (bare enum -> [biDisplayFormat]). */
    private fun expandedFormat(value: JsonElement?): BiDisplayFormat? = formatSpec(value)?.let { biDisplayFormat(it) }

    // ---- labels ---------------------------------------------------------------------------

    private fun localized(json: JsonObject): BiLocalizedText =
        BiLocalizedText(zh = json.optStr("zh") ?: "", en = json.optStr("en") ?: "")

    /** Decode a value->label map (e.g. valueLabels) to strings. */
    private fun valueLabels(json: JsonObject?): Map<String, String>? =
        json?.entrySet()?.associate { it.key to it.value.asString }

    // ---- result ---------------------------------------------------------------------------

    fun resultColumn(json: JsonObject): BiResultColumn = BiResultColumn(
        key = json.str("key"),
        label = localized(json.obj("label")),
        type = enumOf("column.type", json.optStr("type"), BiFieldType::of),
        role = enumOf("column.role", json.optStr("role"), BiFieldRole::of),
        format = expandedFormat(json.opt("format")),
        valueLabels = valueLabels(json.optObj("valueLabels")),
        side = json.optInt("side"),
    )

    /**
     * The column order in "columns" is kept. Rows are matched to columns by position only; no key
     * lookup is done.
     */
    fun queryResult(json: JsonObject): BiQueryResult {
        val columns = json.arr("columns").objects().map { resultColumn(it) }
        // Each row must be a JSON array, and each cell goes through cellOf. Row width is not
        // checked against the column count, so a short row simply yields fewer cells.
        val rows = json.arr("rows").map { row -> row.asJsonArray.map { cellOf(it) } }
        // A missing or null truncated flag reads as false.
        val truncated = json.optBool("truncated") ?: false
        // asOf is required text. window is optional, but when present it needs both from and to as
        // strings.
        val asOf = json.str("asOf")
        // The window object is decoded into BiDateWindow in from, to order. A window missing
        // either end fails instead of being half-filled.
        val window = json.optObj("window")?.let { BiDateWindow(it.str("from"), it.str("to")) }
        return BiQueryResult(columns, rows, truncated, asOf, window)
    }

    /**
     * current is required and previous is optional. Both go through queryResult, so a comparison
     * period decodes exactly like the main one.
     */
    fun draftResult(json: JsonObject): BiDraftResult =
        BiDraftResult(current = queryResult(json.obj("current")), previous = json.optObj("previous")?.let { queryResult(it) })

    /**
     * Every entry must carry a spec. A null entry such as {"amount": null} makes formatSpec return
     * null and fails as "formats.amount: empty". An absent formats object returns null, not an
     * empty map.
     */
    private fun formats(json: JsonObject?): Map<String, BiFormatSpec>? =
        json?.entrySet()?.associate { entry ->
            entry.key to (formatSpec(entry.value) ?: fail("formats.${entry.key}", "empty"))
        }

    /**
     * key is required and name is optional. Funnel series and table columns share this shape.
     */
    private fun named(json: JsonObject): BiNamedKey = BiNamedKey(key = json.str("key"), name = json.optStr("name"))

    /** Decode a card's view spec; every type not handled explicitly decodes as a chart. */
    fun vizSpec(json: JsonObject): BiVizSpec {
        // The type is decoded first and is required. An unknown type fails here, before any
        // branch-specific key is read.
        val type = enumOf("viz.type", json.optStr("type"), BiVizType::of)
        // The style is decoded before branching, so every variant gets its style block decoded the
        // same way, and a style error fails whatever the type.
        val style = json.optObj("style")?.let { vizStyle(it) }
        // Kpi, KpiGroup, Funnel and Table have their own shapes. Every other BiVizType falls into
        // Chart, which keeps the decoded type.
        return when (type) {
            // Kpi: value is required. compare is optional but fails when present and unrecognised.
            // format may be a bare enum or a full object.
            BiVizType.Kpi -> BiVizSpec.Kpi(
                value = json.str("value"),
                compare = json.optStr("compare")?.let { enumOf("viz.compare", it, BiKpiCompare::of) },
                format = formatSpec(json.opt("format")),
                style = style,
            )
            // KpiGroup: items is required and each item needs value. An item's color is passed
            // through BiColor.of with no enumOf check, so this step raises no error for an
            // unrecognised color.
            BiVizType.KpiGroup -> BiVizSpec.KpiGroup(
                items = json.arr("items").objects().map { item ->
                    BiKpiGroupItem(
                        value = item.str("value"),
                        name = item.optStr("name"),
                        color = item.optStr("color")?.let { BiColor.of(it) },
                        format = formatSpec(item.opt("format")),
                    )
                },
                compare = json.optStr("compare")?.let { enumOf("viz.compare", it, BiKpiCompare::of) },
                style = style,
            )
            // Funnel: series is required, each entry a key with an optional name. stagesBy and
            // formats are optional.
            BiVizType.Funnel -> BiVizSpec.Funnel(
                series = json.arr("series").objects().map { named(it) },
                stagesBy = json.optObj("stagesBy")?.let {
                    // When stagesBy is present, both its key and its order array are required.
                    // Order elements are read as strings in wire order.
                    BiFunnelStagesBy(key = it.str("key"), order = it.arr("order").strings())
                },
                formats = formats(json.optObj("formats")),
                style = style,
            )
            // Table: the columns list is required as named keys, and formats is optional. The
            // table has no x axis or seriesBy.
            BiVizType.Table -> BiVizSpec.Table(
                columns = json.arr("columns").objects().map { named(it) },
                formats = formats(json.optObj("formats")),
                style = style,
            )
            else -> BiVizSpec.Chart(
                type = type,
                x = json.str("x"),
                series = json.arr("series").objects().map { item ->
                    BiVizSeries(
                        key = item.str("key"),
                        name = item.optStr("name"),
                        `as` = item.optStr("as")?.let { enumOf("series.as", it, BiSeriesType::of) },
                        axis = item.optStr("axis")?.let { enumOf("series.axis", it, BiAxisSide::of) },
                    )
                },
                seriesBy = json.optStr("seriesBy"),
                formats = formats(json.optObj("formats")),
                style = style,
            )
        }
    }

    /**
     * Shared by the y and y2 axes. An absent axis block stays null, while a present block without
     * show reads show as true. min and max stay null when absent.
     */
    private fun valueAxis(json: JsonObject?): BiValueAxisStyle? = json?.let {
        // Example: {"label":"Count"} decodes to show = true, label "Count", and min and max null.
        // valueAxisJson always writes show back explicitly.
        BiValueAxisStyle(show = it.optBool("show") ?: true, label = it.optStr("label"), min = it.optNum("min"), max = it.optNum("max"))
    }

    /** Decode a per-viz style block; unknown enum values are ignored (style is cosmetic). */
    fun vizStyle(json: JsonObject): BiVizStyle = BiVizStyle(
        title = json.optObj("title")?.let { BiTitleStyle(show = it.bool("show"), align = it.optStr("align")?.let { a -> BiTitleAlign.of(a) }) },
        subtitle = json.optStr("subtitle"),
        palette = json.optStr("palette")?.let { BiPalette.of(it) },
        seriesColors = json.optObj("seriesColors")?.entrySet()
            ?.mapNotNull { (k, v) -> BiColor.of(v.asString)?.let { k to it } }?.toMap(),
        legend = json.optObj("legend")?.let { BiLegendStyle(show = it.bool("show"), position = it.optStr("position")?.let { p -> BiLegendPosition.of(p) } ?: BiLegendPosition.Bottom) },
        axes = json.optObj("axes")?.let { a ->
            BiAxesStyle(
                x = a.optObj("x")?.let { x -> BiCategoryAxisStyle(show = x.optBool("show") ?: true, label = x.optStr("label"), labelRotate = x.optInt("labelRotate")) },
                y = valueAxis(a.optObj("y")),
                y2 = valueAxis(a.optObj("y2")),
            )
        },
        gridLines = json.optBool("gridLines"),
        dataLabels = json.optBool("dataLabels"),
        line = json.optObj("line")?.let { BiLineStyle(width = it.optInt("width") ?: BiVizStyleDefaults.line.width, smooth = it.optBool("smooth") ?: BiVizStyleDefaults.line.smooth, showPoints = it.optBool("showPoints") ?: BiVizStyleDefaults.line.showPoints) },
        bar = json.optObj("bar")?.let { BiBarStyle(cornerRadius = it.optInt("cornerRadius") ?: BiVizStyleDefaults.bar.cornerRadius, gap = it.optStr("gap")?.let { g -> BiBarGap.of(g) } ?: BiVizStyleDefaults.bar.gap) },
        pie = json.optObj("pie")?.let { BiPieStyle(innerRadius = it.optNum("innerRadius"), showPercent = it.optBool("showPercent") ?: false) },
        radar = json.optObj("radar")?.let { BiRadarStyle(fillOpacity = it.optNum("fillOpacity") ?: BiVizStyleDefaults.radar.fillOpacity) },
        funnel = json.optObj("funnel")?.let { BiFunnelStyle(show = it.optStr("show")?.let { s -> BiFunnelShow.of(s) } ?: BiFunnelShow.Both) },
        table = json.optObj("table")?.let { BiTableStyle(density = it.optStr("density")?.let { d -> BiTableDensity.of(d) } ?: BiVizStyleDefaults.table.density, zebra = it.optBool("zebra") ?: BiVizStyleDefaults.table.zebra, totalsRow = it.optBool("totalsRow") ?: BiVizStyleDefaults.table.totalsRow) },
        kpi = json.optObj("kpi")?.let { BiKpiStyle(showDelta = it.optBool("showDelta") ?: BiVizStyleDefaults.kpi.showDelta, deltaGoodWhen = it.optStr("deltaGoodWhen")?.let { s -> BiDeltaDirection.of(s) } ?: BiVizStyleDefaults.kpi.deltaGoodWhen) },
    )

    // ---- spec -----------------------------------------------------------------------------

    fun datasetRef(json: JsonObject): BiDatasetRef =
        when (enumOf("dataset.kind", json.optStr("kind"), BiDatasetRefKind::of)) {
            // An SQL-backed reference is identified only by its model name, which is required.
            BiDatasetRefKind.Sql -> BiDatasetRef.Sql(model = json.str("model"))
            // An uploaded dataset is identified by datasetId. The when has no else, so Kotlin
            // requires these two branches to cover every BiDatasetRefKind constant.
            BiDatasetRefKind.Upload -> BiDatasetRef.Upload(datasetId = json.str("datasetId"))
        }

    /**
     * field is required, and agg is optional but fails when present and unrecognised. The kind key
     * is not read here, so an object with or without kind decodes the same.
     */
    private fun fieldMeasure(json: JsonObject): BiMeasureRef.Field =
        BiMeasureRef.Field(
            field = json.str("field"),
            agg = json.optStr("agg")?.let { enumOf("agg", it, BiAggregation::of) },
        )

    /**
     * Only the exact string "ratio" selects the ratio shape. Any other kind, including a missing
     * or unknown one, decodes as a plain field measure.
     */
    fun measureRef(json: JsonObject): BiMeasureRef =
        if (json.optStr("kind") == "ratio") {
            // A ratio's numerator and denominator are each nested field measures with their own
            // field and optional agg. key is required; label and format are optional.
            BiMeasureRef.Ratio(
                key = json.str("key"),
                numerator = fieldMeasure(json.obj("numerator")),
                denominator = fieldMeasure(json.obj("denominator")),
                label = json.optStr("label"),
                format = formatSpec(json.opt("format")),
            )
        } else {
            // Fallback for every kind other than "ratio". Unknown kinds are not reported.
            fieldMeasure(json)
        }

    /**
     * Filter operands must be present and non-null. An array or object operand is still accepted
     * and carried as its JSON text through cellOf.
     */
    private fun scalar(value: JsonElement?): Any = cellOf(value) ?: fail("filter", "expected a value")

    /**
     * field is required for every op, and it is read before the op. An object missing both fails
     * on field first.
     */
    fun filter(json: JsonObject): BiFilter {
        val field = json.str("field")
        // The op is required and recognised through enumOf. The op then selects which operand keys
        // are read.
        return when (val op = enumOf("filter.op", json.optStr("op"), BiFilterOp::of)) {
            // For BiFilterOp.In and BiFilterOp.NotIn, every element of values goes through scalar,
            // so a null element fails the whole filter. Values ["a", 3] decode to ["a", 3.0].
            BiFilterOp.In, BiFilterOp.NotIn ->
                BiFilter.InList(field = field, op = op, values = json.arr("values").map { scalar(it) })
            // Between reads from and to with plain indexing, not opt. scalar then rejects both a
            // missing key and a JSON null.
            BiFilterOp.Between ->
                BiFilter.Between(field = field, from = scalar(json["from"]), to = scalar(json["to"]))
            // Contains takes a required string value, and any primitive is accepted as its text.
            BiFilterOp.Contains ->
                BiFilter.Contains(field = field, value = json.str("value"))
            // IsNull and NotNull carry no operand, and any value key is ignored. Every remaining
            // op falls to Comparison with a single scalar value.
            BiFilterOp.IsNull, BiFilterOp.NotNull ->
                BiFilter.Null(field = field, op = op)
            else -> BiFilter.Comparison(field = field, op = op, value = scalar(json["value"]))
        }
    }

    /**
     * kind is matched as a raw string. Relative needs a recognised preset. Rolling needs unit,
     * count and includeCurrent, all required. Absolute needs from and to strings. A missing kind
     * fails as "timeRange.kind: unknown value 'null'".
     */
    fun timeRange(json: JsonObject): BiTimeRange = when (json.optStr("kind")) {
        "relative" -> BiTimeRange.Relative(preset = enumOf("timeRange.preset", json.optStr("preset"), BiRelativeTimePreset::of))
        "rolling" -> BiTimeRange.Rolling(
            unit = enumOf("timeRange.unit", json.optStr("unit"), BiTimeGrain::of),
            count = json.int("count"),
            includeCurrent = json.bool("includeCurrent"),
        )
        "absolute" -> BiTimeRange.Absolute(from = json.str("from"), to = json.str("to"))
        else -> fail("timeRange.kind", "unknown value '${json.optStr("kind")}'")
    }

    /**
     * dataset, measures and dimensions are required. An absent filters or sort reads as an empty
     * list, and timeRange, limit and excludeEmpty stay null. An empty having array collapses to
     * null through ifEmpty, so [] and absent decode alike. having entries go through
     * measureFilter, which throws IllegalArgumentException or IllegalStateException as well as
     * BiDecodeException.
     */
    fun querySpec(json: JsonObject): BiQuerySpec = BiQuerySpec(
        dataset = datasetRef(json.obj("dataset")),
        measures = json.arr("measures").objects().map { measureRef(it) },
        dimensions = json.arr("dimensions").objects().map { d ->
            val field = d.str("field")
            // The dimension's field is read once and passed into dimensionCase, so each CASE
            // branch filter is decoded against this same field. grain, key and label are optional;
            // grain fails only when it is present and unrecognised.
            BiDimensionRef(
                field = field,
                grain = d.optStr("grain")?.let { enumOf("grain", it, BiTimeGrain::of) },
                `case` = d.optObj("case")?.let { dimensionCase(field, it) },
                key = d.optStr("key"),
                label = d.optStr("label"),
            )
        },
        filters = (json.optArr("filters") ?: JsonArray()).objects().map { filter(it) },
        timeRange = json.optObj("timeRange")?.let { timeRange(it) },
        sort = (json.optArr("sort") ?: JsonArray()).objects().map {
            // Each sort entry needs a key and a recognised dir. There is no default direction.
            BiSort(key = it.str("key"), dir = enumOf("sort.dir", it.optStr("dir"), BiSortDirection::of))
        },
        limit = json.optInt("limit"),
        excludeEmpty = json.optBool("excludeEmpty"),
        having = json.optArr("having")?.objects()?.map { measureFilter(it) }?.ifEmpty { null },
    )

    /** A dimension CASE expression; each branch's `when` is a field-less filter for [field]. */
    private fun dimensionCase(field: String, json: JsonObject): BiDimensionCase =
        BiDimensionCase(
            branches = json.arr("branches").objects().map { branch ->
                // the field-less when is the filter object minus "field"
                val whenObject = branch.obj("when").deepCopy().apply { addProperty("field", field) }
                // deepCopy leaves the source tree unchanged when field is added, and addProperty
                // replaces any field already inside when. Example: field "status" with when {"op":
                // X, "value": 1} is decoded by filter as if it read {"op": X, "value": 1, "field":
                // "status"}. label is required for every branch.
                BiCaseBranch(`when` = filter(whenObject), label = branch.str("label"))
            },
            `else` = json.optStr("else"),
        )

    /**
     * "totals" and "blend" select multi-query shapes. Any other kind, including a missing one,
     * treats the whole object as one query spec, which is how cardQueryJson writes Single. In
     * blend keys, key is required and recognised, but grain uses BiTimeGrain.of without enumOf, so
     * an unrecognised grain does not fail here. join is required.
     */
    fun cardQuery(json: JsonObject): BiCardQuery = when (json.optStr("kind")) {
        "totals" -> BiCardQuery.Totals(json.arr("queries").objects().map { querySpec(it) })
        "blend" -> BiCardQuery.Blend(
            queries = json.arr("queries").objects().map { querySpec(it) },
            on = json.arr("on").objects().map { k ->
                BiBlendKey(
                    key = enumOf("on.key", k.optStr("key"), BiConformedKey::of),
                    grain = k.optStr("grain")?.let { BiTimeGrain.of(it) },
                )
            },
            join = enumOf("join", json.optStr("join"), BiBlendJoin::of),
        )
        else -> BiCardQuery.Single(querySpec(json))
    }

    // ---- catalog --------------------------------------------------------------------------

    fun catalog(json: JsonObject): BiDatasetCatalog = BiDatasetCatalog(
        dataset = datasetRef(json.obj("dataset")),
        label = localized(json.obj("label")),
        description = json.optObj("description")?.let { localized(it) } ?: BiLocalizedText("", ""),
        primaryTime = json.optStr("primaryTime"),
        fields = json.arr("fields").objects().map { f ->
            BiCatalogField(
                key = f.str("key"),
                label = localized(f.obj("label")),
                role = enumOf("field.role", f.optStr("role"), BiFieldRole::of),
                type = enumOf("field.type", f.optStr("type"), BiFieldType::of),
                grains = f.optArr("grains")?.strings()?.mapNotNull { BiTimeGrain.of(it) },
                aggs = f.optArr("aggs")?.strings()?.mapNotNull { BiAggregation.of(it) },
                defaultAgg = f.optStr("defaultAgg")?.let { BiAggregation.of(it) },
                format = expandedFormat(f.opt("format")),
                conformedKey = f.optStr("conformedKey")?.let { BiConformedKey.of(it) },
                valueLabels = valueLabels(f.optObj("valueLabels")),
            )
        },
    )

    // ---- draft ----------------------------------------------------------------------------

    fun draftDetail(json: JsonObject): BiDraftDetail = BiDraftDetail(
        id = json.str("id"),
        title = json.str("title"),
        spec = cardQuery(json.obj("spec")),
        viz = vizSpec(json.obj("viz")),
        result = draftResult(json.obj("result")),
        parentDraftId = json.optStr("parentDraftId"),
        rationale = json.optStr("rationale"),
        createdAt = json.optStr("createdAt") ?: "",
        expiresAt = json.optStr("expiresAt") ?: "",
        addedTo = (json.optArr("addedTo") ?: JsonArray()).objects().map {
            // addedTo lists where this draft has already been placed, and each entry needs all
            // three of dashboardId, dashboardName and cardId. An absent addedTo reads as an empty
            // list, and createdAt and expiresAt default to "".
            BiDraftPlacement(dashboardId = it.str("dashboardId"), dashboardName = it.str("dashboardName"), cardId = it.str("cardId"))
        },
    )

    // ---- dashboard ------------------------------------------------------------------------

    fun dashboardSummary(json: JsonObject): BiDashboardSummary = BiDashboardSummary(
        id = json.str("id"),
        name = json.str("name"),
        description = json.optStr("description"),
        visibility = BiDashboardVisibility.of(json.optInt("visibility")),
        ownerMemberId = json.long("ownerMemberId"),
        ownerName = json.optStr("ownerName"),
        isDefault = json.optBool("isDefault") ?: false,
        revision = json.int("revision"),
        permission = enumOf("permission", json.optStr("permission"), BiDashboardPermission::of),
        updatedAt = json.optStr("updatedAt") ?: "",
        cardCount = json.optInt("cardCount") ?: 0,
        subjectMemberId = json.optNum("subjectMemberId")?.toLong(),
        subjectName = json.optStr("subjectName"),
        subjectRole = BiSubjectRole.of(json.optStr("subjectRole")),
    )

    // ---- templates ----

    /** Only known template keys decode; an item with an unknown key drops rather than failing the list. */
    fun templates(json: JsonArray): List<BiTemplateSummary> = json.objects().mapNotNull { item ->
        val key = BiTemplateKey.of(item.optStr("key")) ?: return@mapNotNull null
        // The key filter above runs before anything else, so an unknown key skips the item even
        // when its other fields are malformed. For known keys, name is required. available
        // defaults to true and recommended to false. subjects stays null when absent, and each
        // subject needs memberId and name.
        BiTemplateSummary(
            key = key,
            name = item.str("name"),
            description = item.optStr("description") ?: "",
            recommended = item.optBool("recommended") ?: false,
            available = item.optBool("available") ?: true,
            subjects = item.optArr("subjects")?.objects()?.map { subject ->
                BiTemplateSubjectOption(memberId = subject.long("memberId"), name = subject.str("name"))
            },
        )
    }

    /**
     * Each dashboard goes through dashboardSummary, so one malformed summary fails the whole
     * result instead of being skipped.
     */
    fun createDefaultsResult(json: JsonObject): BiCreateDefaultDashboardsResult =
        BiCreateDefaultDashboardsResult(
            dashboards = json.arr("dashboards").objects().map { dashboardSummary(it) },
        )

    /**
     * Request body for creating a dashboard from a template.
     */
    fun createFromTemplateJson(request: BiCreateFromTemplateRequest): JsonObject = JsonObject().apply {
        // The template key goes out as its wire string.
        addProperty("templateKey", request.templateKey.wire)
        // subjectMemberId is omitted when null, not sent as JSON null.
        request.subjectMemberId?.let { addProperty("subjectMemberId", it) }
    }

    /**
     * "custom" selects an explicit grid. Any other mode, including a missing one, reads as a
     * preset layout. In a preset, columns accepts a number or a string and keeps it as text, so 3
     * becomes "3", and an absent value reads as "auto". spans values are read with asString, so a
     * span of 2 becomes "2". order defaults to an empty list.
     */
    fun layout(json: JsonObject): BiDashboardLayout = when (json.optStr("mode")) {
        "custom" -> BiDashboardLayout.Custom(
            items = json.arr("items").objects().map {
                // Each custom item needs cardId and all four geometry values. They are narrowed by
                // int, so a fractional value such as 2.5 is truncated to 2.
                BiLayoutItem(cardId = it.str("cardId"), x = it.int("x"), y = it.int("y"), w = it.int("w"), h = it.int("h"))
            },
            narrowRows = narrowRows(json),
        )
        else -> BiDashboardLayout.Preset(
            columns = json.opt("columns")?.let { if (it.asJsonPrimitive.isNumber) it.asInt.toString() else it.asString } ?: "auto",
            order = json.optArr("order")?.strings() ?: emptyList(),
            spans = json.optObj("spans")?.entrySet()?.associate { it.key to it.value.asString },
            narrowRows = narrowRows(json),
        )
    }

    /**
     * Shared by both layout modes. Each value is read with asInt, and an absent narrowRows gives
     * null, not an empty map.
     */
    private fun narrowRows(json: JsonObject): Map<String, Int>? =
        json.optObj("narrowRows")?.entrySet()?.associate { it.key to it.value.asInt }

    /**
     * Accepts the null that results when the dashboard has no filters key, and still returns a
     * BiDashboardFilters with dateRange null.
     */
    fun filters(json: JsonObject?): BiDashboardFilters =
        BiDashboardFilters(dateRange = json?.optObj("dateRange")?.let { timeRange(it) })

    /**
     * id, title, spec and viz are required, and a failure in spec or viz throws BiDecodeException.
     * cardViewOrSkip depends on that to drop the card. createdBy falls back to 0 and the
     * timestamps to "".
     */
    fun cardView(json: JsonObject): BiCardView = BiCardView(
        id = json.str("id"),
        title = json.str("title"),
        spec = cardQuery(json.obj("spec")),
        viz = vizSpec(json.obj("viz")),
        sourceDraftId = json.optStr("sourceDraftId"),
        createdBy = json.optNum("createdBy")?.toLong() ?: 0,
        createdAt = json.optStr("createdAt") ?: "",
        updatedAt = json.optStr("updatedAt") ?: "",
    )

    /** Skip a card that fails to decode; one unknown chart must not brick the whole dashboard. */
    private fun cardViewOrSkip(json: JsonObject): BiCardView? = try {
        // On success the decoded card is returned unchanged.
        cardView(json)
    } catch (e: BiDecodeException) {
        // Only BiDecodeException is caught here. The card id, if readable as a string, and the
        // exception message are logged at warning level under the tag "BiDashboard".
        Log.w("BiDashboard", "BI card skipped ${json.optStr("id")}: ${e.message}")
        // A null result is removed by mapNotNull in dashboardView, so the remaining cards keep
        // their relative order.
        null
    }

    /**
     * The header fields decode as in dashboardSummary, and layout is required. A missing palette
     * or one that BiPalette.of does not recognise falls back to kBiDefaultPalette. Cards go
     * through cardViewOrSkip, so a card that fails to decode is dropped while the rest load. Any
     * failure outside the cards array still fails the whole dashboard.
     */
    fun dashboardView(json: JsonObject): BiDashboardView = BiDashboardView(
        id = json.str("id"),
        name = json.str("name"),
        description = json.optStr("description"),
        visibility = BiDashboardVisibility.of(json.optInt("visibility")),
        ownerMemberId = json.long("ownerMemberId"),
        ownerName = json.optStr("ownerName"),
        isDefault = json.optBool("isDefault") ?: false,
        revision = json.int("revision"),
        permission = enumOf("permission", json.optStr("permission"), BiDashboardPermission::of),
        updatedAt = json.optStr("updatedAt") ?: "",
        layout = layout(json.obj("layout")),
        filters = filters(json.optObj("filters")),
        // 缺失或未知 palette 值读为 [kBiDefaultPalette]。
        palette = json.optStr("palette")?.let { BiPalette.of(it) } ?: kBiDefaultPalette,
        cards = json.arr("cards").objects().mapNotNull { cardViewOrSkip(it) },
        createdAt = json.optStr("createdAt") ?: "",
    )

    /**
     * dashboard is required and decoded in full. An absent addedCards reads as an empty list.
     */
    fun applyOpsResult(json: JsonObject): BiApplyOpsResult = BiApplyOpsResult(
        dashboard = dashboardView(json.obj("dashboard")),
        addedCards = (json.optArr("addedCards") ?: JsonArray()).objects().map {
            // Each entry pairs the draft that was added with the id of the card created from it,
            // and both ids are required.
            BiAddedCard(draftId = it.str("draftId"), cardId = it.str("cardId"))
        },
    )

    /** Decode one card's data tile; an unknown `state` is a named error, never a guess. */
    fun cardData(json: JsonObject): BiCardData = when (json.optStr("state")) {
        "ready" -> BiCardData.Ready(
            cardId = json.str("cardId"),
            result = draftResult(json.obj("result")),
            dateFilter = json.optStr("dateFilter")?.let { BiDateFilterUse.of(it) } ?: BiDateFilterUse.None,
        )
        "restricted" -> BiCardData.Restricted(cardId = json.str("cardId"))
        else -> fail("cardData.state", "unknown value '${json.optStr("state")}'")
    }

    /**
     * dashboardId is optional, so the entry may carry null.
     */
    fun dashboardEntry(json: JsonObject): BiDashboardEntry = BiDashboardEntry(dashboardId = json.optStr("dashboardId"))

    // ---- change-sets ----------------------------------------------------------------------

    /**
     * A card place anchor: an edge keyword string, {"before": id}, or {"after": id}.
     * An unknown edge keyword is a decode error.
     */
    private fun placement(json: JsonObject): BiPlacement {
        // anchor is required. An explicit JSON null counts as missing and fails with
        // "placement.anchor: missing".
        val anchor = json.opt("anchor") ?: fail("placement.anchor", "missing")
        // A primitive anchor is an edge keyword, recognised through enumOf. An unknown keyword
        // fails under "anchor".
        val parsed: BiPlacementAnchor = if (anchor.isJsonPrimitive) {
            BiPlacementAnchor.Edge(enumOf("anchor", anchor.asString, BiPlacementEdge::of))
        } else {
            // Any non-primitive anchor is treated as an object, and "before" is checked first. If
            // it is absent, "after" must be a string, so {} fails as "after: expected a string".
            val obj = anchor.asJsonObject
            // When both before and after are present, before wins and after is ignored.
            if (obj.has("before")) BiPlacementAnchor.Before(obj.str("before"))
            else BiPlacementAnchor.After(obj.str("after"))
        }
        // size is optional and passed through BiPlacementSize.of without enumOf, so an
        // unrecognised size does not fail here.
        return BiPlacement(anchor = parsed, size = json.optStr("size")?.let { BiPlacementSize.of(it) })
    }

    /** A change-set with its dashboard, per-card changes and optional preview. */
    fun changeSetDetail(json: JsonObject): BiChangeSetDetail {
        // The changeSet block is required. Its ops are kept as raw JsonObjects and not decoded
        // into BiDashboardOp.
        val setJson = json.obj("changeSet")
        // The dashboard block is required, but only its id, name and revision are read.
        val dashJson = json.obj("dashboard")
        // baseRevision is required. status must be recognised. appliedRevision and appliedAt stay
        // null when absent. createdBy falls back to 0, and the text fields fall back to "".
        val set = BiChangeSetView(
            id = setJson.str("id"),
            dashboardId = setJson.str("dashboardId"),
            baseRevision = setJson.int("baseRevision"),
            ops = (setJson.optArr("ops") ?: JsonArray()).objects(),
            summary = setJson.optStr("summary") ?: "",
            status = enumOf("changeSet.status", setJson.optStr("status"), BiChangeSetStatus::of),
            appliedRevision = setJson.optInt("appliedRevision"),
            createdBy = setJson.optNum("createdBy")?.toLong() ?: 0,
            createdAt = setJson.optStr("createdAt") ?: "",
            expiresAt = setJson.optStr("expiresAt") ?: "",
            appliedAt = setJson.optStr("appliedAt"),
        )
        // changes is required, and each entry needs a recognised kind. Nested field changes
        // default to an empty list. Their field must be recognised, while option uses
        // BiVizStyleOption.of without enumOf. before and after go through cellOf, so a missing
        // value reads as null. preview is optional, but when present its layout, cards and each
        // card's state are required.
        val detail = BiChangeSetDetail(
            changeSet = set,
            dashboard = BiChangeSetDashboard(
                id = dashJson.str("id"),
                name = dashJson.str("name"),
                revision = dashJson.int("revision"),
            ),
            changes = json.arr("changes").objects().map { c ->
                BiChangeEntry(
                    kind = enumOf("change.kind", c.optStr("kind"), BiChangeKind::of),
                    cardId = c.optStr("cardId"),
                    draftId = c.optStr("draftId"),
                    title = c.optStr("title") ?: "",
                    changes = (c.optArr("changes") ?: JsonArray()).objects().map { f ->
                        BiCardChange(
                            field = enumOf("change.field", f.optStr("field"), BiCardChangeField::of),
                            option = f.optStr("option")?.let { BiVizStyleOption.of(it) },
                            before = cellOf(f["before"]),
                            after = cellOf(f["after"]),
                        )
                    },
                    placement = c.optObj("placement")?.let { placement(it) },
                )
            },
            preview = json.optObj("preview")?.let { p ->
                BiChangeSetPreview(
                    layout = layout(p.obj("layout")),
                    cards = p.arr("cards").objects().map { card ->
                        BiPreviewCard(
                            id = card.str("id"),
                            draftId = card.optStr("draftId"),
                            title = card.optStr("title") ?: "",
                            state = enumOf("preview.state", card.optStr("state"), BiPreviewCardState::of),
                        )
                    },
                )
            },
        )
        // The assembled detail is returned without further checks, for example that
        // changeSet.dashboardId matches dashboard.id.
        return detail
    }

    // ---- 上传数据集 --------------------------------------------------------------------------

    private fun uploadedDataset(json: JsonObject): BiUploadedDatasetView = BiUploadedDatasetView(
        id = json.str("id"),
        name = json.str("name"),
        description = json.optStr("description"),
        ownerMemberId = json.long("ownerMemberId"),
        ownerName = json.optStr("ownerName"),
        visibility = BiDatasetVisibility.of(json.optInt("visibility")),
        versionId = json.optStr("versionId") ?: "",
        versionNo = json.optInt("versionNo") ?: 0,
        rowCount = json.optInt("rowCount") ?: 0,
        columnCount = json.optInt("columnCount") ?: 0,
        sourceFileName = json.optStr("sourceFileName"),
        sourceSheet = json.optStr("sourceSheet"),
        createdAt = json.optStr("createdAt") ?: "",
        updatedAt = json.optStr("updatedAt"),
        lastUsedAt = json.optStr("lastUsedAt"),
        permission = json.optStr("permission")?.let { BiDatasetAccess.of(it) } ?: BiDatasetAccess.None,
        usage = json.optObj("usage")?.let {
            // usage counts default to 0 when absent, and a missing usage block reads as 0 and 0.
            // This matches the zero defaults for versionNo, rowCount and columnCount, and the
            // BiDatasetAccess.None fallback for permission.
            BiDatasetUsageCount(dashboardCount = it.optInt("dashboardCount") ?: 0, cardCount = it.optInt("cardCount") ?: 0)
        } ?: BiDatasetUsageCount(0, 0),
    )

    // ---- 数据集中心 ----

    fun uploadedDatasetView(json: JsonObject): BiUploadedDatasetView = uploadedDataset(json)

    /**
     * memberId is required. The permission code is read as an optional int and looked up through
     * BiDatasetPermission.of, so a missing or unknown code fails as "permission: unknown value".
     */
    fun datasetGrantView(json: JsonObject): BiDatasetGrantView = BiDatasetGrantView(
        memberId = json.long("memberId"),
        permission = BiDatasetPermission.of(json.optInt("permission")) ?: fail("permission", "unknown value"),
        memberName = json.optStr("memberName"),
        createdBy = json.optNum("createdBy")?.toLong() ?: 0,
        createdAt = json.optStr("createdAt") ?: "",
    )

    /**
     * Decodes the response to a dataset sharing change.
     */
    fun sharingResult(json: JsonObject): BiDatasetSharingResult {
        // audience is required even when members is empty.
        val audienceJson = json.obj("audience")
        // applied is required and widens defaults to false. The audience's everyone defaults to
        // false and its members to an empty list. dataset is required and decodes like any
        // uploaded dataset. grants defaults to an empty list.
        return BiDatasetSharingResult(
            applied = json.bool("applied"),
            widens = json.optBool("widens") ?: false,
            audience = BiDatasetAudience(
                everyone = audienceJson.optBool("everyone") ?: false,
                members = audienceJson.optArr("members")?.objects()?.map {
                    // Each audience member needs memberId, and name is optional.
                    BiDatasetAudienceMember(memberId = it.long("memberId"), name = it.optStr("name"))
                } ?: emptyList(),
            ),
            dataset = uploadedDataset(json.obj("dataset")),
            grants = json.optArr("grants")?.objects()?.map { datasetGrantView(it) } ?: emptyList(),
        )
    }

    /**
     * Partial update body: only the keys being changed are written. A non-null name is sent as the
     * new name, and a null name leaves the key off.
     */
    fun updateDatasetJson(request: BiUpdateDatasetRequest): JsonObject = JsonObject().apply {
        request.name?.let { addProperty("name", it) }
        // When withDescription is false, the description key is left off entirely, whatever
        // request.description holds.
        if (request.withDescription) {
            // 描述的 set-unset 语义:null = 清空
            val description = request.description
            // A null description becomes an explicit JSON null, which clears it, while a string
            // replaces it. Example: withDescription true with description null writes
            // {"description": null}.
            if (description == null) add("description", JsonNull.INSTANCE) else addProperty("description", description)
        }
    }

    /**
     * The visibility change body always carries both keys.
     */
    fun datasetVisibilityJson(visibility: BiDatasetVisibility, confirmed: Boolean): JsonObject =
        JsonObject().apply {
            // The visibility is written as its numeric code, the same code BiDatasetVisibility.of
            // reads back.
            addProperty("visibility", visibility.code)
            // confirmed is written as false too, not omitted.
            addProperty("confirmed", confirmed)
        }

    /**
     * Grants are written in list order, and an empty list gives "grants": []. confirmed is
     * appended after the array.
     */
    fun datasetGrantsJson(grants: List<BiDatasetGrantInput>, confirmed: Boolean): JsonObject =
        JsonObject().apply {
            add(
                "grants",
                JsonArray().apply {
                    // Each grant becomes one object with exactly two keys.
                    grants.forEach { grant ->
                        add(
                            JsonObject().apply {
                                // memberId is written as a number.
                                addProperty("memberId", grant.memberId)
                                // The permission is written as its numeric code, the same code
                                // BiDatasetPermission.of decodes.
                                addProperty("permission", grant.permission.code)
                            },
                        )
                    }
                },
            )
            // confirmed is always present, including when false.
            addProperty("confirmed", confirmed)
        }

    /**
     * section is required and recognised. Each entry's kind decides its shape: "upload" reads a
     * dataset object, and any other kind, including a missing one, reads a builtin catalog.
     */
    fun datasetList(json: JsonObject): BiDatasetList = BiDatasetList(
        section = enumOf("section", json.optStr("section"), BiDatasetSection::of),
        datasets = json.arr("datasets").objects().map {
            // Only the exact kind "upload" selects the uploaded-dataset branch.
            if (it.optStr("kind") == "upload") {
                // The uploaded dataset decodes with the same defaults as uploadedDatasetView.
                BiDatasetEntry.Uploaded(uploadedDataset(it.obj("dataset")))
            } else {
                // Builtin entries need a catalog object, and its fields go through catalog.
                BiDatasetEntry.Builtin(catalog(it.obj("catalog")))
            }
        },
    )

    /**
     * Uses the same "upload" test as datasetList.
     */
    fun datasetDetail(json: JsonObject): BiDatasetDetail {
        // Any kind other than "upload" returns a builtin detail that holds only the catalog.
        if (json.optStr("kind") != "upload") {
            // An entry on this builtin branch needs only the catalog object.
            return BiDatasetDetail.Builtin(catalog(json.obj("catalog")))
        }
        // The uploaded branch requires usageDetail as well as the dataset and catalog objects.
        val usageJson = json.obj("usageDetail")
        // The uploaded detail combines the dataset summary, its column catalog and the
        // per-dashboard usage.
        return BiDatasetDetail.Uploaded(
            dataset = uploadedDataset(json.obj("dataset")),
            catalog = catalog(json.obj("catalog")),
            usageDetail = BiDatasetUsage(
                dashboards = usageJson.arr("dashboards").objects().map {
                    // Each usage dashboard needs dashboardId and name, and cardCount defaults to
                    // 0. hiddenDashboardCount and the total cardCount also default to 0.
                    BiDatasetUsageDashboard(dashboardId = it.str("dashboardId"), name = it.str("name"), cardCount = it.optInt("cardCount") ?: 0)
                },
                hiddenDashboardCount = usageJson.optInt("hiddenDashboardCount") ?: 0,
                cardCount = usageJson.optInt("cardCount") ?: 0,
            ),
        )
    }

    // ---- upload ---------------------------------------------------------------------------

    private fun schema(json: JsonObject): BiDatasetSchema = BiDatasetSchema(
        columns = json.arr("columns").objects().map { column ->
            BiDatasetColumn(
                key = column.str("key"),
                label = column.optStr("label") ?: column.str("key"),
                sourceHeader = column.optStr("sourceHeader") ?: "",
                type = enumOf("column.type", column.optStr("type"), BiFieldType::of),
                role = enumOf("column.role", column.optStr("role"), BiDatasetColumnRole::of),
                defaultAgg = column.optStr("defaultAgg")?.let { BiAggregation.of(it) },
                format = expandedFormat(column.opt("format")),
                conformedKey = column.optStr("conformedKey")?.let { BiConformedKey.of(it) },
            )
        },
        primaryTime = json.optStr("primaryTime"),
        description = json.optStr("description") ?: "",
    )

    /**
     * id and status are required, and fileName defaults to "". An absent duplicates or sheets
     * array reads as empty. In each sheet, name is required. If a sheet's nested upload has no
     * sheet of its own, it falls back to the parent sheet's name. An unrecognised status fails
     * even inside a sheet, while block and failure use of without enumOf.
     */
    fun uploadView(json: JsonObject): BiUploadView = BiUploadView(
        id = json.str("id"),
        fileName = json.optStr("fileName") ?: "",
        status = enumOf("upload.status", json.optStr("status"), BiUploadStatus::of),
        intent = json.optStr("intent"),
        rowLimit = json.optInt("rowLimit"),
        duplicates = (json.optArr("duplicates") ?: JsonArray()).objects().map {
            // Each duplicate needs datasetId. name and createdAt default to "", and sheet stays
            // null.
            BiUploadDuplicate(
                datasetId = it.str("datasetId"),
                name = it.optStr("name") ?: "",
                sheet = it.optStr("sheet"),
                createdAt = it.optStr("createdAt") ?: "",
            )
        },
        sheets = (json.optArr("sheets") ?: JsonArray()).objects().map { sheet ->
            BiUploadSheetView(
                name = sheet.str("name"),
                rowCount = sheet.optInt("rowCount") ?: 0,
                columnCount = sheet.optInt("columnCount") ?: 0,
                headers = sheet.optArr("headers")?.strings() ?: emptyList(),
                block = sheet.optStr("block")?.let { BiUploadSheetBlock.of(it) },
                alreadyImported = sheet.optBool("alreadyImported") ?: false,
                upload = sheet.optObj("upload")?.let { s ->
                    BiSheetUploadView(
                        id = s.str("id"),
                        sheet = s.optStr("sheet") ?: sheet.str("name"),
                        status = enumOf("upload.status", s.optStr("status"), BiUploadStatus::of),
                        generation = s.optInt("generation") ?: 0,
                        schema = s.optObj("schema")?.let { schema(it) },
                        datasetId = s.optStr("datasetId"),
                        proposalDraftIds = s.optArr("proposalDraftIds")?.strings() ?: emptyList(),
                        failure = s.optStr("failure")?.let { BiUploadFailure.of(it) },
                    )
                },
            )
        },
        failure = json.optStr("failure")?.let { BiUploadFailure.of(it) },
        createdAt = json.optStr("createdAt") ?: "",
        updatedAt = json.optStr("updatedAt"),
    )

    // ---- request encode (camelCase on the wire already) -----------------------------------

    /** A display format as its full wire object; optional parts are omitted when unset. */
    fun displayFormatJson(format: BiDisplayFormat): JsonObject = JsonObject().apply {
        // kind is always written. decimals is written only when set, so 0 is kept and null is
        // omitted.
        addProperty("kind", format.kind.wire)
        format.decimals?.let { addProperty("decimals", it) }
        // compact is written only when true, so false and null both omit it. A round trip through
        // displayFormat then reads null for false.
        if (format.compact == true) addProperty("compact", true)
        // unit is omitted when null.
        format.unit?.let { addProperty("unit", it) }
        // emptyAs goes out as its wire string when set.
        format.emptyAs?.let { addProperty("emptyAs", it.wire) }
    }

    /**
     * A bare BiFormat becomes a string and a BiDisplayFormat becomes an object, mirroring
     * formatSpec. The when has no else, so Kotlin requires the two cases to cover every
     * BiFormatSpec.
     */
    fun formatSpecJson(spec: BiFormatSpec): JsonElement = when (spec) {
        is BiFormat -> JsonPrimitive(spec.wire)
        is BiDisplayFormat -> displayFormatJson(spec)
    }

    /**
     * The kind discriminator uses the same three strings that timeRange matches: relative, rolling
     * and absolute.
     */
    fun timeRangeJson(range: BiTimeRange): JsonObject = JsonObject().apply {
        when (range) {
            is BiTimeRange.Relative -> {
                addProperty("kind", "relative")
                // The preset goes out as its wire string.
                addProperty("preset", range.preset.wire)
            }
            is BiTimeRange.Rolling -> {
                addProperty("kind", "rolling")
                // unit is written through its BiTimeGrain wire string.
                addProperty("unit", range.unit.wire)
                // count and includeCurrent are always written, because timeRange requires both on
                // decode.
                addProperty("count", range.count)
                addProperty("includeCurrent", range.includeCurrent)
            }
            is BiTimeRange.Absolute -> {
                addProperty("kind", "absolute")
                // from and to are written as the strings the range holds, with no date parsing.
                addProperty("from", range.from)
                addProperty("to", range.to)
            }
        }
    }

    /**
     * Only dateRange is encoded. Filters without a date range encode as {}.
     */
    fun filtersJson(filters: BiDashboardFilters): JsonObject = JsonObject().apply {
        // The range goes through timeRangeJson, so it carries its kind discriminator.
        filters.dateRange?.let { add("dateRange", timeRangeJson(it)) }
    }

    /**
     * Filters are optional on a card data request. Without them the body is {}.
     */
    fun cardDataRequestJson(request: BiCardDataRequest): JsonObject = JsonObject().apply {
        // Any dashboard filters present are nested under "filters".
        request.filters?.let { add("filters", filtersJson(it)) }
    }

    /**
     * name is always sent. description and visibility are sent only when set.
     */
    fun createDashboardJson(request: BiCreateDashboardRequest): JsonObject = JsonObject().apply {
        addProperty("name", request.name)
        request.description?.let { addProperty("description", it) }
        // Visibility goes out as its numeric code, the form BiDashboardVisibility.of decodes.
        request.visibility?.let { addProperty("visibility", it.code) }
    }

    // ---- dashboard sharing ----------------------------------------------------------------

    fun grantView(json: JsonObject): BiDashboardGrantView = BiDashboardGrantView(
        memberId = json.long("memberId"),
        permission = BiDashboardGrantPermission.of(json.optInt("permission")) ?: fail("permission", "unknown value"),
        memberName = json.optStr("memberName"),
        createdBy = json.optNum("createdBy")?.toLong() ?: 0,
        createdAt = json.optStr("createdAt") ?: "",
    )

    /** A tenant member; an empty jobTitle reads as null. */
    fun storeMember(json: JsonObject): BiStoreMember = BiStoreMember(
        id = json.long("id"),
        name = json.optStr("name") ?: "",
        jobTitle = json.optStr("jobTitle")?.takeIf { it.isNotEmpty() },
    )

    /**
     * Body for a dashboard visibility change, carrying only the numeric code.
     */
    fun visibilityJson(visibility: BiDashboardVisibility): JsonObject =
        JsonObject().apply { addProperty("visibility", visibility.code) }

    /**
     * Dashboard grants use the same per-grant shape as datasetGrantsJson, but with no confirmed
     * flag.
     */
    fun grantsJson(grants: List<BiDashboardGrantInput>): JsonObject = JsonObject().apply {
        // An empty list still writes "grants": [].
        add("grants", JsonArray().apply {
            grants.forEach { grant ->
                add(JsonObject().apply {
                    // memberId is written as a number.
                    addProperty("memberId", grant.memberId)
                    // The permission is written as its numeric code.
                    addProperty("permission", grant.permission.code)
                })
            }
        })
    }

    // ---- revision timeline ----------------------------------------------------------------

    fun revisionView(json: JsonObject): BiDashboardRevisionView = BiDashboardRevisionView(
        revision = json.int("revision"),
        source = BiRevisionSource.of(json.optInt("source")),
        changeSetId = json.optStr("changeSetId"),
        createdBy = json.optNum("createdBy")?.toLong() ?: 0,
        createdByName = json.optStr("createdByName"),
        createdAt = json.optStr("createdAt") ?: "",
        cardCount = json.optInt("cardCount") ?: 0,
    )

    /**
     * The undo body carries only the revision to return to.
     */
    fun undoJson(request: BiUndoRequest): JsonObject =
        JsonObject().apply { addProperty("revision", request.revision) }

    // ---- request encode -------------------------------------------------------------------

    private fun placementJson(placement: BiPlacement): JsonObject = JsonObject().apply {
        // The anchor mirrors the placement decoder: an edge becomes a bare keyword string, and
        // before or after becomes a one-key object holding the card id.
        when (val a = placement.anchor) {
            is BiPlacementAnchor.Edge -> addProperty("anchor", a.edge.wire)
            is BiPlacementAnchor.Before -> add("anchor", JsonObject().apply { addProperty("before", a.cardId) })
            is BiPlacementAnchor.After -> add("anchor", JsonObject().apply { addProperty("after", a.cardId) })
        }
        // size is omitted when null, so placement decodes it back as null.
        placement.size?.let { addProperty("size", it.wire) }
    }

    /**
     * mode uses the two strings that layout decodes. narrowRows is appended for either mode after
     * the mode-specific keys.
     */
    fun layoutJson(layout: BiDashboardLayout): JsonObject = JsonObject().apply {
        when (layout) {
            is BiDashboardLayout.Preset -> {
                // A preset is written with mode "preset". On decode any non-"custom" mode would
                // read as preset anyway.
                addProperty("mode", "preset")
                // Numeric column text goes out as a JSON number and other text stays a string. "3"
                // becomes 3 and "auto" stays "auto", which reverses how layout turned numbers into
                // text.
                layout.columns.toIntOrNull()?.let { addProperty("columns", it) } ?: addProperty("columns", layout.columns)
                // order is always written, possibly as an empty array.
                add("order", JsonArray().apply { layout.order.forEach { add(it) } })
                // spans is omitted when null. An empty map still writes {}.
                layout.spans?.let { spans ->
                    add("spans", JsonObject().apply {
                        // Spans use the same number-or-text rule as columns, so a span of "2" goes
                        // out as 2.
                        spans.forEach { (card, span) ->
                            span.toIntOrNull()?.let { addProperty(card, it) } ?: addProperty(card, span)
                        }
                    })
                }
            }
            is BiDashboardLayout.Custom -> {
                // Custom layouts write explicit grid items, each with all five keys that layout
                // requires.
                addProperty("mode", "custom")
                // Items are written in list order.
                add("items", JsonArray().apply {
                    layout.items.forEach {
                        add(JsonObject().apply {
                            addProperty("cardId", it.cardId)
                            // x, y, w and h are written as integers, which the decoder reads back
                            // through int.
                            addProperty("x", it.x)
                            addProperty("y", it.y)
                            addProperty("w", it.w)
                            addProperty("h", it.h)
                        })
                    }
                })
            }
        }
        // Both layout modes share narrowRows, so it is written once after the when.
        addNarrowRows(this, layout.narrowRows)
    }

    /**
     * A null map writes nothing, and an empty map writes "narrowRows": {}.
     */
    private fun addNarrowRows(target: JsonObject, rows: Map<String, Int>?) {
        // Each value is the number of rows to show for that card id.
        rows?.let { map ->
            target.add("narrowRows", JsonObject().apply { map.forEach { (card, shownRows) -> addProperty(card, shownRows) } })
        }
    }

    /**
     * Each dataset reference is written as a kind discriminator plus one identifying field, the
     * shape datasetRef reads.
     */
    fun datasetRefJson(ref: BiDatasetRef): JsonObject = JsonObject().apply {
        when (ref) {
            is BiDatasetRef.Sql -> {
                // Kind "sql" is paired with the model name.
                addProperty("kind", "sql")
                addProperty("model", ref.model)
            }
            is BiDatasetRef.Upload -> {
                // Kind "upload" is paired with the datasetId.
                addProperty("kind", "upload")
                addProperty("datasetId", ref.datasetId)
            }
        }
    }

    /**
     * Used for plain measures and for both halves of a ratio.
     */
    private fun fieldMeasureJson(ref: BiMeasureRef.Field): JsonObject = JsonObject().apply {
        // kind "field" is always written, even though measureRef picks the field shape for any
        // kind other than "ratio".
        addProperty("kind", "field") // kind 字段必带
        addProperty("field", ref.field)
        // agg is written only when set. The decoder then leaves it null.
        ref.agg?.let { addProperty("agg", it.wire) } // omitempty
    }

    /**
     * Field measures encode directly. A ratio wraps two field measures that each carry their own
     * kind "field".
     */
    fun measureRefJson(ref: BiMeasureRef): JsonObject = when (ref) {
        is BiMeasureRef.Field -> fieldMeasureJson(ref)
        is BiMeasureRef.Ratio -> JsonObject().apply {
            // kind "ratio" is the only discriminator that measureRef checks for.
            addProperty("kind", "ratio")
            addProperty("key", ref.key)
            add("numerator", fieldMeasureJson(ref.numerator))
            add("denominator", fieldMeasureJson(ref.denominator))
            // label and format are omitted when null, and format may be a bare enum or a full
            // object.
            ref.label?.let { addProperty("label", it) }
            ref.format?.let { add("format", formatSpecJson(it)) }
        }
    }

    /**
     * Decode a result (having) filter: comparison ops only, with a number value. A non-comparison
     * op or non-number value throws [IllegalArgumentException]; a missing value throws
     * [IllegalStateException].
     */
    fun measureFilter(json: JsonObject): BiMeasureFilter {
        // The op is required and recognised through enumOf, which throws BiDecodeException before
        // the comparison check runs.
        val op = enumOf("having.op", json.optStr("op"), BiFilterOp::of)
        // Only ops in havingOps pass. BiFilterOp.In, for example, fails here with
        // IllegalArgumentException "having.op must be a comparison".
        require(op in havingOps) { "having.op must be a comparison" }
        // Plain indexing does not filter out JSON null. An explicit null passes this line and then
        // fails the next check as "must be a number".
        val value = json["value"] ?: error("having.value required")
        // The value must be a JSON number primitive. A numeric string such as "5" fails with
        // IllegalArgumentException.
        require(value.isJsonPrimitive && value.asJsonPrimitive.isNumber) { "having.value must be a number" }
        // measure is read last, so a missing measure fails with BiDecodeException only after the
        // op and value checks have passed.
        return BiMeasureFilter(measure = json.str("measure"), op = op, value = value.asDouble)
    }

    /**
     * Encodes a having filter as measure, op and a numeric value, all three always present.
     */
    fun measureFilterJson(filter: BiMeasureFilter): JsonObject = JsonObject().apply {
        addProperty("measure", filter.measure)
        addProperty("op", filter.op.wire)
        // The value goes out as a Double, so 10.0 is written as 10.0, not narrowed like cellJson.
        addProperty("value", filter.value)
    }

    /**
     * Encode a filter. [withField] false yields the field-less object a [BiDimensionCase]
     * branch carries under its `when` (decoding that shape reuses [filter] with a synthetic
     * `field`).
     */
    fun filterJson(filter: BiFilter, withField: Boolean = true): JsonObject = JsonObject().apply {
        // field is left off for CASE branches. dimensionCase puts it back before decoding.
        if (withField) addProperty("field", filter.field)
        // op is written for every shape, including Null, which has no operand.
        addProperty("op", filter.op.wire)
        // The operand keys match what filter reads for each op group.
        when (filter) {
            is BiFilter.Comparison -> add("value", cellJson(filter.value))
            is BiFilter.InList -> add("values", JsonArray().apply { filter.values.forEach { add(cellJson(it)) } })
            is BiFilter.Between -> {
                // from and to go through cellJson, so integral Doubles that pass
                // BiJs.isSafeInteger go out as integers.
                add("from", cellJson(filter.from))
                add("to", cellJson(filter.to))
            }
            is BiFilter.Contains -> addProperty("value", filter.value)
            is BiFilter.Null -> Unit
        }
    }

    /**
     * field is always written. grain, case, key and label are written only when set.
     */
    fun dimensionRefJson(ref: BiDimensionRef): JsonObject = JsonObject().apply {
        addProperty("field", ref.field)
        // grain goes out as its BiTimeGrain wire string.
        ref.grain?.let { addProperty("grain", it.wire) }
        ref.case?.let { caseExpr ->
            add("case", JsonObject().apply {
                // Branches are written in order. The order is kept, since the decoder rebuilds
                // them as a list.
                add("branches", JsonArray().apply {
                    caseExpr.branches.forEach { branch ->
                        add(JsonObject().apply {
                            // Each branch's when is written without field, which is the shape
                            // dimensionCase expects.
                            add("when", filterJson(branch.`when`, withField = false))
                            // label is required for every branch on decode, so it is always
                            // written.
                            addProperty("label", branch.label)
                        })
                    }
                })
                // else is omitted when null, and dimensionCase then reads it as null.
                caseExpr.`else`?.let { addProperty("else", it) }
            })
        }
        // key and label for the dimension follow the case block and are omitted when null.
        ref.key?.let { addProperty("key", it) }
        ref.label?.let { addProperty("label", it) }
    }

    /**
     * dataset, measures, dimensions, filters and sort are always written, possibly as empty
     * arrays. timeRange and limit are written when set, excludeEmpty only when true, and having
     * only when non-empty.
     */
    fun querySpecJson(spec: BiQuerySpec): JsonObject = JsonObject().apply {
        // The dataset reference carries its own kind discriminator.
        add("dataset", datasetRefJson(spec.dataset))
        add("measures", JsonArray().apply { spec.measures.forEach { add(measureRefJson(it)) } })
        // Each dimension includes its CASE expression when one is set.
        add("dimensions", JsonArray().apply { spec.dimensions.forEach { add(dimensionRefJson(it)) } })
        // filters 总是写出,空时为空数组。
        add("filters", JsonArray().apply { spec.filters.forEach { add(filterJson(it)) } })
        // timeRange is omitted when null, and querySpec then leaves it null.
        spec.timeRange?.let { add("timeRange", timeRangeJson(it)) }
        // sort is written even when empty, although querySpec also accepts it absent.
        add("sort", JsonArray().apply {
            spec.sort.forEach {
                add(JsonObject().apply {
                    addProperty("key", it.key)
                    // dir is always present, because querySpec has no default direction.
                    addProperty("dir", it.dir.wire)
                })
            }
        })
        // A limit of 0 is still written, since only null is skipped.
        spec.limit?.let { addProperty("limit", it) }
        // A false or null excludeEmpty is omitted, so both decode back as null.
        if (spec.excludeEmpty == true) addProperty("excludeEmpty", true)
        // 结果筛选为空时不写出
        spec.having?.takeIf { it.isNotEmpty() }?.let { having ->
            add("having", JsonArray().apply { having.forEach { add(measureFilterJson(it)) } })
        }
    }

    /**
     * A Single query is unwrapped: its spec goes out at top level with no kind, and cardQuery
     * reads it back through its fallback branch.
     */
    fun cardQueryJson(query: BiCardQuery): JsonObject = when (query) {
        is BiCardQuery.Single -> querySpecJson(query.spec)
        is BiCardQuery.Totals -> JsonObject().apply {
            // Totals carries its queries in order under kind "totals".
            addProperty("kind", "totals")
            add("queries", JsonArray().apply { query.queries.forEach { add(querySpecJson(it)) } })
        }
        is BiCardQuery.Blend -> JsonObject().apply {
            // Blend writes its queries, the conformed join keys and the join mode.
            addProperty("kind", "blend")
            add("queries", JsonArray().apply { query.queries.forEach { add(querySpecJson(it)) } })
            add("on", JsonArray().apply {
                query.on.forEach {
                    add(JsonObject().apply {
                        addProperty("key", it.key.wire)
                        // grain is omitted when null.
                        it.grain?.let { g -> addProperty("grain", g.wire) }
                    })
                }
            })
            // join is always written, because cardQuery requires it.
            addProperty("join", query.join.wire)
        }
    }

    /**
     * Used for funnel series and table columns.
     */
    private fun namedJson(named: BiNamedKey): JsonObject = JsonObject().apply {
        addProperty("key", named.key)
        // name is omitted when null, matching named on decode.
        named.name?.let { addProperty("name", it) }
    }

    /**
     * A null map returns null, so callers omit the key. An empty map still writes {}.
     */
    private fun formatsJson(formats: Map<String, BiFormatSpec>?): JsonObject? = formats?.let { map ->
        JsonObject().apply { map.forEach { (key, spec) -> add(key, formatSpecJson(spec)) } }
    }

    /**
     * type is written first from viz.type for every variant, then the variant's own keys, then
     * style. For Chart, the stored type is what tells the chart kinds apart, since vizSpec folds
     * every non-special type into Chart.
     */
    fun vizSpecJson(viz: BiVizSpec): JsonObject = JsonObject().apply {
        addProperty("type", viz.type.wire)
        when (viz) {
            is BiVizSpec.Chart -> {
                // x is always written, because vizSpec requires it for charts.
                addProperty("x", viz.x)
                add("series", JsonArray().apply {
                    viz.series.forEach { series ->
                        add(JsonObject().apply {
                            addProperty("key", series.key)
                            // name, as and axis are each omitted when null.
                            series.name?.let { addProperty("name", it) }
                            series.`as`?.let { addProperty("as", it.wire) }
                            series.axis?.let { addProperty("axis", it.wire) }
                        })
                    }
                })
                // seriesBy and formats are written only when set.
                viz.seriesBy?.let { addProperty("seriesBy", it) }
                formatsJson(viz.formats)?.let { add("formats", it) }
            }
            is BiVizSpec.Kpi -> {
                // value is always written, and compare and format only when set.
                addProperty("value", viz.value)
                viz.compare?.let { addProperty("compare", it.wire) }
                viz.format?.let { add("format", formatSpecJson(it)) }
            }
            is BiVizSpec.KpiGroup -> {
                // Items are written in order, each with its value and any name, color or format.
                add("items", JsonArray().apply {
                    viz.items.forEach { item ->
                        add(JsonObject().apply {
                            addProperty("value", item.value)
                            item.name?.let { addProperty("name", it) }
                            // The color goes out as its wire string.
                            item.color?.let { addProperty("color", it.wire) }
                            item.format?.let { add("format", formatSpecJson(it)) }
                        })
                    }
                })
                // compare is written after the items and omitted when null.
                viz.compare?.let { addProperty("compare", it.wire) }
            }
            is BiVizSpec.Funnel -> {
                // series is always written, possibly as an empty array.
                add("series", JsonArray().apply { viz.series.forEach { add(namedJson(it)) } })
                // stagesBy is omitted when null. When present, it always carries both key and
                // order, as the decoder requires.
                viz.stagesBy?.let { by ->
                    add("stagesBy", JsonObject().apply {
                        addProperty("key", by.key)
                        add("order", JsonArray().apply { by.order.forEach { add(it) } })
                    })
                }
                // formats is omitted when null.
                formatsJson(viz.formats)?.let { add("formats", it) }
            }
            is BiVizSpec.Table -> {
                // Table columns are written as named keys in order.
                add("columns", JsonArray().apply { viz.columns.forEach { add(namedJson(it)) } })
                // formats is omitted when null.
                formatsJson(viz.formats)?.let { add("formats", it) }
            }
        }
        // style is omitted when null, and vizSpec then leaves it null.
        viz.style?.let { add("style", vizStyleJson(it)) }
    }

    /**
     * show is always written, even though the decoder would default a missing show to true.
     */
    private fun valueAxisJson(axis: BiValueAxisStyle): JsonObject = JsonObject().apply {
        addProperty("show", axis.show)
        axis.label?.let { addProperty("label", it) }
        // min and max are omitted when null, so the decoder reads them back as null.
        axis.min?.let { addProperty("min", it) }
        axis.max?.let { addProperty("max", it) }
    }

    /** Encode a per-viz style block; unset parts are omitted. */
    fun vizStyleJson(style: BiVizStyle): JsonObject = JsonObject().apply {
        // Every block is written only when set. Inside a block, values the decoder fills from
        // defaults are written explicitly.
        style.title?.let { title ->
            add("title", JsonObject().apply {
                // title.show is always written, because the decoder requires it through bool.
                addProperty("show", title.show)
                // align is omitted when null.
                title.align?.let { addProperty("align", it.wire) }
            })
        }
        style.subtitle?.let { addProperty("subtitle", it) }
        style.palette?.let { addProperty("palette", it.wire) }
        // Each series key maps to its color's wire string.
        style.seriesColors?.let { colors ->
            add("seriesColors", JsonObject().apply { colors.forEach { (key, color) -> addProperty(key, color.wire) } })
        }
        style.legend?.let { legend ->
            add("legend", JsonObject().apply {
                // legend.show and position are always written, and the decoder falls back to
                // BiLegendPosition.Bottom only when position is missing.
                addProperty("show", legend.show)
                addProperty("position", legend.position.wire)
            })
        }
        style.axes?.let { axes ->
            add("axes", JsonObject().apply {
                // The x axis is omitted when null. When present, its show is always written.
                axes.x?.let { x ->
                    add("x", JsonObject().apply {
                        addProperty("show", x.show)
                        x.label?.let { addProperty("label", it) }
                        x.labelRotate?.let { addProperty("labelRotate", it) }
                    })
                }
                // y and y2 share the same value-axis encoding.
                axes.y?.let { add("y", valueAxisJson(it)) }
                axes.y2?.let { add("y2", valueAxisJson(it)) }
            })
        }
        // gridLines and dataLabels are written as booleans only when non-null, so false is kept.
        style.gridLines?.let { addProperty("gridLines", it) }
        style.dataLabels?.let { addProperty("dataLabels", it) }
        // width, smooth and showPoints are always written inside line.
        style.line?.let { line ->
            add("line", JsonObject().apply {
                addProperty("width", line.width)
                addProperty("smooth", line.smooth)
                addProperty("showPoints", line.showPoints)
            })
        }
        // cornerRadius and gap are always written inside bar.
        style.bar?.let { bar ->
            add("bar", JsonObject().apply {
                addProperty("cornerRadius", bar.cornerRadius)
                addProperty("gap", bar.gap.wire)
            })
        }
        style.pie?.let { pie ->
            add("pie", JsonObject().apply {
                // innerRadius is omitted when null, while showPercent is always written.
                pie.innerRadius?.let { addProperty("innerRadius", it) }
                addProperty("showPercent", pie.showPercent)
            })
        }
        style.radar?.let { radar ->
            add("radar", JsonObject().apply { addProperty("fillOpacity", radar.fillOpacity) })
        }
        style.funnel?.let { funnel ->
            add("funnel", JsonObject().apply { addProperty("show", funnel.show.wire) })
        }
        style.table?.let { table ->
            add("table", JsonObject().apply {
                // density, zebra and totalsRow are always written inside table.
                addProperty("density", table.density.wire)
                addProperty("zebra", table.zebra)
                addProperty("totalsRow", table.totalsRow)
            })
        }
        style.kpi?.let { kpi ->
            add("kpi", JsonObject().apply {
                // showDelta and deltaGoodWhen are always written inside kpi.
                addProperty("showDelta", kpi.showDelta)
                addProperty("deltaGoodWhen", kpi.deltaGoodWhen.wire)
            })
        }
    }

    /**
     * Body for running a query: spec is always present, and filters are added only when non-null.
     */
    fun queryRequestJson(spec: BiCardQuery, filters: BiDashboardFilters?): JsonObject =
        JsonObject().apply {
            // The spec goes through cardQueryJson, so a single query sits directly under "spec"
            // with no kind.
            add("spec", cardQueryJson(spec))
            // A non-null filters value with no date range still writes "filters": {}.
            filters?.let { add("filters", filtersJson(it)) }
        }

    /**
     * Draft creation always sends spec, viz and title together.
     */
    fun createDraftJson(spec: BiCardQuery, viz: BiVizSpec, title: String): JsonObject =
        JsonObject().apply {
            add("spec", cardQueryJson(spec))
            // viz includes its style block when one is set.
            add("viz", vizSpecJson(viz))
            // title is written as given, including an empty string.
            addProperty("title", title)
        }

    /**
     * The op discriminator comes from op.kind.wire, followed by the keys for that op.
     */
    fun opJson(op: BiDashboardOp): JsonObject = JsonObject().apply {
        addProperty("op", op.kind.wire)
        when (op) {
            is BiDashboardOp.AddCard -> {
                // draftId is always written for AddCard.
                addProperty("draftId", op.draftId)
                // placement is left off when null.
                op.placement?.let { add("placement", placementJson(it)) } // omitempty
            }
            is BiDashboardOp.UpdateCard -> {
                // UpdateCard always names the card, then sends only the parts that are set.
                addProperty("cardId", op.cardId)
                op.title?.let { addProperty("title", it) }
                // A query change goes out under querySpec and a viz change under vizSpec.
                op.querySpec?.let { add("querySpec", cardQueryJson(it)) }
                op.vizSpec?.let { add("vizSpec", vizSpecJson(it)) }
            }
            is BiDashboardOp.RemoveCard -> addProperty("cardId", op.cardId)
            is BiDashboardOp.PlaceCard -> {
                // PlaceCard always carries a placement, unlike AddCard.
                addProperty("cardId", op.cardId)
                add("placement", placementJson(op.placement))
            }
            is BiDashboardOp.SetLayout -> add("layout", layoutJson(op.layout))
            is BiDashboardOp.RenameDashboard -> {
                // RenameDashboard always sends the name.
                addProperty("name", op.name)
                // clearDescription takes precedence: it writes an explicit JSON null, even when
                // description is also set. Otherwise a set description is written and a null one
                // is omitted.
                if (op.clearDescription) add("description", JsonNull.INSTANCE)
                else op.description?.let { addProperty("description", it) } // omitempty
            }
            is BiDashboardOp.SetFilters -> add("filters", filtersJson(op.filters))
            is BiDashboardOp.SetPalette -> addProperty("palette", op.palette.wire)
        }
    }

    /**
     * The body carries the revision the ops were built against.
     */
    fun applyOpsJson(request: BiApplyOpsRequest): JsonObject = JsonObject().apply {
        // baseRevision is always written as an integer.
        addProperty("baseRevision", request.baseRevision)
        // Ops keep their list order.
        add("ops", JsonArray().apply { request.ops.forEach { add(opJson(it)) } })
    }

    /**
     * key is always written. The other overrides are written only when set.
     */
    private fun overrideJson(o: BiColumnOverride): JsonObject = JsonObject().apply {
        addProperty("key", o.key)
        o.label?.let { addProperty("label", it) }
        o.type?.let { addProperty("type", it.wire) }
        o.role?.let { addProperty("role", it.wire) }
        // defaultAgg goes out as its wire string when set.
        o.defaultAgg?.let { addProperty("defaultAgg", it.wire) }
        // 格式的 设置/保持/清空 三态:clear 写 JSON null,missing = 保持。
        if (o.clearFormat) add("format", JsonNull.INSTANCE)
        else o.format?.let { add("format", displayFormatJson(it)) }
        // 跨源键的 设置/保持/清空 三态:clear 写 JSON null(显式清除),missing = 保持。
        if (o.clearConformedKey) add("conformedKey", JsonNull.INSTANCE)
        else o.conformedKey?.let { addProperty("conformedKey", it.wire) }
    }

    /** A [BiAnswer] wire body; `action` is its discriminator. */
    fun answerJson(answer: BiAnswer): JsonObject = JsonObject().apply {
        // action is written first and selects the shape of the rest of the body.
        addProperty("action", answer.action.wire)
        when (answer) {
            is BiAnswer.Add -> {
                // draftIds is always written, possibly as an empty array.
                add("draftIds", JsonArray().apply { answer.draftIds.forEach { add(it) } })
                // A null target writes no target key. An existing target sends its dashboardId.
                when (val t = answer.target) {
                    is BiAddTarget.Existing -> add("target", JsonObject().apply {
                        addProperty("dashboardId", t.dashboardId)
                    })
                    is BiAddTarget.New -> add("target", JsonObject().apply {
                        // A New target with a null name writes "target": {}.
                        t.newDashboardName?.let { addProperty("newDashboardName", it) }
                    })
                    // No target key is written in this case.
                    null -> Unit
                }
            }
            is BiAnswer.ConfirmUpload -> {
                // uploadId and generation are always written.
                addProperty("uploadId", answer.uploadId)
                // generation is written as the number the answer holds.
                addProperty("generation", answer.generation)
                // overrides is always written, possibly as an empty array. Each override writes
                // only the parts it sets.
                add("overrides", JsonArray().apply { answer.overrides.forEach { add(overrideJson(it)) } })
                // description is omitted when null.
                answer.description?.let { addProperty("description", it) }
            }
            is BiAnswer.SelectSheets -> {
                // The chosen sheet names are written in list order.
                addProperty("uploadId", answer.uploadId)
                add("sheets", JsonArray().apply { answer.sheets.forEach { add(it) } })
            }
            is BiAnswer.UseExistingDataset -> {
                // UseExistingDataset pairs the upload with the dataset to reuse.
                addProperty("uploadId", answer.uploadId)
                addProperty("datasetId", answer.datasetId)
            }
            is BiAnswer.SelectDataset -> addProperty("datasetId", answer.datasetId)
            is BiAnswer.ApplyChanges -> addProperty("changeSetId", answer.changeSetId)
            is BiAnswer.DiscardChanges -> addProperty("changeSetId", answer.changeSetId)
            is BiAnswer.Undo -> {
                // Undo names both the dashboard and the revision to return to.
                addProperty("dashboardId", answer.dashboardId)
                addProperty("revision", answer.revision)
            }
        }
    }

    // ---- dashboard export -----------------------------------------------------------------

    /** 导出请求体。 */
    fun requestExportJson(request: BiRequestDashboardExport): JsonObject = JsonObject().apply {
        // filters is always written, as {} when no date range is set. pageSize and palette are
        // always written as wire strings.
        add("filters", filtersJson(request.filters))
        addProperty("pageSize", request.pageSize.wire)
        addProperty("palette", request.palette.wire)
    }

    /**
     * id, dashboardId and queuedAt are required. A missing or unknown status code reads as
     * BiExportStatus.Queued. A failure string that is present but unknown reads as
     * BiExportFailure.Failed, while an absent one stays null. pageSize and palette are passed to
     * their of-functions even when absent. The counts, fileSize and downloadUrl stay null when
     * absent.
     */
    fun exportView(json: JsonObject): BiDashboardExportView = BiDashboardExportView(
        id = json.str("id"),
        dashboardId = json.str("dashboardId"),
        dashboardName = json.optStr("dashboardName") ?: "",
        window = json.optObj("window")?.let { BiDateWindow(from = it.str("from"), to = it.str("to")) },
        pageSize = BiExportPageSize.of(json.optStr("pageSize")),
        palette = BiPalette.of(json.optStr("palette")),
        status = BiExportStatus.of(json.optInt("status")) ?: BiExportStatus.Queued,
        // failure 是自由串,未知值归 failed。
        failure = json.optStr("failure")?.let { BiExportFailure.of(it) ?: BiExportFailure.Failed },
        queuedAt = json.str("queuedAt"),
        startedAt = json.optStr("startedAt"),
        finishedAt = json.optStr("finishedAt"),
        pageCount = json.optInt("pageCount"),
        cardCount = json.optInt("cardCount"),
        failedCardCount = json.optInt("failedCardCount"),
        fileSize = json.optNum("fileSize")?.toLong(),
        downloadUrl = json.optStr("downloadUrl"),
    )

    /** 列表包络:items 逐项经 [exportView] 解码,缺失时为空列表。 */
    fun exportList(json: JsonObject): BiDashboardExportList = BiDashboardExportList(
        items = json.optArr("items")?.objects()?.map { exportView(it) } ?: emptyList(),
        hasMore = json.optBool("hasMore") ?: false,
    )
}
