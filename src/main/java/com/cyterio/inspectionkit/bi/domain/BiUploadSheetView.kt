/*
 * Describes one sheet of an upload: its size, its headers, whether it is excluded or already
 * imported, and its upload status.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiUploadSheetView(
    val name: String,
    val rowCount: Int,
    val columnCount: Int,
    val headers: List<String>,
    /** 整表排除原因，未排除时为空。 */
    val block: BiUploadSheetBlock?,
    /** 该表是否已导入过。 */
    val alreadyImported: Boolean,
    /** 该表的上传状态，可为空。 */
    val upload: BiSheetUploadView?,
)
