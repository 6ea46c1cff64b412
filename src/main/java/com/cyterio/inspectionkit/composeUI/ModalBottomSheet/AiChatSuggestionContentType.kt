package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

/** LazyRow 快捷建议 contentType 提取器 */
internal class AiChatSuggestionContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    /**
     * Same index rule as the key extractor: index must be within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
