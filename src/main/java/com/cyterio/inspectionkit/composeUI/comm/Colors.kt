/*
 * Holds the app's shared palette as mutable properties, plus default button and card color sets
 * and lookups from status or severity codes to colors.
 */
package com.cyterio.inspectionkit.composeUI.comm

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CardColors
import androidx.compose.ui.graphics.Color

object Colors {

    var colorBlue: Color =  Color(0xff007AFF)

    //主要文字
    var color333: Color = Color(0xFF333333)

    //次要文字
    var color666: Color = Color(0xFF666666)

    //辅助文字
    var color999: Color = Color(0xFF999999)

    //辅助线
    var colorE1: Color = Color(0xFFE1E1E1)

    //数据错误背景色
    var liteException: Color = Color(0xFFFF7404)

    // 提示数据背景色
    var notice: Color = Color(0xFFABAC35)

    //正常数据
    var deepGreen: Color = Color(0xFF2BB72B)

    //线条
    var colorddd: Color = Color(0xFFDDDDDD)

    //app背景
    var mainBg: Color = Color(0xFFF5F5F5)

    var white: Color = Color(0xFFFFFFFF)

    //异常色
    var exception: Color = Color(0xFFB72020)

    var red: Color = Color(0xFFFF0000)

    var purple: Color = Color(0xFF4604B3)

    var yellow: Color = Color(0xFFFFBA00)

    //主题色 (the app's theme: blue; a green theme sets main = colorGreen)
    var colorGreen: Color = deepGreen

    /**
     * Takes colorBlue's value once when the object initializes, so reassigning colorBlue later
     * leaves main unchanged.
     */
    var main: Color = colorBlue


    /**
     * Reads colorBlue at initialization, like defaultCardColor, so later palette changes need
     * these properties reassigned to take effect.
     */
    var defaultButtonColor = ButtonColors(
        containerColor = colorBlue,
        contentColor = Color.White,
        disabledContainerColor = Color.LightGray,
        disabledContentColor = Color.White,
    )

    var defaultCardColor = CardColors(
        containerColor =colorBlue,
        contentColor = Color.White,
        disabledContainerColor = Color.LightGray,
        disabledContentColor = Color.White,
    )

    // 任务状态 → 指示色；未知状态码降级成灰色。
    fun missionColor(status: Int): Color = when (status) {
        // Only 0, 1 and 2 get distinct colors; for example, status 3 or -1 falls through to light
        // gray.
        0 -> colorBlue
        1 -> red
        2 -> deepGreen
        else -> Color.LightGray
    }

    /**
     * Matches exact values only, so a level of 50 or 90 is not rounded to the nearest band and
     * yields deepGreen.
     */
    fun getSeverityColor(level: Int): Color = when (level) {
        20 -> notice
        80 -> liteException
        100 -> exception
        else -> deepGreen  // 其他等级用绿色
    }
}
