package com.cyterio.inspectionkit.composeUI.charts.bi

/**
 * BI 草稿待渲染时的状态：
 *  - [Loading] 草稿构建中；
 *  - [Missing] 草稿不存在；
 *  - [Expired] 草稿已过期，附带提示文案；
 *  - [Failed] 草稿加载失败。
 */
sealed class BiDraftPendingState {

  /** 构建中 */
  object Loading : BiDraftPendingState()

  /** 加载失败 */
  object Failed : BiDraftPendingState()

  /** 草稿不存在 */
  object Missing : BiDraftPendingState()

  /** 草稿已过期，[message] 为提示文案 */
  data class Expired(val message: String) : BiDraftPendingState()
}
