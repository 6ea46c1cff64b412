package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.ServerBean
import kotlinx.serialization.Serializable

/**
 * 服务相关的界面状态模型
 */
@Serializable
data class ServiceSection(
    /**
     * 是否显示标签
     */
    val showTag: Boolean = true,

    /**
     * 标签列表
     */
    val tags: List<String> = emptyList(),

    /**
     * 需要显示的服务科目列表
     */
    val showSubjects: List<OrderSubjectItem> = emptyList(),

    /**
     * 服务数据
     */
    val serverBean: ServerBean? = null,

    /**
     * 服务备注
     */
    val remark: String = ""
)
