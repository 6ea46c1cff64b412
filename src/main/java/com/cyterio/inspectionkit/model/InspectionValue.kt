package com.cyterio.inspectionkit.model

// 检测值未设置时使用的占位值
const val UNSET_INSPECTION_VALUE = 10086.0
