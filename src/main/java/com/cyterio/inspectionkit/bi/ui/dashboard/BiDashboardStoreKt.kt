/*
 * Shared refusal and failure texts for the dashboard store, plus error logging.
 */
@file:JvmName("BiDashboardStoreKt")

package com.cyterio.inspectionkit.bi.ui.dashboard

import android.util.Log

const val kBiBusyText = "上一次修改还在保存，请稍候。"

const val kBiSaveFailedText = "没有保存成功，请稍后重试。"

const val kBiNotLoadedText = "看板还没有加载完成。"

const val kBiConflictText = "看板刚被其他人修改过，已刷新到最新，请再操作一次。"

internal fun logError(message: String, error: Throwable) {
    // runCatching swallows anything Log.e throws, so logging never fails the caller.
    runCatching { Log.e(TAG, message, error) }
}

private const val TAG = "BiDashboard"
