/*
 * Describes one construction step (工序) as a media group, with its display order, category,
 * deletion and gallery-pick flags, and optional standard reference images.
 */
package com.cyterio.inspectionkit.model

import java.util.UUID

/**
 * Each instance gets a fresh random UUID as id unless one is passed in; data-class copy() keeps
 * the existing id, and the initial name is handed to the MediaGroup constructor.
 */
data class GongXBean(
    var id: String = UUID.randomUUID().toString(), // 主键
    var name: String? = null, // 施工名字
    var removable: Boolean? = true, // 工序是否可删除
    var allowChooseMediaFromGallery: Boolean? = true, // 允许从相册中加载图片，默认允许
    var category: String = "custom", // 分类
    var index: Int = 0, // 排序
    var procedureStdImages: List<MediaBase>? = null, // 标准工序图片列表
    var defaultGx: Boolean = true // 标志位，用于标志是否是默认工序
) : MediaGroup(name)
