/*
 * Hosts a web-based poster studio in a WebView for the cached user's current store.
 * PosterStudioScreen reads the user and store and keys the studio on org, store and user ids.
 * PosterStudioView resolves the page location once, then shows either a fixed failure panel or an
 * attempt keyed by a retry counter. Each attempt builds a session, a delivery helper that may ask
 * for storage permission, and an exit flow whose confirmation is a modal dialog. The session's
 * phase decides whether the WebView or a failure panel is shown.
 */
package com.cyterio.inspectionkit.posterstudio

import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.utils.UserCache
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Name the bridge object is registered under for page scripts; onRelease removes it by the same
 * name, so both uses must stay in step.
 */
private const val BridgeName = "ReactNativeWebView"

const val PosterToastMs = 2500L

@Composable
fun PosterStudioScreen(onBack: () -> Unit) {
    // Either cache may be unavailable; a failed read counts as missing.
    val user = remember { runCatching { UserCache.cache.user }.getOrNull() }
    val store = remember { runCatching { Store.store }.getOrNull() }
    // When either value is missing the screen renders nothing at all, not even a back handler.
    if (user == null || store == null) return
    if (!user.enabled) {
        Box(Modifier.fillMaxSize().statusBarsPadding().padding(24.dp), Alignment.TopStart) { Text("当前账号不可用，请重新登录。") }
        return
    }
    // The key joins the ids, e.g. org 12, store 34 and user 56 give "12:34:56". When any of them
    // changes, Compose drops the old view with its session and WebView and builds fresh ones
    // instead of keeping state tied to the previous store.
    key(store.orgId.toString() + ":" + store.id + ":" + user.userId) {
        PosterStudioView(store.orgId, store.id, onBack)
    }
}

@Composable
fun PosterStudioView(orgId: Int, storeId: Int, onLeave: () -> Unit) {
    PrilevioAiStatusBar(PrilevioAiColors.card, true)
    // Bumped by the failure panel's retry action; the new value changes the key at the attempt, so
    // all of its remembered state is thrown away and rebuilt.
    var attempt by remember { mutableIntStateOf(0) }
    // Computed once per view; a null result leads to the failure panel, whose only action leaves.
    val location = remember { posterStudioLocation("https://design.example") }
    Box(
        Modifier.fillMaxSize().background(PrilevioAiColors.card).statusBarsPadding(),
        Alignment.TopStart
    ) {
        if (location == null) {
            BackHandler(onBack = onLeave)
            PosterStudioFailure(
                "朋友圈海报暂未配置，请联系管理员",
                listOf(FailureAction("返回", onLeave, true))
            )
        } else {
            // Keying on the counter makes each retry a brand-new attempt: new session, delivery
            // helper and WebView.
            key(attempt) {
                PosterStudioAttempt(
                    location = location,
                    orgId = orgId,
                    storeId = storeId,
                    onLeave = onLeave,
                    onRetry = { attempt += 1 }
                )
            }
        }
    }
}

@Composable
private fun PosterStudioAttempt(
    location: PosterStudioLocation,
    orgId: Int,
    storeId: Int,
    onLeave: () -> Unit,
    onRetry: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Main-thread handler handed to the bridge, because JavaScript interface calls arrive on a
    // thread other than the main one.
    val handler = remember { Handler(Looper.getMainLooper()) }
    // Current WebView: null before the factory runs and after release, so a send in either window
    // is dropped by the safe call.
    val web = remember { mutableStateOf<WebView?>(null) }
    // Pending confirmation text and its answer callback; while it is non-null the dialog at the
    // end is shown.
    val refusal = remember { mutableStateOf<Pair<String, (Boolean) -> Unit>?>(null) }
    // One-shot receiver for the permission result; it is cleared after use, so a later result
    // cannot resume the same continuation twice.
    val albumAnswer = remember { mutableStateOf<((Boolean) -> Unit)?>(null) }
    val albumPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        albumAnswer.value?.invoke(granted)
        albumAnswer.value = null
    }
    // Set to false when the attempt leaves composition, so album requests made afterwards answer
    // false at once.
    val pageAlive = remember { AtomicBoolean(true) }
    DisposableEffect(Unit) {
        onDispose { pageAlive.set(false) }
    }

    // Built with the application context, so the helper does not hold on to the activity.
    val delivery = remember {
        PosterDelivery(
            context = context.applicationContext,
            toast = PosterToast::show,
            requestAlbum = {
                // A page that is already gone answers false without asking for the permission.
                if (!pageAlive.get()) false else suspendCancellableCoroutine { continuation ->
                    albumAnswer.value = { granted -> continuation.resume(granted) }
                    // The coroutine stays suspended until the launcher callback above invokes
                    // albumAnswer with the user's choice.
                    albumPermission.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        )
    }
    val repository = remember { PosterStudioRepository() }
    // send wraps each envelope in a script from studioDeliveryScript and runs it in the page;
    // delivery work runs in PosterDeliveryRuntime's scope rather than the composition's.
    val session = remember {
        PosterStudioSession(
            scope = coroutineScope,
            orgId = orgId,
            storeId = storeId,
            issueToken = { repository.issueToken() },
            send = { envelope -> web.value?.evaluateJavascript(studioDeliveryScript(envelope), null) },
            deliver = { action -> delivery.deliver(action) },
            onExit = onLeave,
            deliveryScope = PosterDeliveryRuntime.scope
        )
    }
    // confirm turns the exit flow's question into the modal dialog and suspends until one of its
    // buttons answers.
    val exit = remember {
        PosterStudioExit(
            scope = coroutineScope,
            requestClose = { session.requestClose() },
            confirm = { message ->
                suspendCancellableCoroutine { continuation ->
                    refusal.value = message to { answer: Boolean ->
                        refusal.value = null
                        // The dialog state is cleared before resuming, so the dialog is gone by
                        // the time the exit flow continues.
                        continuation.resume(answer)
                    }
                    // Cancelling the wait also drops the dialog.
                    continuation.invokeOnCancellation { refusal.value = null }
                }
            },
            onLeave = onLeave
        )
    }
    // Started once per attempt and cancelled when the attempt is disposed, whether by retry,
    // leaving or a key change above.
    DisposableEffect(session) {
        session.start()
        onDispose { session.cancel() }
    }
    val phase = session.phase.collectAsState().value
    val failed = phase as? PosterStudioPhase.Failed
    // Returning early removes the AndroidView from composition, so its onRelease destroys the
    // WebView.
    if (failed != null) {
        BackHandler(onBack = onLeave)
        PosterStudioFailure(
            message = failed.message,
            actions = listOf(
                FailureAction("返回", onLeave, false),
                FailureAction("重试", onRetry, true)
            )
        )
        return
    }
    // Back first walks the page's own history; only with no history left does it go to the exit
    // flow.
    BackHandler(onBack = { if (web.value?.canGoBack() == true) web.value?.goBack() else exit.exit() })
    AndroidView(
        factory = { viewContext ->
            WebView(viewContext).apply {
                // Scripts and DOM storage are on for the page, while pop-up windows, file and
                // content access and mixed content are all off.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.setSupportMultipleWindows(false)
                settings.javaScriptCanOpenWindowsAutomatically = false
                settings.allowFileAccess = false
                settings.allowContentAccess = false
                settings.allowFileAccessFromFileURLs = false
                settings.allowUniversalAccessFromFileURLs = false
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                isVerticalScrollBarEnabled = false
                // The client is given the location it checks navigation against.
                webViewClient = PosterStudioWebViewClient(location, viewContext)
                addJavascriptInterface(
                    PosterStudioMessageBridge(handler, this, location, session),
                    BridgeName
                )
                // Stored before loadUrl, so messages the session sends during the first load reach
                // this view.
                web.value = this
                loadUrl(location.url)
            }
        },
        modifier = Modifier.fillMaxSize(),
        onRelease = { view ->
            if (web.value === view) web.value = null
            view.removeJavascriptInterface(BridgeName)
            view.stopLoading()
            view.destroy()
        }
    )
    // The dialog ignores back presses and outside taps; only its two buttons answer, true to leave
    // and false to stay.
    refusal.value?.let { (message, answer) ->
        AlertDialog(
            onDismissRequest = { },
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
            title = { Text("提示") },
            text = { Text(message) },
            confirmButton = { TextButton(onClick = { answer(true) }) { Text("离开") } },
            dismissButton = { TextButton(onClick = { answer(false) }) { Text("留在页面") } }
        )
    }
}

/**
 * Full-screen message with a row of buttons: primary actions are filled in the primary colour, the
 * rest get the card colour with a border.
 */
@Composable
private fun PosterStudioFailure(message: String, actions: List<FailureAction>) {
    Column(
        modifier = Modifier.fillMaxSize().background(PrilevioAiColors.background).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        Text(
            text = message,
            color = PrilevioAiColors.mutedForeground,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // Buttons appear left to right in list order, so the return action sits before retry.
            actions.forEach { action ->
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (action.primary) PrilevioAiColors.primary else PrilevioAiColors.card)
                        .border(
                            1.dp,
                            if (action.primary) PrilevioAiColors.primary else PrilevioAiColors.border,
                            RoundedCornerShape(10.dp)
                        )
                        .clickable(role = Role.Button, onClick = action.onPress)
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        action.label,
                        color = if (action.primary) PrilevioAiColors.primaryForeground
                        else PrilevioAiColors.foreground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
