/*
 * Builds a reader label by joining the name and the read-at text, with no separator between them.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatMessageReaderItem

internal val ReaderLabel: (ChatMessageReaderItem) -> String = {
    it.name + it.readAtText
}
