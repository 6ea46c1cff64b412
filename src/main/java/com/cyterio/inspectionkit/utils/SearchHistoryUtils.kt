package com.cyterio.inspectionkit.utils

object SearchHistoryUtils {

    /**
     * 保存搜索历史只保存前五条
     */
    fun saveHistory(word: String, key: String) {
        val list1 = SPUtil.getList(key) as MutableList<String>
        // A word already stored stays where it is, is not moved to the front, and nothing is
        // saved.
        if (!list1.contains(word)) {
            // The newest word goes to index 0. When five are stored the last one is dropped, so at
            // most five are kept.
            if (list1.size >= 5) {
                list1.removeAt(list1.size - 1);
                list1.add(0, word);
            } else {
                list1.add(0, word);
            }
            SPUtil.setDataList(
                key,
                list1
            )
        }
    }

    /**
     * 取出所有搜索历史记录
     *
     * @return
     */
    fun getSearchList(key: String): MutableList<String> {
        return SPUtil.getList(key) as MutableList<String>
    }
}
