/*
 * Downloads an update APK in the background, checks it against an expected checksum and against
 * the package name and version read from the archive, and keeps it as one file per version under
 * the app's files directory. Callers invoke start and watch state, which moves from Checking
 * through Downloading and Verifying to Ready, Failed or Cancelled. A start that is not reused
 * cancels the previous job and advances a generation counter. publish drops any state whose token
 * no longer matches, so a superseded job cannot overwrite newer progress. An already valid cached
 * APK skips the download, and other APKs and older partial files are deleted along the way.
 */
package com.cyterio.inspectionkit.utils

import android.os.SystemClock
import android.util.Log
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.model.AppVersionInfo
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

object ApkUpdateManager {
    enum class Phase { Idle, Checking, Downloading, Verifying, Ready, Failed, Cancelled }
    /**
     * total stays -1 when the length is unknown, and file is set only in the Ready states
     * published below.
     */
    data class State(
        val key: String = "",
        val phase: Phase = Phase.Idle,
        val bytes: Long = 0,
        val total: Long = -1,
        val file: File? = null,
        val message: String = ""
    )
    /**
     * Messages of this type reach the user unchanged, while other exceptions are mapped to generic
     * text in start's catch block.
     */
    private class UpdateFailure(message: String) : IOException(message)

    /**
     * SupervisorJob keeps one failed download from cancelling the scope, and Dispatchers.IO suits
     * the blocking network and file work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    private val mutableState = MutableStateFlow(State())
    val state = mutableState.asStateFlow()
    /**
     * This is taken when the object is first initialized, so only .part files last modified before
     * then are treated as leftovers; this process's own partial files are kept.
     */
    private val processStartedAt = System.currentTimeMillis()
    private var job: Job? = null
    /**
     * Advanced only inside the lock in start, and each launched job captures its value as its
     * token.
     */
    private var generation = 0L
    /**
     * Volatile because wasRequestedManually reads it without the lock that start writes it under.
     */
    @Volatile private var manualTarget: String? = null

    fun wasRequestedManually(key: String) = manualTarget == key

    /**
     * For example, bundle "a.b", version "1.2" and checksum "ABC" give "a.b|1.2|abc". Null fields
     * become empty, and the lowercase checksum means the checksum's case does not change the key.
     */
    fun key(version: AppVersionInfo) = listOf(
        version.bundleIdentifier.orEmpty(),
        version.version.orEmpty(),
        version.checksum.orEmpty().lowercase()
    ).joinToString("|")

    fun resumeAutomaticPrompts() { manualTarget = null }

    @Synchronized
    fun start(version: AppVersionInfo, source: String): String {
        val key = key(version)
        if (source == "manual") manualTarget = key
        val current = mutableState.value
        // A job counts as active only while it is running and the phase is still in progress.
        val active = job?.isActive == true && current.phase in setOf(
            Phase.Checking, Phase.Downloading, Phase.Verifying
        )
        if (canReuseApkTask(key, current.key, active, current.file.takeIf { current.phase == Phase.Ready })) {
            Log.i("ApkUpdate", "reuse source=$source phase=${current.phase} version=${version.version}")
            return key
        }
        // The cancelled job may still publish, but its stale token makes publish ignore it.
        job?.cancel()
        val token = ++generation
        val bundle = version.bundleIdentifier.orEmpty()
        val targetVer = version.version.orEmpty()
        val checksum = version.checksum.orEmpty()
        val apkUrl = version.packageX.orEmpty()
        // Set directly rather than through publish because this thread already holds the lock and
        // generation has just advanced.
        mutableState.value = State(key = key, phase = Phase.Checking)
        job = scope.launch {
            val attemptId = UUID.randomUUID().toString()
            var partial: File? = null
            fun log(detail: String) = Log.i("ApkUpdate", "$attemptId $source $targetVer $detail")
            try {
                log("checking checksum=$checksum")
                if (bundle.isBlank() || targetVer.isBlank() || checksum.isBlank()) {
                    throw IllegalArgumentException("更新信息不完整，请重新检查版本")
                }
                // A null context makes requireNotNull throw IllegalArgumentException, which the
                // catch below maps to the invalid-update-info message.
                val dir = File(requireNotNull(BaseApp.mContext).filesDir, "verified_updates")
                if (!dir.isDirectory && !dir.mkdirs()) throw UpdateFailure("无法创建安装包目录")
                // Leftover partial downloads from earlier processes
                dir.listFiles()?.filter {
                    it.isFile && it.extension == "part" && it.lastModified() < processStartedAt
                }?.forEach { it.delete() }
                // The file name is the 64-character hex SHA-256 of the key, so the same version
                // info always maps to the same APK path.
                val digest = MessageDigest.getInstance("SHA-256")
                    .digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
                val apk = File(dir, "$digest.apk")
                dir.listFiles()?.filter {
                    it.isFile && it.extension == "apk" && it.name != apk.name
                }?.forEach { stale -> if (stale.delete()) log("deleted stale apk ${stale.name}") }
                if (apk.isFile && runValidation(apk, bundle, targetVer, checksum)) {
                    publish(token, State(key, Phase.Ready, file = apk))
                    log("cache ready")
                    return@launch
                }
                ensureActive()
                if (apk.exists() && !apk.delete()) throw UpdateFailure("无法清理损坏的安装包")
                // attemptId in the name keeps this attempt's partial file apart from any other
                // attempt's.
                val part = File(dir, "$digest-$attemptId.part")
                partial = part
                publish(token, State(key, Phase.Downloading))
                log("downloading")
                val call = client.newCall(Request.Builder().url(apkUrl).build())
                // Aborts the blocking HTTP call once this download is cancelled
                val watchdog = launch {
                    try {
                        awaitCancellation()
                    } finally {
                        call.cancel()
                    }
                }
                try {
                    call.execute().use { response ->
                        if (!response.isSuccessful) {
                            throw UpdateFailure("安装包下载失败（HTTP ${response.code}）")
                        }
                        val body = response.body ?: throw UpdateFailure("安装包响应为空")
                        val total = body.contentLength()
                        // Requires 10 MiB of headroom: a 50 MiB body needs 60 MiB free. An unknown
                        // length (-1) skips the check.
                        if (total > 0 && dir.usableSpace < total + 10 * 1024 * 1024) {
                            throw UpdateFailure("存储空间不足，请清理后重试")
                        }
                        var written = 0L
                        var lastLog = 0L
                        var lastUi = 0L
                        body.byteStream().use { input ->
                            part.outputStream().use { output ->
                                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                while (true) {
                                    ensureActive()
                                    val read = input.read(buffer)
                                    if (read < 0) break
                                    output.write(buffer, 0, read)
                                    written += read
                                    val now = SystemClock.elapsedRealtime()
                                    // Both timestamps start at 0 and elapsedRealtime is large, so
                                    // the first chunk is both logged and published. After that,
                                    // logging is limited to every 5 s and UI updates to every 250
                                    // ms.
                                    if (now - lastLog >= 5000) {
                                        log("progress bytes=$written total=$total")
                                        lastLog = now
                                    }
                                    if (now - lastUi >= 250) {
                                        publish(
                                            token,
                                            State(key, Phase.Downloading, bytes = written, total = total)
                                        )
                                        lastUi = now
                                    }
                                }
                            }
                        }
                        // With an unknown length any byte count is accepted; otherwise it must
                        // match exactly.
                        if (total < 0 || written == total) log("downloaded bytes=$written")
                        else throw UpdateFailure("安装包下载不完整，请重试")
                    }
                } finally {
                    // Without this the watchdog would never finish, and the launched job would
                    // wait on its child forever.
                    watchdog.cancel()
                }
                publish(token, State(key, Phase.Verifying))
                log("verifying")
                // The APK is checked while it is still a .part file, so the final name exists only
                // for a file that passed checking.
                if (!runValidation(part, bundle, targetVer, checksum)) throw UpdateFailure("安装包校验失败，请重新下载")
                ensureActive()
                if (!part.renameTo(apk)) throw UpdateFailure("无法保存安装包，请重试")
                publish(token, State(key, Phase.Ready, file = apk))
                log("ready")
            } catch (e: CancellationException) {
                publish(token, State(key, Phase.Cancelled, message = "更新已取消"))
                log("cancelled")
                throw e
            } catch (e: Exception) {
                // For example, an UnknownHostException gives the cannot-reach-server text, and any
                // exception whose message contains ENOSPC gives the storage text.
                val message = when {
                    e is SocketTimeoutException -> "网络连接或下载超时，请检查网络后重试"
                    e is UnknownHostException -> "无法连接下载服务器，请检查网络"
                    e.message?.contains("ENOSPC") == true -> "存储空间不足，请清理后重试"
                    e is IllegalArgumentException -> "更新信息无效，请重新检查版本"
                    else -> "安装包处理失败，请重试"
                }
                log("failed type=${e::class.java.simpleName}")
                publish(
                    token,
                    State(
                        key,
                        Phase.Failed,
                        message = if (e is ApkCheckTimeout || e is UpdateFailure) e.message.orEmpty() else message
                    )
                )
            } finally {
                // Runs on every outcome. After a successful rename the .part path no longer
                // exists, so the delete does nothing.
                runCatching { partial?.delete() }
            }
        }
        return key
    }

    /**
     * validate runs in its own async on the shared scope, not as a child of the caller. Every
     * failure path therefore cancels it explicitly. An IOException counts as an invalid file, and
     * passing 30 s becomes an ApkCheckTimeout.
     */
    private suspend fun runValidation(file: File, bundle: String, version: String, checksum: String): Boolean {
        val validation = scope.async { validate(file, bundle, version, checksum) }
        return try {
            withTimeout(30_000) { validation.await() }
        } catch (e: TimeoutCancellationException) {
            validation.cancel()
            throw ApkCheckTimeout()
        } catch (e: ApkCheckTimeout) {
            validation.cancel()
            throw e
        } catch (e: IOException) {
            validation.cancel()
            false
        } catch (e: Throwable) {
            validation.cancel()
            throw e
        }
    }

    private suspend fun validate(file: File, bundle: String, version: String, checksum: String): Boolean {
        val startedAt = SystemClock.elapsedRealtime()
        // The checksum is checked first, so the package manager only parses files whose bytes
        // already match.
        if (!apkChecksumMatches(file, checksum)) return false
        val info = BaseApp.mContext!!.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
        // Stops here if the wait was cancelled or timed out, instead of reporting a result after
        // parsing.
        coroutineContext.ensureActive()
        Log.i("ApkUpdate", "validation bytes=${file.length()} elapsedMs=${SystemClock.elapsedRealtime() - startedAt}")
        return info != null && info.packageName == bundle && info.versionName == version
    }

    /**
     * Uses the same monitor as the synchronized start, so a token check cannot interleave with a
     * generation bump.
     */
    private fun publish(token: Long, value: State) = synchronized(this) {
        if (token == generation) mutableState.value = value
    }
}
