package com.cyterio.inspectionkit.composeUI

/** 发送按钮圆圈的状态：Stop 为发送中的终止，SendActive / SendIdle 为待发送 */
private enum class SendCircleKind {
    Stop,
    SendActive,
    SendIdle,
}
