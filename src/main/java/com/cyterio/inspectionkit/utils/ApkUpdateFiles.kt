package com.cyterio.inspectionkit.utils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * 判定是否可复用已有 APK 下载任务。
 *
 * 可复用条件：
 * - [key] 与 [currentKey] 相同；
 * - 且下载正在进行（[active]）或文件已存在（[readyFile]）。
 */
fun canReuseApkTask(
    key: String,
    currentKey: String,
    active: Boolean,
    readyFile: File?,
): Boolean {
    if (key != currentKey) return false
    return active || (readyFile != null && readyFile.isFile)
}

/**
 * 流式校验 APK 的 MD5 校验和，受总体超时与协程取消约束。
 *
 * @param timeoutMs 总检查时长上限（毫秒）。
 * @param clock 毫秒时钟，默认为 nanoTime/1e6。
 * @throws ApkCheckTimeout 超过 timeoutMs。
 * @throws CancellationException 协程取消。
 */
suspend fun apkChecksumMatches(
    file: File,
    expected: String,
    timeoutMs: Long = 30_000L,
    clock: () -> Long = { System.nanoTime() / 1_000_000 },
): Boolean {
    fun checkDeadline(startedAt: Long) {
        if (clock() - startedAt >= timeoutMs) throw ApkCheckTimeout()
    }

    val startedAt = clock()
    val digest = MessageDigest.getInstance("MD5")
    FileInputStream(file).use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            coroutineContext.ensureActive()
            checkDeadline(startedAt)
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    // 读完后再检查一次超时
    checkDeadline(startedAt)
    val actual = digest.digest().joinToString("") { "%02x".format(it) }
    return actual.equals(expected, ignoreCase = true)
}
