package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

/** LazyRow 快捷建议 key 提取器 */
internal class AiChatSuggestionKey(
    private val key: (String) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    /**
     * index must be a valid index into items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
