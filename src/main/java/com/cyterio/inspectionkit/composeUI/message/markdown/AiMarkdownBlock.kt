/*
 * Splits AI reply content into markdown text, code, and two component forms that keep the raw
 * fence label.
 */
package com.cyterio.inspectionkit.composeUI.message.markdown

sealed interface AiMarkdownBlock {
    data class Markdown(val content: String) : AiMarkdownBlock
    data class StreamingComponent(val rawType: String) : AiMarkdownBlock {
        /**
         * Recomputed from rawType on each read, so an unrecognized label gives Unknown while
         * rawType keeps the original text.
         */
        val type: AiComponentType get() = AiComponentType.fromFenceLabel(rawType)
    }
    data class CustomComponent(val rawType: String, val payload: String?) : AiMarkdownBlock {
        val type: AiComponentType get() = AiComponentType.fromFenceLabel(rawType)
    }
    data class Code(val language: String, val content: String) : AiMarkdownBlock
}
