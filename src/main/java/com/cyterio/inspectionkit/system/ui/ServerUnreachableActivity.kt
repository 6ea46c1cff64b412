/*
 * Shows a blocking "server unreachable" page and keeps re-running a start-up check until the
 * answer is something other than Unreachable. ServerUnreachableHost owns the retry state: retry()
 * launches retryCheck, and each Unreachable result bumps attempt, which restarts the countdown
 * effect that calls retry again. A lifecycle observer flips active so the countdown only runs
 * while the page is in the foreground. ServerUnreachableScreen only draws the given state. The
 * activity feeds in StartupCheck.run and routes the final outcome onward.
 */
package com.cyterio.inspectionkit.system.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.system.StartupCheck
import com.cyterio.inspectionkit.system.StartupOutcome
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.system.autoRetryDelaySeconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * 服务器不可达阻断项。
 * - 「重试」在未处于重试中时可点，点击可重新探测服务器。
 * - 按当前失败次数对应的阶梯秒数倒计时后自动重试一次。
 * - 探测结果不再是不可达时，交给 onResolved 处理。
 */
@Composable
fun ServerUnreachableHost(
    retryCheck: suspend () -> StartupOutcome,
    onResolved: (StartupOutcome) -> Unit
) {
    // Guards against overlapping checks and is a key of the countdown effect. After a
    // non-Unreachable outcome it is never reset, so the button stays disabled and the countdown
    // stays paused while onResolved leaves.
    var retrying by remember { mutableStateOf(false) }
    // Only ever grows, and it is passed to autoRetryDelaySeconds. Because it is an effect key,
    // each failure restarts the countdown with that attempt's delay.
    var attempt by remember { mutableIntStateOf(0) } // 已失败次数（驱动倒计时）
    var active by remember { mutableStateOf(true) }   // 是否位于前台（自动重试的门控）
    // Null or 0 hides the countdown text on the screen.
    var secondsLeft by remember { mutableStateOf<Int?>(null) } // null = 倒计时已停止
    val scope = rememberCoroutineScope()
    // Lets the coroutine launched by retry call the newest onResolved, even if recomposition has
    // since passed a different lambda.
    val currentResolved by rememberUpdatedState(onResolved)

    val retry: () -> Unit = retry@{
        // A tap and an expiring countdown can coincide, so the second caller returns here and only
        // one check runs.
        if (retrying) return@retry
        retrying = true
        scope.launch {
            val outcome = retryCheck()
            // Only Unreachable keeps the page open; every other outcome is handed off.
            if (outcome == StartupOutcome.Unreachable) {
                retrying = false
                // Clearing retrying and bumping attempt together change two effect keys, so one
                // restarted countdown starts for the next attempt.
                attempt++
                // 仍不可达：本页停留，并重新计时下一次自动重试。
            } else {
                currentResolved(outcome)
            }
        }
    }

    // 始终保留最新的 retry，避免在 effect 内捕获过期引用。
    val currentRetry by rememberUpdatedState(retry)

    // 前后台门控：离开前台时暂停自动重试；曾经停止后回到前台时立即重试一次。
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Local to this effect. addObserver replays ON_START for an already started owner while
        // this is still false, so the first start does not trigger an extra retry.
        var wasStopped = false
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> { wasStopped = true; active = false }
                // On return from the background, active restarts the countdown, but currentRetry
                // sets retrying at once, so the effect reruns into its paused branch until the
                // check finishes.
                Lifecycle.Event.ON_START -> { active = true; if (wasStopped) { wasStopped = false; currentRetry() } }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Runs on leaving composition or when lifecycleOwner changes, so observers are never
        // stacked.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // 自动重试：每当（重新）回到前台、未在重试中时，按当前失败次数的阶梯秒数倒计时后自动重试一次。
    // delay 逐秒递减并即时刷新 UI。
    LaunchedEffect(attempt, active, retrying) {
        // Any key change cancels the running effect at its delay, so a stale countdown never
        // reaches currentRetry.
        if (retrying || !active) { secondsLeft = null; return@LaunchedEffect } // 重试中 / 后台：暂停倒计时
        // For a delay of 3, secondsLeft goes 3, 2, 1, 0 one second apart, then retry fires. A
        // delay of 0 or less skips the loop and retries immediately.
        var s = autoRetryDelaySeconds(attempt)
        secondsLeft = s
        while (s > 0) {
            delay(1000L)
            s -= 1
            secondsLeft = s
        }
        // Uses the latest retry, so its retrying guard reads current state.
        currentRetry()
    }

    ServerUnreachableScreen(
        retrying = retrying,
        secondsLeft = secondsLeft,
        onRetry = retry
    )
}

// 以 428×926 dp 为基准的缩放系数，下限 0.8。
@Composable
private fun rememberEulerScale(): Float {
    val configuration = LocalConfiguration.current
    // 390×844 dp gives min(0.911, 0.911) = 0.911. 320×640 gives min(0.748, 0.691) = 0.691, raised
    // to 0.8. There is no upper bound, so 800×1280 gives 1.38.
    return max(0.8f, min(configuration.screenWidthDp / 428f, configuration.screenHeightDp / 926f))
}

@Composable
fun ServerUnreachableScreen(
    retrying: Boolean,
    secondsLeft: Int?,
    onRetry: () -> Unit
) {
    // Every size below goes through s, except the progress stroke width and the letter spacing,
    // which stay fixed.
    val s = rememberEulerScale()
    val muted = Color(0x80000000)
    val primary = Color(0xFF009FD4)
    // 按缩放系数换算的 sp / dp
    fun rsp(v: Float) = (v * s).sp
    fun rpx(v: Float) = (v * s).dp

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFEEEEEE))
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = rpx(40f))
                .widthIn(max = rpx(420f)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_cloud_off),
                contentDescription = null,
                modifier = Modifier.padding(bottom = rpx(24f)).size(rpx(72f)),
                tint = muted
            )
            Text(
                text = "无法连接到服务器",
                modifier = Modifier.padding(bottom = rpx(12f)),
                color = primary,
                fontSize = rsp(24f),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            Text(
                text = "暂时无法连接到服务器，请检查网络连接后重试。",
                modifier = Modifier.padding(bottom = rpx(36f)),
                color = muted,
                fontSize = rsp(15f),
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                lineHeight = rsp(22f)
            )

            // clip comes before background and clickable, so the fill and the ripple take the pill
            // shape. Padding comes after clickable, so the whole pill is the touch target.
            Row(
                modifier = Modifier
                    .height(rpx(50f))
                    .widthIn(min = rpx(200f))
                    .clip(RoundedCornerShape(rpx(25f)))
                    .background(primary)
                    .clickable(enabled = !retrying, onClick = onRetry)
                    .padding(horizontal = rpx(35f)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (retrying) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(rpx(15f)),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                    Spacer(modifier = Modifier.width(rpx(4f)))
                }
                // While retrying, the spinner and this label replace "重试"; the click is disabled
                // by the clickable above.
                Text(
                    text = if (retrying) "正在重新连接…" else "重试",
                    color = Color.White,
                    fontSize = rsp(18f), 
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.34.sp,
                    lineHeight = rsp(32f)
                )
            }
            // An empty string plus heightIn(min) keeps this line's height, so the layout does not
            // jump when the countdown hides.
            Text(
                text = if (secondsLeft != null && secondsLeft > 0) "$secondsLeft 秒后自动重试…" else "",
                modifier = Modifier.padding(top = rpx(16f)).heightIn(min = rpx(20f)),
                color = muted,
                fontSize = rsp(13f),
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                lineHeight = rsp(20f)
            )
        }
    }
}

/**
 * Shown at start-up when the server cannot be reached with a still-valid session: retries the
 * start-up check (by hand and on a countdown) and moves on to the main screen, or the maintenance
 * cover, once the server answers.
 */
class ServerUnreachableActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // retryCheck runs StartupCheck.run on the host's composition scope, and leave receives
            // the first result that is not Unreachable.
            ServerUnreachableHost(
                retryCheck = { StartupCheck.run() },
                onResolved = ::leave
            )
        }
    }

    private fun leave(outcome: StartupOutcome) {
        when (outcome) {
            // Maintenance opens MaintenanceActivity; any other outcome goes to the main screen
            // through AppManager.goMain.
            StartupOutcome.Maintenance -> startActivity(Intent(this, MaintenanceActivity::class.java))
            else -> AppManager.goMain(this)
        }
        // Removes this page from the back stack, so Back from the next screen does not return
        // here.
        finish()
    }
}
