package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

/** LazyRow 快捷建议默认 contentType — 返回 null */
internal object AiChatSuggestionNullKey : (Any?) -> Nothing? {
    /**
     * Returns null for any input, so no suggestion gets its own content type.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
