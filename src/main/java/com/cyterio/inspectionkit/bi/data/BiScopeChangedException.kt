package com.cyterio.inspectionkit.bi.data

import java.util.concurrent.CancellationException

/** 调用途中 scope 切换——作为取消信号丢弃结果。 */
class BiScopeChangedException : CancellationException("BI scope changed")
