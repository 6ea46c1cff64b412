/*
 * Keeps a newest-first search history list for each SPUtil key, capped at five entries.
 */
package com.cyterio.inspectionkit.utils

object SearchHistoryUtils {

    /**
     * 保存搜索历史只保存前五条
     */
    fun saveHistory(word: String, key: String) {
        val history = SPUtil.getList(key) as MutableList<String>
        // A word already present is neither added nor moved, and nothing is saved. Example:
        // [a,b,c,d,e] plus f drops e and saves [f,a,b,c,d].
        if (!history.contains(word)) {
            if (history.size >= 5) {
                history.removeAt(history.size - 1);
                history.add(0, word);
            } else {
                history.add(0, word);
            }
            SPUtil.setDataList(
                key,
                history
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
