package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageContactItem

// Items carry no content type.
private fun indexedContentType(items: List<MessageContactItem>): (Int) -> Any? = { index ->
    items[index]
    null
}
