package com.cyterio.inspectionkit.bi.domain

/** CSV 上传的固定数据 sheet 名。 */
const val kBiCsvSheetName: String = "CSV"

/** 数据集名称、描述与列标签的最大长度。 */
const val kBiMaxDatasetName: Int = 100
const val kBiMaxDatasetDescription: Int = 500
const val kBiMaxColumnLabel: Int = 200

/** 每个数据集的定向授权数上限。 */
const val kBiMaxGrantsPerDataset: Int = 200

/** 数据集 id 形态：`bids_` 加 26 位小写字母或数字。 */
private val kDatasetId = Regex("^bids_[0-9a-z]{26}$")

/**
 * Anchored full match: valid ids are always 31 characters, and uppercase letters or any other
 * prefix are rejected.
 */
fun isBiDatasetId(value: String): Boolean = kDatasetId.matches(value)

/** 取联合体内的公共 catalog。 */
val BiDatasetDetail.catalog: BiDatasetCatalog
    get() = when (this) {
        is BiDatasetDetail.Builtin -> catalog
        is BiDatasetDetail.Uploaded -> catalog
    }
