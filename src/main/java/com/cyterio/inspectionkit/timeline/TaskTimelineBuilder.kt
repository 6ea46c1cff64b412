/*
 * Turns a task's raw event list into a timeline document of sections, each holding display items.
 * build drops hidden and unknown-subtype events, then sends each event through buildItem.
 * buildItem looks up a builder in the registry by (type, subType) and falls back to buildDefault
 * when there is no builder or the builder throws. The resulting items are grouped into sections by
 * their source event and sorted newest first. Every builder funnels through base, so keys, author
 * and timestamp are filled the same way throughout.
 */
package com.cyterio.inspectionkit.timeline

import androidx.compose.ui.graphics.Color
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.model.MBean
import com.cyterio.inspectionkit.model.TaskEvent
import com.cyterio.inspectionkit.model.types.DataObjects
import com.cyterio.inspectionkit.model.types.EventSubType
import com.cyterio.inspectionkit.utils.URLUtils
import java.net.URLDecoder

object TaskTimelineBuilder {
    private val gson = Gson()
    private val preInspectionContextSubTypes = setOf(701, 702, 704)

    /**
     * Maps each (type, subType) pair to the builder for that event kind. Put overwrites, so if the
     * same pair were registered twice, the later line would win.
     */
    private val registry: Map<Pair<Int, Int>, (TaskEvent, Map<Int, TaskEvent>) -> TaskTimelineItem?> = buildMap {
        registerSimple(100, EventSubType.LicensePlateNoCaptured, EventSubType.VinCaptured, EventSubType.OrderCreated, EventSubType.TaskCreated) { buildCreationText(it) }
        registerSimple(100, EventSubType.TaskBasicInfoUpdated, builder = this@TaskTimelineBuilder::buildOrderUpdated)
        registerSimple(200, EventSubType.ItemInspected, EventSubType.CustomIssueAdded, EventSubType.CustomIssueUpdated) { buildInspectionItem(it) }
        register(700, 703) { event, eventMap ->
            buildPreInspectionItem(event, eventMap)
        }
        registerSimple(300, EventSubType.QuotationStarted, EventSubType.QuotationInitiated, EventSubType.QuotationSubmitted, EventSubType.QuotationConfirmed, EventSubType.QuotationUpdated, builder = this@TaskTimelineBuilder::buildQuotation)
        registerSimple(400, EventSubType.ConstructionJobCommitted, EventSubType.ConstructionJobCommittedUpdated, EventSubType.ConstructionCanceled) { buildConstruction(it) }
        registerSimple(500, EventSubType.DiagnosticJobCommitted, EventSubType.DiagnosticJobCommittedUpdated) { buildConstruction(it) }
        registerSimple(800, EventSubType.CheckListItemReviewed, builder = this@TaskTimelineBuilder::buildDeliveryItem)
        registerSimple(200, EventSubType.SiteInspectionFinished) { buildSiteFinished(it) }
        registerSimple(200, EventSubType.InspectionFlowAdd, EventSubType.InspectionFlowCancel, EventSubType.InspectionFlowFinished, EventSubType.InspectionFlowAmendRequested, builder = this@TaskTimelineBuilder::buildInspectionFlow)
    }

    /**
     * Adds the same builder under every listed subtype for one type. The builder receives the
     * event plus the id-to-event map so it can resolve references to other events.
     */
    private fun MutableMap<Pair<Int, Int>, (TaskEvent, Map<Int, TaskEvent>) -> TaskTimelineItem?>.register(
        type: Int,
        vararg subTypes: Int,
        builder: (TaskEvent, Map<Int, TaskEvent>) -> TaskTimelineItem?,
    ) {
        subTypes.forEach { subType -> this[type to subType] = builder }
    }

    /**
     * Adapts a builder that needs only the event by ignoring the event map. This lets most entries
     * skip the second parameter.
     */
    private fun MutableMap<Pair<Int, Int>, (TaskEvent, Map<Int, TaskEvent>) -> TaskTimelineItem?>.registerSimple(
        type: Int,
        vararg subTypes: Int,
        builder: (TaskEvent) -> TaskTimelineItem?,
    ) {
        register(type, *subTypes) { event, _ -> builder(event) }
    }

    fun build(events: List<TaskEvent>, limit: Int? = null): TaskTimelineDocument {
        // associateBy keeps the last event when ids repeat. Pre-inspection builders use this map
        // to resolve a referenced event id.
        val eventMap = events.associateBy { it.id }
        // The limit is applied after mapNotNull and in input order, so it caps produced items
        // rather than input events. Events dropped by the filter or mapped to null do not count
        // toward it.
        val items = events.asSequence()
            .filter { it.viewType != 1 && it.subType in EventSubType.types }
            .mapNotNull { buildItem(it, eventMap) }
            .let { if (limit == null) it else it.take(limit) }
            .toList()
        // Sections are ordered by their earliest item timestamp, newest first. Timestamps are
        // Strings, so minOfOrNull and the sort compare them lexicographically. A section with no
        // timestamps sorts on an empty string.
        val sections = items
            .groupBy { sectionType(it.sourceEventId, events) }
            .map { (sectionType, sectionItems) ->
                TaskTimelineSection(
                    key = sectionType.name,
                    type = sectionType,
                    title = sectionType.title,
                    items = sectionItems.sortedByDescending { it.timestamp },
                )
            }
            .sortedByDescending { section -> section.items.minOfOrNull { it.timestamp }.orEmpty() }

        return TaskTimelineDocument(sections)
    }

    /**
     * A builder that throws, for example when Gson returns null for null data and a property
     * access follows, yields the default item instead of dropping the event. An exception thrown
     * by buildDefault inside getOrElse is not caught here.
     */
    private fun buildItem(event: TaskEvent, eventMap: Map<Int, TaskEvent>): TaskTimelineItem? = runCatching {
        // Pre-inspection context sub-types produce no timeline item.
        if (event.type == 700 && event.subType in preInspectionContextSubTypes) {
            return@runCatching null
        }
        // A null registry hit or a builder returning null both fall through to buildDefault.
        val builder = registry[event.type to event.subType]
        builder?.invoke(event, eventMap) ?: buildDefault(event)
    }.getOrElse { buildDefault(event) }

    private fun sectionType(eventId: Int, events: List<TaskEvent>): TaskTimelineSectionType {
        // first throws if no event has this id. Items always carry their own event's id, so the
        // lookup finds the event they came from.
        val event = events.first { it.id == eventId }
        // The subtype checks come before the type checks, so subtypes 105 and 602 get their own
        // sections whatever their type.
        return when {
            event.subType == 105 -> TaskTimelineSectionType.OrderUpdate
            event.subType == 602 -> TaskTimelineSectionType.OrderClose
            event.type == 100 -> TaskTimelineSectionType.Order
            event.type == 200 -> TaskTimelineSectionType.Inspection
            event.type == 300 -> TaskTimelineSectionType.Quotation
            event.type == 400 || event.type == 500 -> TaskTimelineSectionType.Construction
            event.type == 600 -> TaskTimelineSectionType.OrderFinish
            event.type == 700 -> TaskTimelineSectionType.PreInspection
            event.type == 800 -> TaskTimelineSectionType.DeliveryCheck
            else -> TaskTimelineSectionType.Other
        }
    }

    /**
     * Every item's key is "event/<id>". A null author or timestamp becomes an empty string.
     */
    private fun base(
        event: TaskEvent,
        title: TaskTimelineText,
        taglines: List<TaskTimelineText> = emptyList(),
        medias: List<TaskTimelineMedia> = emptyList(),
        associated: List<TaskTimelineItem> = emptyList(),
        copyValue: String? = null,
    ): TaskTimelineItem = TaskTimelineItem(
        "event/${event.id}",
        event.author.orEmpty(),
        title,
        taglines,
        event.timestamp.orEmpty(),
        medias,
        associated,
        event.id,
        copyValue,
    )

    /**
     * Takes the first split value as the primary value and shows it as "label: value". It is also
     * offered as the copy value unless it is blank.
     */
    private fun buildCreationText(event: TaskEvent): TaskTimelineItem {
        val values = event.data.orEmpty().split(*charArrayOf())
        val primaryValue = values.firstOrNull().orEmpty()
        val label = when (event.subType) {
            101 -> ""
            102 -> ""
            103 -> eventLabel(event)
            else -> eventLabel(event)
        }
        val title = "$label: $primaryValue"
        // Only subtype 103 shows a second split value, and only when that value is non-blank.
        val taglines = if (event.subType == 103 && values.getOrNull(1).orEmpty().isNotBlank()) {
            listOf(TaskTimelineText(values[1]))
        } else {
            emptyList()
        }

        return base(
            event = event,
            title = TaskTimelineText(title),
            taglines = taglines,
            copyValue = primaryValue.takeIf { it.isNotBlank() },
        )
    }

    /**
     * Parses the data as a Task. Each non-null field adds one tagline, in the fixed order below.
     */
    private fun buildOrderUpdated(event: TaskEvent): TaskTimelineItem {
        val task = gson.fromJson(event.data, DataObjects.Task::class.java)
        val taglines = buildList {
            task.licensePlateNo?.let { add(TaskTimelineText(it)) }
            task.vin?.let { add(TaskTimelineText(it)) }
            task.vehicleMileage?.let { add(TaskTimelineText(it)) }
            task.vehicleName?.let { add(TaskTimelineText(it)) }
            task.estimatedFinishTime?.let {
                // Wraps a present reason in parentheses after a space, so reason "r" becomes "
                // (r)". It is drawn in the warning color right after the finish time.
                val reason = task.estimatedFinishTimeUpdateReason?.let { reason -> " ($reason)" }.orEmpty()
                add(
                    TaskTimelineText(
                        listOf(
                            TaskTimelineTextSpan(it),
                            TaskTimelineTextSpan(reason, color = TimelineColors.Warning),
                        )
                    )
                )
            }
            task.estimatedFinishTimeUpdateRemark?.let { add(TaskTimelineText(it)) }
            task.remark?.let { add(TaskTimelineText(it)) }
        }

        // Null image URLs are dropped before indexing, so indices are positions among the present
        // URLs.
        val media = listOfNotNull(task.licensePlateNoImgUrl, task.vinImgUrl, task.dashboardImgUrl)
            .mapIndexed { index, url -> mediaFromUrl(index, url) }

        return base(
            event = event,
            title = TaskTimelineText("\u66f4\u65b0\u8ba2\u5355\u57fa\u672c\u4fe1\u606f"),
            taglines = taglines,
            medias = media,
        )
    }

    /**
     * Chooses the displayed name by subtype. Subtype 206 prefers a non-empty itemName and falls
     * back to siteName.
     */
    private fun buildInspectionItem(event: TaskEvent): TaskTimelineItem {
        val item = gson.fromJson(event.data, DataObjects.Item::class.java)
        val name = when (event.subType) {
            206 -> item.itemName.takeIf { !it.isNullOrEmpty() } ?: item.siteName
            207 -> item.siteName
            701, 702, 704 ->
                item.siteName ?: item.name
            else -> item.name
        }.orEmpty()
        // The label falls back from label to itemName. It uses the event label only when no name
        // exists; otherwise it is an empty string.
        val label = item.label ?: item.itemName ?: if (name.isBlank()) eventLabel(event) else ""
        // With no name, the title is just the label. Otherwise it is "name: " followed by the
        // label colored by the item's severity s.
        val title = if (name.isBlank()) {
            TaskTimelineText(label)
        } else {
            TaskTimelineText(listOf(TaskTimelineTextSpan("$name: "), TaskTimelineTextSpan(label, color = severityColor(item.s))))
        }

        return base(event, title, medias = item.m.toTimelineMedia())
    }

    /**
     * Handles type 700, subtype 703. Unless the item carries the constant label, pevtid points at
     * another event whose data supplies the name.
     */
    private fun buildPreInspectionItem(event: TaskEvent, eventMap: Map<Int, TaskEvent>): TaskTimelineItem {
        val item = gson.fromJson(event.data, DataObjects.Item::class.java)
        val refItem = if (item.label == PRE_INSPECTION_LIT_LABEL) {
            null
        } else {
            item.pevtid
                ?.let { eventMap[it]?.data }
                ?.let { runCatching { gson.fromJson(it, DataObjects.Item::class.java) }.getOrNull() }
        }
        // Reference fields win over own fields: ref name, ref siteName, own name, own siteName. If
        // all are blank, the event label is used.
        val name = refItem?.name ?: refItem?.siteName ?: item.name ?: item.siteName
        val title = name.orEmpty().ifBlank { eventLabel(event) }
        // The constant label is shown as-is. Otherwise the detail comes from the abnormal and
        // severity levels.
        val detail = if (item.label == PRE_INSPECTION_LIT_LABEL) {
            item.label.orEmpty()
        } else {
            defectiveLevelLabel(item.a, item.s)
        }

        return base(
            event = event,
            title = TaskTimelineText(title),
            taglines = listOf(TaskTimelineText(listOf(TaskTimelineTextSpan(PRE_INSPECTION_LIT_LABEL), TaskTimelineTextSpan(detail, color = TimelineColors.Warning)))),
            medias = item.m.toTimelineMedia(),
        )
    }

    /**
     * The title is the event label in the success color, and the only tagline is the form number
     * (empty if null).
     */
    private fun buildQuotation(event: TaskEvent): TaskTimelineItem {
        val form = gson.fromJson(event.data, DataObjects.Form::class.java)
        return base(
            event = event,
            title = TaskTimelineText(listOf(TaskTimelineTextSpan(eventLabel(event), color = TimelineColors.Success))),
            taglines = listOf(TaskTimelineText(form.formNo.orEmpty())),
        )
    }

    /**
     * Shared by type 400 and 500 events. The subtype picks the label color: 410 uses warning, 503
     * and 504 use plain text, and everything else uses success.
     */
    private fun buildConstruction(event: TaskEvent): TaskTimelineItem {
        val job = gson.fromJson(event.data, DataObjects.Job::class.java)
        val (label, color) = when (event.subType) {
            410 -> "" to TimelineColors.Warning
            503 -> "" to TimelineColors.Text
            504 -> "" to TimelineColors.Text
            else -> "" to TimelineColors.Success
        }
        return base(
            event = event,
            title = TaskTimelineText(listOf(TaskTimelineTextSpan("$label: ${job.jn.orEmpty()}", color = color))),
            medias = job.m.toTimelineMedia(),
        )
    }

    /**
     * The main tagline appears only when delivery.text is non-blank. Its prefix and color depend
     * on whether code equals the empty string.
     */
    private fun buildDeliveryItem(event: TaskEvent): TaskTimelineItem {
        val delivery = gson.fromJson(event.data, DataObjects.Delivery::class.java)
        val title = listOfNotNull(delivery.text).joinToString(": ").takeIf { it.isNotBlank() }
        val taglines = title?.let {
            val prefix = if (delivery.code == "") "" else ""
            val color = if (delivery.code == "") TimelineColors.Success else TimelineColors.Warning
            listOf(TaskTimelineText(listOf(TaskTimelineTextSpan("$prefix$it", color = color))))
        }.orEmpty()
        // Each rr entry becomes a child item with a key indexed under the parent's key. It shares
        // the parent's timestamp and sourceEventId, and its taglines are rp then r when present.
        val childItems = delivery.rr.orEmpty().mapIndexed { index, branch ->
            TaskTimelineItem(
                key = "event/${event.id}/rework/$index",
                author = "",
                title = TaskTimelineText(""),
                taglines = listOfNotNull(
                    branch.rp?.let { TaskTimelineText(it) },
                    branch.r?.let { TaskTimelineText(it) },
                ),
                timestamp = event.timestamp.orEmpty(),
                medias = branch.m.toTimelineMedia(),
                sourceEventId = event.id,
            )
        }

        return base(
            event = event,
            title = TaskTimelineText(delivery.name.orEmpty()),
            taglines = taglines,
            medias = delivery.m.toTimelineMedia(),
            associated = childItems,
        )
    }

    /**
     * The title is the delivery name followed by a second span in the success color. No taglines
     * or media are added.
     */
    private fun buildSiteFinished(event: TaskEvent): TaskTimelineItem {
        val delivery = gson.fromJson(event.data, DataObjects.Delivery::class.java)
        return base(
            event = event,
            title = TaskTimelineText(
                listOf(
                    TaskTimelineTextSpan("${delivery.name.orEmpty()}: "),
                    TaskTimelineTextSpan("", color = TimelineColors.Success),
                )
            ),
        )
    }

    /**
     * The subtype chooses the prefix and color: 212 uses notice, 214 danger, 218 warning. Any
     * other registered flow subtype takes the else branch.
     */
    private fun buildInspectionFlow(event: TaskEvent): TaskTimelineItem {
        val flow = gson.fromJson(event.data, DataObjects.Flow::class.java)
        val (prefix, color) = when (event.subType) {
            212 -> "" to TimelineColors.Notice
            214 -> "" to TimelineColors.Danger
            218 -> "" to TimelineColors.Warning
            else -> "\u5b8c\u6210\u68c0\u6d4b\u4efb\u52a1" to TimelineColors.Success
        }

        return base(
            event,
            TaskTimelineText(listOf(TaskTimelineTextSpan("$prefix: ${flow.name.orEmpty()}", color = color))),
        )
    }

    /**
     * Handles events no registered builder produced, choosing the output by dataType.
     */
    private fun buildDefault(event: TaskEvent): TaskTimelineItem {
        if (event.dataType == 7) {
            // dataType 7 expects a JSON array of strings joined by spaces, so ["a","b"] gives "a
            // b". Any parse error or non-string element yields "", which falls back to the event
            // label.
            val title = runCatching {
                JsonParser.parseString(event.data)
                    .asJsonArray
                    .joinToString(" ") { it.asString }
            }.getOrDefault("").ifBlank { eventLabel(event) }
            return base(event, TaskTimelineText(title))
        }
        if (event.dataType == 9) {
            return buildQueryString(event)
        }

        // Only dataType 2 contributes its first line. The title becomes "label: line", or just the
        // label when the line is blank.
        val simple = (if (event.dataType == 2) event.data?.lineSequence()?.firstOrNull() else null).orEmpty()
        val title = eventLabel(event).let { if (simple.isBlank()) it else "$it: $simple" }
        return base(event, TaskTimelineText(title))
    }

    /**
     * Splits the data into key/value pairs, limiting each to two pieces so a value may contain the
     * separator. Values are URL-decoded as UTF-8.
     */
    private fun buildQueryString(event: TaskEvent): TaskTimelineItem {
        val taglines = mutableMapOf<String, String>()
        val media = mutableListOf<TaskTimelineMedia>()
        event.data.orEmpty().split(*charArrayOf()).forEachIndexed { index, value ->
            val kv = value.split(*charArrayOf(), limit = 2)
            if (kv.size == 2) {
                val v = URLDecoder.decode(kv[1], Charsets.UTF_8.name())
                // A decoded value counts as media if it is a video URL or its path before '?' ends
                // in .jpg in any case. Every other value becomes a tagline keyed by its name, and
                // a repeated key keeps the last value.
                if (PictureMimeType.isUrlHasVideo(v) || v.substringBefore('?').endsWith(".jpg", ignoreCase = true)) {
                    // index is the pair's position in the data, not its position among media, so
                    // ids stay distinct for repeated URLs.
                    media.add(mediaFromUrl(index, v))
                } else {
                    taglines[kv[0]] = v
                }
            }
        }

        // name and label are concatenated with no separator: name=A, label=B gives "AB". A missing
        // key contributes nothing.
        val title = taglines["name"].orEmpty() + taglines["label"].orEmpty()
        return base(event, TaskTimelineText(title), medias = media)
    }

    /**
     * Matches the subtype first. Any subtype not listed falls back to a label chosen by the
     * event's type.
     */
    private fun eventLabel(event: TaskEvent): String = when (event.subType) {
        101 -> ""
        102 -> ""
        103 -> "\u8ba2\u5355\u521b\u5efa\u6210\u529f"
        104 -> ""
        105 -> ""
        201 -> ""
        202 -> ""
        204 -> ""
        205 -> ""
        206 -> "\u6dfb\u52a0\u81ea\u5b9a\u4e49\u6545\u969c"
        208 -> ""
        209 -> ""
        210 -> "\u68c0\u6d4b\u62a5\u544a\u5df2\u66f4\u65b0"
        211 -> ""
        301 -> ""
        302 -> ""
        303 -> ""
        304 -> "\u7ef4\u4fee\u62a5\u4ef7\u5355\u5df2\u786e\u8ba4"
        305 -> ""
        306 -> ""
        307 -> ""
        401 -> ""
        402 -> ""
        403 -> ""
        406 -> "\u9879\u76ee\u53cd\u9988\u5df2\u5b8c\u6210"
        407 -> "\u751f\u6210\u65bd\u5de5\u62a5\u544a"
        408 -> ""
        409 -> ""
        501 -> ""
        502 -> "\u5f00\u59cb\u8bca\u65ad\u68c0\u67e5"
        505 -> "\u8bca\u65ad\u68c0\u6d4b\u5b8c\u6210"
        601 -> ""
        602 -> ""
        701 -> "\u9884\u68c0\u4efb\u52a1\u5f00\u59cb"
        702 -> ""
        703, 704 -> ""
        705 -> ""
        706 -> ""
        707 -> ""
        708 -> ""
        801 -> "\u9057\u7559\u95ee\u9898\u5df2\u786e\u8ba4"
        802 -> ""
        804 -> ""
        805 -> ""
        806 -> ""
        else -> defaultLabel(event.type)
    }

    private fun defaultLabel(type: Int): String = when (type) {
        100 -> ""
        200 -> ""
        300 -> ""
        400 -> "\u4e0a\u4f20\u65bd\u5de5\u53cd\u9988"
        500 -> ""
        600 -> ""
        700 -> ""
        800 -> ""
        else -> ""
    }

    /**
     * The URL comes from u, or else from the annotation image URL built from cid. Beans with
     * neither are dropped.
     */
    private fun List<MBean>?.toTimelineMedia(): List<TaskTimelineMedia> = orEmpty().mapNotNull { bean ->
        val url = bean.u ?: bean.cid?.let { URLUtils.getAnnotationImageUrl(it) } ?: return@mapNotNull null
        TaskTimelineMedia(
            id = bean.cid ?: bean.id.takeIf { it != 0 }?.toString() ?: url,
            type = if (PictureMimeType.isUrlHasVideo(url)) TaskTimelineMediaType.Video else TaskTimelineMediaType.Image,
            url = url,
            coverUrl = bean.cr,
        )
    }

    /**
     * The id is "index/url", so the same URL at two positions gets two distinct ids.
     */
    private fun mediaFromUrl(index: Int, url: String) = TaskTimelineMedia(
        id = "$index/$url",
        type = if (PictureMimeType.isUrlHasVideo(url)) TaskTimelineMediaType.Video else TaskTimelineMediaType.Image,
        url = url,
    )

    /**
     * A null or unlisted level gets the plain text color.
     */
    private fun severityColor(level: Int?): Color = when (level) {
        100 -> TimelineColors.Danger
        80 -> TimelineColors.Warning
        40, 20 -> TimelineColors.Notice
        10 -> TimelineColors.Success
        else -> TimelineColors.Text
    }

    /**
     * The branch order matters: abnormalLevel 10 is checked first. So a=10 with s=100 takes the
     * first branch, not the second.
     */
    private fun defectiveLevelLabel(abnormalLevel: Int?, severityLevel: Int?): String = when {
        abnormalLevel == 10 -> ""
        abnormalLevel == 100 || severityLevel == 100 -> ""
        severityLevel == 80 -> ""
        else -> ""
    }

    /**
     * Compared with an item's label in buildPreInspectionItem to skip the reference lookup. It is
     * also used as the first tagline span.
     */
    private const val PRE_INSPECTION_LIT_LABEL: String = ""
}
