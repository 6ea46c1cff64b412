/*
 * Renders AI chat message content as Compose UI. MarkdownView parses the text into blocks, hides
 * some of them and draws each one as markdown text, a code block or an AI widget. Markdown blocks
 * are split into table and non-table segments. Non-table lines are walked one at a time and become
 * spacers, blockquotes, headings, list items or paragraphs, and each is styled through
 * inlineMarkdown for bold, italic, code, link and strike-through spans. Widget callbacks reach
 * nested widgets through a composition local rather than through parameters, and sizes go through
 * the rpx helper's dp and sp conversions.
 */
package com.cyterio.inspectionkit.composeUI.message.markdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.ai.AiWidgetRenderProps
import com.cyterio.inspectionkit.composeUI.ai.AiWorkshopWidgetActions
import com.cyterio.inspectionkit.composeUI.ai.LocalAiWorkshopWidgetActions
import com.cyterio.inspectionkit.composeUI.ai.RenderAIWidget
import com.cyterio.inspectionkit.composeUI.ai.RenderAIWidgetLoading
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.OrderCardNavigation
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload

@Composable
fun MarkdownView(
    content: String,
    modifier: Modifier = Modifier,
    isStreaming: Boolean = false,
    bodyFontSize: Int = 14,
    blockSpacing: Dp = 12.dp,
    showSuggestedQuestions: Boolean = true,
    onSuggestedQuestionClick: (String) -> Unit = {},
    onReportLinkClick: (ReportLinkPayload) -> Unit = {},
    autoExecuteClientActions: Boolean = false,
    onConsumeClientAction: (String) -> Boolean = { _ -> false },
    getClientActionDecision: (String) -> Boolean? = { _ -> null },
    onDecideClientAction: ((String, Boolean) -> Boolean)? = null,
    onClientAction: (ClientAction) -> Unit = {},
    onOrderCardNavigate: (OrderCardNavigation) -> Unit = {},
    customComponent: (@Composable (AiMarkdownBlock.CustomComponent) -> Unit)? = null,
    disabledWidgets: Set<String> = AiWidgetTypes.disabled,
    messageId: String? = null,
) {
    // Parsing is remembered on both content and isStreaming, so the same text is parsed again when
    // streaming ends, letting the parser treat unfinished components differently.
    val blocks = remember(content, isStreaming) { AiMarkdownParser.parse(content, isStreaming) }
    // Filtering is remembered apart from parsing, so toggling suggested questions or the disabled
    // set does not trigger a new parse.
    val visibleBlocks = remember(blocks, showSuggestedQuestions, disabledWidgets) {
        indexedVisibleAiBlocks(blocks, showSuggestedQuestions, disabledWidgets)
    }
    // The actions object is rebuilt on every recomposition from the current callbacks, so widgets
    // read from the composition local always see the latest lambdas.
    val widgetActions = AiWorkshopWidgetActions(
        onReportLinkClick = onReportLinkClick,
        onConsumeClientAction = onConsumeClientAction,
        getClientActionDecision = getClientActionDecision,
        onDecideClientAction = onDecideClientAction,
        onClientAction = onClientAction,
        onOrderCardNavigate = onOrderCardNavigate,
    )
    CompositionLocalProvider(LocalAiWorkshopWidgetActions provides widgetActions) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(blockSpacing),
    ) {
        // Each block keeps the index it had before filtering, so hiding an earlier block does not
        // change the keys or the blockIndex passed to widgets after it.
        visibleBlocks.forEach { (blockIndex, block) ->
            key(blockIndex) {
                Box(contentAlignment = Alignment.TopStart) {
                    // Every widget in the message gets the same messageId and streaming flags, and
                    // only blockIndex tells them apart.
                    val widgetRenderProps = AiWidgetRenderProps(
                        messageId = messageId,
                        blockIndex = blockIndex,
                        streaming = isStreaming,
                        autoExecute = autoExecuteClientActions,
                        onSuggestionPress = onSuggestedQuestionClick,
                    )
                    when (block) {
                        is AiMarkdownBlock.Markdown -> {
                            BasicMarkdownContent(block.content, bodyFontSize)
                        }
                        is AiMarkdownBlock.Code -> {
                            CodeBlock(block.language, block.content)
                        }
                        is AiMarkdownBlock.CustomComponent -> {
                            // When customComponent is set, invoke returns Unit rather than null,
                            // so the elvis branch is skipped and the custom renderer fully
                            // replaces RenderAIWidget. RenderAIWidget runs only when
                            // customComponent is null.
                            customComponent?.invoke(block) ?: RenderAIWidget(
                                block.rawType,
                                block.payload,
                                widgetRenderProps,
                            )
                        }
                        is AiMarkdownBlock.StreamingComponent -> {
                            RenderAIWidgetLoading(
                                block.rawType,
                                widgetRenderProps,
                            )
                        }
                    }
                }
            }
        }
    }
    }
}

/** Keeps each block with its original index, dropping disabled widgets and, if hidden, suggested questions. */
fun indexedVisibleAiBlocks(
    blocks: List<AiMarkdownBlock>,
    showSuggestedQuestions: Boolean,
    disabledWidgets: Set<String> = AiWidgetTypes.disabled,
): List<IndexedValue<AiMarkdownBlock>> =
    blocks.withIndex().filter { (_, block) ->
        when (block) {
            is AiMarkdownBlock.CustomComponent -> {
                // Finished components are dropped by their raw type string when it is in
                // disabledWidgets. The suggested-questions check uses the parsed type instead.
                !disabledWidgets.contains(block.rawType) &&
                    (showSuggestedQuestions || block.type != AiComponentType.SuggestedQuestions)
            }
            is AiMarkdownBlock.StreamingComponent ->
                showSuggestedQuestions || block.type != AiComponentType.SuggestedQuestions
            is AiMarkdownBlock.Markdown, is AiMarkdownBlock.Code -> true
        }
    }

/**
 * One heading level. The prefix includes its trailing space, so "#Title" is not a heading. Sizes
 * and paddings are in rpx units and are converted at draw time.
 */
private data class HeadingStyle(
    val prefix: String,
    val size: Int,
    val lineHeight: Int,
    val top: Int,
    val bottom: Int,
)

private data class MarkdownSegment(
    val lines: List<String>,
    val isTable: Boolean,
)

private data class MarkdownListLine(
    val marker: String,
    val text: String,
    val indentLevel: Int,
)

/**
 * consumed counts only the follow-up lines that were joined, not the list item line itself.
 */
private data class ListContinuation(
    val text: String,
    val consumed: Int,
)

/**
 * Prefixes cannot overlap because each requires a space right after its last '#'. A line such as
 * "##### x" matches none of them and is drawn as plain text.
 */
private val HEADINGS = listOf(
    HeadingStyle("#### ", 14, 20, 4, 2),
    HeadingStyle("### ", 15, 22, 4, 2),
    HeadingStyle("## ", 17, 24, 6, 2),
    HeadingStyle("# ", 20, 28, 8, 4),
)

@Composable
private fun BasicMarkdownContent(content: String, bodyFontSize: Int) {
    val rpx = rememberEulerRpx()
    /**
     * Segments are not remembered, so they are computed again on every recomposition of this
     * block.
     */
    val segments = splitMarkdownSegments(content)
    Column(verticalArrangement = Arrangement.Top) {
        segments.forEach { segment ->
            if (segment.isTable) {
                MarkdownTableSegment(segment.lines)
            } else {
                MarkdownLines(segment.lines, bodyFontSize, rpx)
            }
        }
    }
}

@Composable
private fun MarkdownLines(lines: List<String>, bodyFontSize: Int, rpx: EulerRpx) {
    var index = 0
    val bodyLineHeight = bodyFontSize + 8
    while (index < lines.size) {
        val rawLine = lines[index]
        val line = rawLine.trim()
        when {
            // A blank line adds a small fixed gap instead of text, so several blank lines in a row
            // stack their gaps.
            line.isBlank() -> Spacer(Modifier.height(rpx.dp(6)))
            // The check runs on the trimmed line, so "> " with nothing after it trims to ">" and
            // is also taken as a quote line.
            line.startsWith("> ") || line == ">" -> {
                val quoteLines = mutableListOf<String>()
                // Consecutive quote lines are gathered into one Blockquote, and a bare ">" becomes
                // an empty line. This inner loop leaves index on the first non-quote line, so the
                // `continue` skips the shared index++ at the bottom.
                while (index < lines.size) {
                    val current = lines[index].trim()
                    if (!current.startsWith("> ") && current != ">") break
                    quoteLines += if (current == ">") "" else current.removePrefix("> ")
                    index++
                }
                Blockquote(quoteLines)
                continue
            }
            else -> {
                // Headings are detected on the trimmed line, so an indented "  ## x" still counts.
                // List parsing uses the raw line because the leading whitespace sets the nesting
                // level.
                val heading = HEADINGS.firstOrNull { line.startsWith(it.prefix) }
                val listLine = if (heading == null) parseListLine(rawLine) else null
                when {
                    heading != null -> MarkdownText(
                        text = line.removePrefix(heading.prefix),
                        rpx = rpx,
                        modifier = Modifier.padding(top = rpx.dp(heading.top), bottom = rpx.dp(heading.bottom)),
                        fontSize = heading.size,
                        lineHeight = heading.lineHeight,
                        fontWeight = FontWeight.Bold,
                    )
                    listLine != null -> {
                        val cont = collectListContinuation(lines, index + 1)
                        // Only bullets are indented by nesting. For example, four leading spaces
                        // give level 2 and the prefix "      • ". Numbered items always get two
                        // spaces and keep their own number, such as "  3. ".
                        val prefix = if (listLine.marker == "•") {
                            "${"  ".repeat(listLine.indentLevel + 1)}• "
                        } else {
                            "  ${listLine.marker} "
                        }
                        MarkdownText(
                            text = prefix + (listLine.text + cont.text).trim(),
                            rpx = rpx,
                            fontSize = bodyFontSize,
                            lineHeight = bodyLineHeight,
                        )
                        // This skips the joined follow-up lines, and the index++ below then skips
                        // the item line itself.
                        index += cont.consumed
                    }
                    else -> MarkdownText(line, rpx, fontSize = bodyFontSize, lineHeight = bodyLineHeight)
                }
            }
        }
        index++
    }
}

@Composable
private fun MarkdownText(
    text: String,
    rpx: EulerRpx,
    modifier: Modifier = Modifier,
    fontSize: Int,
    lineHeight: Int,
    fontWeight: FontWeight = FontWeight.Normal,
) {
    // Inline code always uses the fixed size rpx.sp(12), whatever the heading or body size is.
    Text(
        text = inlineMarkdown(text, inlineCodeFontSize = rpx.sp(12)),
        modifier = modifier,
        color = Colors.color333,
        fontSize = rpx.sp(fontSize),
        fontWeight = fontWeight,
        lineHeight = rpx.sp(lineHeight),
    )
}

@Composable
private fun MarkdownTableSegment(lines: List<String>) {
    // With no separator row, indexOfFirst returns -1. getOrNull then gives no alignments, and the
    // filter keeps every row because no index equals -1.
    val separatorIndex = lines.indexOfFirst { isTableSeparator(it) }
    val aligns = lines.getOrNull(separatorIndex)?.let { parseTableAlign(it) } ?: emptyList()
    val rows = lines.filterIndexed { index, line -> index != separatorIndex && line.isNotBlank() }
        .map { parseTableRow(it) }
    MarkdownTable(rows, aligns)
}

/**
 * This groups consecutive lines by whether they look like table rows. For example, "a", "|x|",
 * "|-|", "b" gives a text segment, a table segment and a text segment. A blank line inside a table
 * ends it, and empty content gives one text segment holding one blank line.
 */
private fun splitMarkdownSegments(content: String): List<MarkdownSegment> {
    val segments = mutableListOf<MarkdownSegment>()
    val current = mutableListOf<String>()
    var isTable = false

    fun flush() {
        if (current.isNotEmpty()) {
            segments += MarkdownSegment(current.toList(), isTable)
            current.clear()
        }
    }

    content.lines().forEach { rawLine ->
        val line = rawLine.trim()
        // A row is any trimmed line that both starts and ends with '|', so a single "|" also
        // counts.
        val inTable = line.startsWith("|") && line.endsWith("|")
        // The current group is flushed before isTable is updated, so each segment is stored with
        // the flag of the lines it actually holds.
        if (current.isNotEmpty() && inTable != isTable) flush()
        isTable = inTable
        current += rawLine
    }
    flush()
    return segments
}

fun inlineMarkdown(text: String, inlineCodeFontSize: TextUnit = TextUnit.Unspecified): AnnotatedString = buildAnnotatedString {
    appendInlineMarkdown(text, inlineCodeFontSize)
}

private fun AnnotatedString.Builder.appendInlineMarkdown(text: String, inlineCodeFontSize: TextUnit) {
    // Capture groups are 2 for bold text, 4 for code, 6 for link text and 7 for the URL, 9 for
    // strike-through and 10 for italic. At each position the alternatives are tried in order, and
    // the lazy bodies stop at the first closing marker. Single-asterisk italic is rejected next to
    // another '*', so it cannot match pieces of "**".
    val regex = Regex("(\\*\\*(.+?)\\*\\*)|(`(.+?)`)|(\\[(.+?)]\\((.+?)\\))|(~~(.+?)~~)|(?<!\\*)\\*(?!\\*)(.+?)(?<!\\*)\\*(?!\\*)")
    var i = 0
    regex.findAll(text).forEach { match ->
        append(text.substring(i, match.range.first))
        val groups = match.groupValues
        // Each content group needs at least one character, so only the group of the matched
        // alternative is non-empty. Unmatched groups read as "".
        when {
            groups[2].isNotEmpty() -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(groups[2]) }
            groups[4].isNotEmpty() -> withStyle(
                SpanStyle(
                    color = Color(0xFFE11D48),
                    fontSize = inlineCodeFontSize,
                    fontFamily = FontFamily.Monospace,
                    background = Color(0xFFF1F5F9),
                )
            ) { append(groups[4]) }
            // Only the link text is shown, with link styling. The URL in group 7 is dropped and no
            // click target is attached.
            groups[6].isNotEmpty() -> withStyle(
                SpanStyle(
                    color = Colors.colorBlue,
                    textDecoration = TextDecoration.Underline,
                )
            ) { append(groups[6]) }
            groups[9].isNotEmpty() -> withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) { append(groups[9]) }
            groups[10].isNotEmpty() -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(groups[10]) }
        }
        i = match.range.last + 1
    }
    if (i < text.length) append(text.substring(i))
}

/**
 * The marker must be followed by whitespace, so "**bold**" and "---" are not list items.
 */
private val UNORDERED_LIST_PATTERN = Regex("^(\\s*)([-*+])\\s+(.+)$")
private val ORDERED_LIST_PATTERN = Regex("^(\\s*)(\\d+)\\.\\s+(.+)$")

private fun parseListLine(rawLine: String): MarkdownListLine? {
    UNORDERED_LIST_PATTERN.matchEntire(rawLine)?.let { match ->
        val indent = match.groupValues[1].length
        return MarkdownListLine("•", match.groupValues[3], indentLevel = toIndentLevel(indent))
    }
    // The unordered pattern is tried first. A line matching neither pattern returns null and is
    // drawn as a paragraph.
    ORDERED_LIST_PATTERN.matchEntire(rawLine)?.let { match ->
        val indent = match.groupValues[1].length
        return MarkdownListLine(
            marker = "${match.groupValues[2]}.",
            text = match.groupValues[3],
            indentLevel = toIndentLevel(indent),
        )
    }
    return null
}

/** Joins indented follow-up lines that belong to the list item above them. */
private fun collectListContinuation(lines: List<String>, startIndex: Int): ListContinuation {
    val suffix = StringBuilder()
    var index = startIndex
    // Joining stops at a blank line, a line without leading whitespace, another list item, a
    // trimmed line starting with '#', or a table row. Other indented lines, including an indented
    // "> x", are appended with a single space. For example, "- a", "  b", "  c", "d" joins " b c"
    // and consumes 2.
    while (index < lines.size) {
        val raw = lines[index]
        val trimmed = raw.trim()
        when {
            trimmed.isBlank() -> return ListContinuation(suffix.toString(), index - startIndex)
            raw.firstOrNull()?.isWhitespace() != true -> return ListContinuation(suffix.toString(), index - startIndex)
            parseListLine(raw) != null -> return ListContinuation(suffix.toString(), index - startIndex)
            trimmed.startsWith("#") -> return ListContinuation(suffix.toString(), index - startIndex)
            trimmed.startsWith("|") && trimmed.endsWith("|") -> return ListContinuation(suffix.toString(), index - startIndex)
            else -> {
                suffix.append(' ').append(trimmed)
                index++
            }
        }
    }
    return ListContinuation(suffix.toString(), index - startIndex)
}

/**
 * Two spaces make one level, rounded down and capped at 4. For example, 3 spaces give level 1 and
 * 12 spaces give level 4.
 */
private fun toIndentLevel(indentSpaces: Int): Int = (indentSpaces / 2).coerceIn(0, 4)
