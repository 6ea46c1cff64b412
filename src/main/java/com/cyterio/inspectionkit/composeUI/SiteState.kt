/*
 * Each site state pairs a label text and a font color with a background that is the same color at
 * 10% alpha. NOT_ENTERED instead uses opaque white with an empty label.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.ui.graphics.Color

import com.cyterio.inspectionkit.composeUI.comm.Colors

enum class SiteState(val color: Color,val fontColor:Color, val text: String) {
    URGENT(Colors.exception.copy(alpha = 0.1f),Colors.exception, "紧急"),
    DEFECTIVE(Colors.liteException.copy(alpha = 0.1f),Colors.liteException, "建议"),
    NOTICE(Colors.notice.copy(alpha = 0.1f),Colors.notice, "异常"),
    NORMAL(Colors.deepGreen.copy(alpha = 0.1f),Colors.deepGreen, "正常"),
    /**
     * This is the only entry whose background is not derived from its font color.
     */
    NOT_ENTERED(Color.White,Colors.color333, "");
}
