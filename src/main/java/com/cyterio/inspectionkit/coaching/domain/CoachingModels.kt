package com.cyterio.inspectionkit.coaching.domain

/** 关键词的长度上限（字符）。 */
const val CoachingKeywordMaxLength = 50

/** 配置变更时的子码。 */
const val CoachingSetupChangedSubCode = "coaching_setup_changed"
