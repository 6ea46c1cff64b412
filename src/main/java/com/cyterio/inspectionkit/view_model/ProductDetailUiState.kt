package com.cyterio.inspectionkit.view_model

/**
 * Product detail 页面 UI 状态
 */
sealed interface ProductDetailUiState {

    /** 首次加载中 */
    data object Loading : ProductDetailUiState

    /** 请求失败 */
    data object Error : ProductDetailUiState

    /** 加载成功但内容为空 */
    data object Empty : ProductDetailUiState

    /** 加载成功，有正文内容 */
    data object Content : ProductDetailUiState
}
