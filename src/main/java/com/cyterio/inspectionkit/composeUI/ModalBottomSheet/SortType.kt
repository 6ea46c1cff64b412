/*
 * Sort order choices: by count or by pinyin.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

enum class SortType {
    BY_COUNT,
    BY_PINYIN
}
