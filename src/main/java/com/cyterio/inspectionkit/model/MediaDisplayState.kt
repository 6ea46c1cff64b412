package com.cyterio.inspectionkit.model

/**
 * 媒体展示层所需的只读快照。
 *
 * @param key 媒体唯一键
 * @param status 媒体状态
 * @param label 类型/标签文案
 * @param url 远端访问 URL
 * @param coverUrl 远端封面 URL
 * @param localPath 本地路径
 * @param type 媒体类型
 */
data class MediaDisplayState(
    val key: Int,
    val status: Int,
    val label: String?,
    val url: String?,
    val coverUrl: String?,
    val localPath: String?,
    val type: String?
)
