package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiCardView

/**
 * 编辑会话的目标：
 *   - New：新建一张空卡
 *   - Edit：编辑已有卡，带版本号
 */
sealed class BiEditorTarget {
    /** 新建 —— 一张空卡。 */
    object New : BiEditorTarget()

    /**
     * 编辑已有卡。[loaded] = 已加载的编辑上下文，未就绪为 null。
     */
    data class Edit(
        val card: BiCardView,
        val revision: Int,
        val loaded: BiEditorLoaded? = null,
    ) : BiEditorTarget()
}
