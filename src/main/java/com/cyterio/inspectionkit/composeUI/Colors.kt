/*
 * Mutable ARGB colors stored as Long values, with alpha in the top byte.
 */
package com.cyterio.inspectionkit.composeUI

object Colors {
    var colorBlue:Long = 0xff007aff  // 蓝
    var color333:Long = 0xff333333  //深灰
    var liteException:Long = 0xffff7404
    var CircleGreen:Long = 0xff2bb72b
    var colorddd:Long = 0xffdddddd // 浅灰
}
