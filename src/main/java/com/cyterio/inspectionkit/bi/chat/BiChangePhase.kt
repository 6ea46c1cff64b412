package com.cyterio.inspectionkit.bi.chat

/**
 * 改动集的**展示用**生命周期——Expired 由客户端拿当前时间比 `expiresAt` 判出。
 */
enum class BiChangePhase { Pending, Applied, Discarded, Stale, Expired }
