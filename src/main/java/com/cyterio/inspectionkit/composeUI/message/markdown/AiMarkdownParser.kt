/*
 * Splits AI message text into an ordered list of blocks: plain markdown, code blocks, custom
 * widget components, and placeholders for widgets that are still streaming. parse walks the lines
 * once with a shared index. Ordinary lines collect in a markdown buffer, and flushMarkdown turns
 * that buffer into a Markdown block just before any other block is added, and again at the end, so
 * the output keeps the order of the text. Fenced sections are read up to a closing ``` line.
 * Suggested-questions sections are also found without a fence and are routed through
 * flushSuggestedQuestions.
 */
package com.cyterio.inspectionkit.composeUI.message.markdown

import com.google.gson.JsonParser

object AiMarkdownParser {
    fun parse(
        content: String,
        isStreaming: Boolean = false,
        whitelist: Set<String> = AiWidgetTypes.custom,
    ): List<AiMarkdownBlock> {
        // Blank or whitespace-only input yields an empty list.
        if (content.isBlank()) return emptyList()
        val blocks = mutableListOf<AiMarkdownBlock>()
        val markdownBuffer = StringBuilder()
        val lines = content.lines()
        var index = 0
        while (index < lines.size) {
            val line = lines[index]
            val fenceLabel = line.parseFenceStart()
            if (fenceLabel == null) {
                // A bare suggested_questions line, or one with a single leading backtick, opens a
                // section. It ends at a trimmed ``` or ` line, or at the end of input.
                if (line.parseLooseSuggestedQuestionsStart()) {
                    val payload = StringBuilder()
                    index++
                    while (index < lines.size) {
                        val current = lines[index]
                        if (current.trim() == FENCE || current.trim() == INLINE_FENCE) {
                            index++
                            break
                        }
                        payload.append(current).append('\n')
                        index++
                    }
                    flushSuggestedQuestions(
                        markdownBuffer = markdownBuffer,
                        blocks = blocks,
                        payload = payload.toString(),
                    )
                    continue
                }
                markdownBuffer.append(line).append('\n')
                index++
                continue
            }

            val payload = StringBuilder()
            var closed = false
            index++
            while (index < lines.size) {
                val current = lines[index]
                // Only a trimmed ``` line closes the fence. If there is none, closed stays false
                // and every remaining line has been consumed.
                if (current.trim() == FENCE) {
                    closed = true
                    index++
                    break
                }
                payload.append(current).append('\n')
                index++
            }

            val payloadText = payload.toString().trim()
            // A plain ``` opener gives an empty label, which is never treated as known, so it
            // always ends up as Code.
            val knownFence = fenceLabel.isNotEmpty() && fenceLabel in whitelist
            if (closed) {
                flushMarkdown(markdownBuffer, blocks)
                // isValidJson accepts only objects and arrays. For example, ```chart with {"a":1}
                // gives CustomComponent("chart", ...), ```bi_upload with "oops" gives
                // CustomComponent with null, and ```chart with "oops" gives Code.
                blocks += when {
                    knownFence && payloadText.isValidJson() -> AiMarkdownBlock.CustomComponent(fenceLabel, payloadText)
                    knownFence && fenceLabel in AiWidgetTypes.nullOnBadJson -> AiMarkdownBlock.CustomComponent(fenceLabel, null)
                    else -> AiMarkdownBlock.Code(fenceLabel, payloadText)
                }
            } else {
                // An unclosed suggested_questions fence whose collected text already looks
                // bracketed is emitted as a component even mid-stream.
                if (fenceLabel == AiWidgetTypes.SuggestedQuestions &&
                    payload.looksLikeJsonArray()
                ) {
                    flushSuggestedQuestions(
                        markdownBuffer = markdownBuffer,
                        blocks = blocks,
                        payload = payload.toString(),
                    )
                    continue
                }
                if (knownFence) {
                    // When not streaming, an unclosed workshop fence is dropped together with its
                    // payload; buffered markdown is kept for a later flush.
                    if (!isStreaming && fenceLabel in AiWidgetTypes.workshop) continue
                    flushMarkdown(markdownBuffer, blocks)
                    // The placeholder carries only the label; the partial payload is discarded.
                    blocks += AiMarkdownBlock.StreamingComponent(fenceLabel)
                } else {
                    // An unknown unclosed fence is put back into markdown verbatim, opener line
                    // included.
                    markdownBuffer.append(line).append('\n')
                    markdownBuffer.append(payload)
                }
            }
        }
        // This flushes any trailing markdown that no later block triggered.
        flushMarkdown(markdownBuffer, blocks)
        return blocks
    }

    /**
     * "```chart" gives "chart", "```" gives "", and a line that is not a fence gives null.
     */
    private fun String.parseFenceStart(): String? =
        trim().takeIf { it.startsWith(FENCE) }?.removePrefix(FENCE)?.trim()

    private fun String.parseLooseSuggestedQuestionsStart(): Boolean {
        val trimmed = trim()
        return trimmed == AiWidgetTypes.SuggestedQuestions || trimmed == "`${AiWidgetTypes.SuggestedQuestions}"
    }

    private fun flushSuggestedQuestions(
        markdownBuffer: StringBuilder,
        blocks: MutableList<AiMarkdownBlock>,
        payload: String,
    ) {
        val trimmed = payload.trim()
        // This is only a bracket check; the text is not parsed as JSON. Non-array text goes back
        // to markdown between a rebuilt ```suggested_questions line and a closing ```.
        if (!trimmed.looksLikeJsonArray()) {
            markdownBuffer
                .append(FENCE)
                .append(AiWidgetTypes.SuggestedQuestions)
                .append('\n')
                .append(payload)
                .append(FENCE)
                .append('\n')
            return
        }
        // Flushing first places the earlier markdown ahead of the component.
        flushMarkdown(markdownBuffer, blocks)
        blocks += AiMarkdownBlock.CustomComponent(
            AiWidgetTypes.SuggestedQuestions,
            trimmed,
        )
    }

    private fun StringBuilder.looksLikeJsonArray(): Boolean = toString().looksLikeJsonArray()

    private fun String.looksLikeJsonArray(): Boolean {
        val text = trim()
        return text.startsWith("[") && text.endsWith("]")
    }

    /**
     * Parse exceptions are caught and reported as false.
     */
    private fun String.isValidJson(): Boolean = runCatching {
        val element = JsonParser.parseString(this)
        element.isJsonObject || element.isJsonArray
    }.getOrDefault(false)

    /**
     * A whitespace-only buffer adds no block but is still cleared.
     */
    private fun flushMarkdown(markdownBuffer: StringBuilder, blocks: MutableList<AiMarkdownBlock>) {
        val text = markdownBuffer.toString().trim()
        if (text.isNotBlank()) {
            blocks += AiMarkdownBlock.Markdown(text)
        }
        markdownBuffer.clear()
    }

    private const val FENCE = "```"
    private const val INLINE_FENCE = "`"
}
