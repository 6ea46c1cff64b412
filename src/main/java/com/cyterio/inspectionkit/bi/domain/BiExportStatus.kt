/*
 * Decodes integer export-task status codes into states.
 */
package com.cyterio.inspectionkit.bi.domain

/// 导出任务状态。1 排队 / 2 运行 / 3 成功 / 4 失败；终态 = 3 | 4。
enum class BiExportStatus(val code: Int) {
    Queued(1),
    Running(2),
    Succeeded(3),
    Failed(4);

    /**
     * Only Queued and Running count as active; Succeeded and Failed are terminal.
     */
    val isActive: Boolean get() = this == Queued || this == Running

    companion object {
        /**
         * Unlisted codes give null.
         */
        fun of(code: Int?): BiExportStatus? = entries.firstOrNull { it.code == code }
    }
}
