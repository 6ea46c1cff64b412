package com.cyterio.inspectionkit.model

/**
 * Values are declared in increasing order of how much of the list changed.
 */
enum class MediaListChange {

    None,//没有变化
    Status,//只有status变化
    Structure;//存在新添加的跟其它东西
}
