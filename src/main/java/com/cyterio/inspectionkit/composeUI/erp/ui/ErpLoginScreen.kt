/*
 * Builds a Compose login screen that authorizes an ERP provider account. ErpLoginRoute owns the
 * state: it collects the view model's state, keeps the typed account, password and chosen version
 * in saveable local state, and reacts to state changes with effects. ErpLoginContent is stateless
 * and only reports edits and submits through callbacks. Calling prepare loads the provider, and
 * its first version is then preselected. Submitting calls login. An error is shown as a toast and
 * handed back, and a non-null integration id is passed on to onSuccess.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderVersion
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpLoginViewModel

/**
 * Shared by the three numbered guide lines so they render identically.
 */
private val guideTextStyle = TextStyle(color = Color(0xFF4A4A4A), fontSize = 13.sp, lineHeight = 21.sp)

/**
 * Connects the view model to the stateless content and turns state changes into one-off side
 * effects (toast, navigation). The providerId is used both to load the provider and as the
 * display-name fallback.
 */
@Composable
fun ErpLoginRoute(
    providerId: String,
    onBack: () -> Unit,
    onSuccess: (String) -> Unit,
    viewModel: ErpLoginViewModel = viewModel()
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Input lives here rather than in the view model, so it survives configuration changes through
    // the saved-state bundle. The view model only sees these values when login is called.
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // Stays null until the provider loads, and remains null if the provider lists no versions. In
    // that case login receives a null version.
    var selectedVersion by rememberSaveable { mutableStateOf<String?>(null) }

    val provider = state.provider
    // A missing or blank name falls back to the id. For example, name "" with id "abc" yields
    // "abc", so titles and placeholders never show an empty name.
    val providerName = provider?.name?.ifBlank { providerId } ?: providerId

    // Keyed on providerId, so it re-runs only when the route is given a different id. The saved
    // fields are not cleared when that happens.
    LaunchedEffect(providerId) { viewModel.prepare(providerId) }
    // Default to the provider's first version once it is known
    LaunchedEffect(state.provider) {
        // Only fills an empty selection, so a user's pick or a restored saved pick is not
        // overwritten when the provider is emitted again.
        if (selectedVersion == null) {
            selectedVersion = state.provider?.versions?.firstOrNull()?.code
        }
    }
    // Keyed on the message text, so this only re-runs when state.error changes. Handing it back
    // through consumeMessage lets the view model reset it, so the same text can toast again later.
    LaunchedEffect(state.error) {
        state.error?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }
    // Fires onSuccess once for each distinct non-null integration id. A null id does nothing, so
    // the initial state never navigates.
    LaunchedEffect(state.integrationId) {
        state.integrationId?.let(onSuccess)
    }

    val title = "登录$providerName"

    ErpPage(title = title, onBack = onBack) {
        // Version choices come from the loaded provider and fall back to an empty list while it is
        // still null.
        ErpLoginContent(
            providerName = providerName,
            username = username,
            password = password,
            selectedVersion = selectedVersion,
            versions = state.provider?.versions.orEmpty(),
            submitting = state.submitting,
            statusText = state.message,
            onUsernameChanged = { username = it },
            onPasswordChanged = { password = it },
            onVersionChanged = { selectedVersion = it },
            onSubmit = {
                keyboardController?.hide()
                viewModel.login(providerId, username, password, selectedVersion)
            }
        )
    }
}

/**
 * Pure rendering of the values passed in. Every edit or action goes back out through a callback,
 * so the caller decides how state changes.
 */
@Composable
private fun ErpLoginContent(
    providerName: String,
    username: String,
    password: String,
    selectedVersion: String?,
    versions: List<ErpProviderVersion>,
    submitting: Boolean,
    statusText: String?,
    onUsernameChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onVersionChanged: (String) -> Unit,
    onSubmit: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Both fields must contain a non-whitespace character, and no request may be in flight. For
    // example, a password of "   " keeps submit disabled. The same flag gates both the button and
    // the keyboard's Done action.
    val submitEnabled = username.isNotBlank() && password.isNotBlank() && !submitting

    // Because imePadding comes after verticalScroll, the keyboard inset is added inside the
    // scrollable content. This lets the submit button be scrolled above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .imePadding()
            .padding(20.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF6FAFF), RoundedCornerShape(16.dp))
                .padding(16.dp)
        ) {
            Text(
                text = "接入指引",
                modifier = Modifier.padding(bottom = 6.dp),
                color = Color(0xFF2669DB),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            )
            Text("1. 输入 $providerName 账号密码完成授权", style = guideTextStyle)
            Text("2. 登录成功后，建议立即完成员工绑定", style = guideTextStyle)
            Text("3. 员工绑定完成后，再进入订单同步页开始使用", style = guideTextStyle)
        }

        Column(modifier = Modifier.padding(top = 16.dp, bottom = 16.dp)) {
            Text(
                text = "连接$providerName",
                modifier = Modifier.padding(bottom = 10.dp),
                color = Color(0xFF333333),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 31.sp
            )
            Text(
                text = "请输入您的${providerName}账号密码进行授权绑定",
                color = Color(0xFF666666),
                fontSize = 14.sp,
                lineHeight = 19.sp
            )
            // Uses the same size > 1 condition as the selector below, so the hint about switching
            // versions appears only when there is something to switch to.
            if (versions.size > 1) {
                Text(
                    text = "不同版本对应不同的 ERP 接口协议；如果当前版本登录失败，可尝试切换另一版本重新授权。",
                    modifier = Modifier.padding(top = 8.dp),
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }

        Column(modifier = Modifier.padding(bottom = 24.dp)) {
            ErpLoginLabel(label = "账号")
            // The Next key moves focus down to the password field.
            ErpLoginTextField(
                value = username,
                placeholder = "请输入${providerName}账号",
                enabled = !submitting,
                onValueChanged = onUsernameChanged,
                imeAction = ImeAction.Next,
                onImeAction = { focusManager.moveFocus(FocusDirection.Down) }
            )

            Spacer(modifier = Modifier.height(16.dp))

            ErpLoginLabel(label = "密码")
            // Done first clears focus, then submits only when submitEnabled allows it. This
            // mirrors the button's rule, so the keyboard cannot bypass the blank-field or
            // in-flight checks.
            ErpLoginTextField(
                value = password,
                placeholder = "请输入${providerName}密码",
                enabled = !submitting,
                password = true,
                onValueChanged = onPasswordChanged,
                imeAction = ImeAction.Done,
                onImeAction = {
                    focusManager.clearFocus()
                    if (submitEnabled) onSubmit()
                }
            )

            // With zero or one version no selector is drawn. A single version is still sent,
            // because the route preselects it.
            if (versions.size > 1) {
                Spacer(modifier = Modifier.height(16.dp))

                ErpLoginLabel(label = "${providerName}版本")
                ErpVersionSelector(
                    versions = versions,
                    selectedVersion = selectedVersion,
                    enabled = !submitting,
                    onSelected = onVersionChanged
                )
            }
        }

        // Shows the view model's message while it is non-null, separately from the error that goes
        // to the toast.
        statusText?.let {
            ErpLoginStatusCard(it)
        }

        // Setting enabled to false blocks clicks. The colour is switched as well so the disabled
        // state is visible.
        Surface(
            onClick = onSubmit,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .height(48.dp),
            enabled = submitEnabled,
            shape = RoundedCornerShape(8.dp),
            color = if (submitEnabled) Color(0xFF5BA0E0) else Color(0xFFD0D3DC)
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The label reflects the submitting flag, which also disables the inputs and the
                // selector.
                Text(
                    text = if (submitting) "正在连接$providerName..." else "确认连接$providerName",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 21.sp
                )
            }
        }
    }
}

@Composable
private fun ErpLoginLabel(label: String) {
    Text(
        text = label,
        modifier = Modifier.padding(bottom = 8.dp),
        color = Color(0xFF333333),
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp
    )
}

/**
 * Single-line BasicTextField with a custom decoration. The password flag only masks what is
 * displayed; the value passed to onValueChanged is unchanged. Both Next and Done go to
 * onImeAction, so the imeAction the caller passes in decides which key appears and fires it.
 */
@Composable
private fun ErpLoginTextField(
    value: String,
    placeholder: String,
    enabled: Boolean,
    password: Boolean = false,
    onValueChanged: (String) -> Unit,
    imeAction: ImeAction,
    onImeAction: () -> Unit
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChanged,
        enabled = enabled,
        textStyle = TextStyle(color = Color(0xFF333333), fontSize = 14.sp, lineHeight = 19.sp),
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            imeAction = imeAction,
            autoCorrectEnabled = false
        ),
        keyboardActions = KeyboardActions(
            onNext = { onImeAction() },
            onDone = { onImeAction() }
        ),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(Color(0xFFF8F9FA), RoundedCornerShape(8.dp))
                    .border(1.dp, Color(0xFFE4E7EB), RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder is drawn only while the value is empty. It sits in the same Box
                // before innerTextField, so the cursor and the text draw on top of it.
                if (value.isEmpty()) {
                    Text(placeholder, color = Color(0xFFCACDD3), fontSize = 14.sp)
                }
                innerTextField()
            }
        }
    )
}

/**
 * Shows one equal-width option per version in a single row. Selection is found by comparing codes,
 * and a click reports the option's code to the parent, which owns the selected value.
 */
@Composable
private fun ErpVersionSelector(
    versions: List<ErpProviderVersion>,
    selectedVersion: String?,
    enabled: Boolean,
    onSelected: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        versions.forEachIndexed { index, version ->
            val selected = version.code == selectedVersion
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = (if (index < versions.lastIndex) 10 else 0).dp)
                    .height(40.dp)
                    .background(
                        color = if (selected) Color(0xFFE6F7FF) else Color(0xFFF8F9FA),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = if (selected) Color(0xFF1890FF) else Color(0xFFE4E7EB),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clickable(enabled = enabled) {
                        // Not reachable while submitting, because clickable is disabled then.
                        onSelected(version.code)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = version.name,
                    color = if (selected) Color(0xFF1890FF) else Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}

/**
 * Styles the message by its text alone. Text containing "失败" is treated as an error, otherwise
 * text containing "成功" as success, and anything else as in progress.
 */
@Composable
private fun ErpLoginStatusCard(statusText: String) {
    val isError = statusText.contains("失败")
    val isSuccess = statusText.contains("成功")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp)
            .background(Color(0xFFF8FAFC), RoundedCornerShape(14.dp))
            .border(1.dp, Color(0xFFE6EEF7), RoundedCornerShape(14.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Text(
            text = statusText,
            color = when {
                // Error is checked first, so a message containing both markers is shown as an
                // error.
                isError -> Color(0xFFF04438)
                isSuccess -> Color(0xFF12B76A)
                else -> Color(0xFF1890FF)
            },
            fontSize = 14.sp,
            lineHeight = 21.sp
        )
        // The reminder not to resubmit is shown for success and in-progress messages, but hidden
        // for errors.
        if (!isError) {
            Text(
                text = "授权过程中请勿重复提交，页面会自动刷新当前状态。",
                modifier = Modifier.padding(top = 6.dp),
                color = Color(0xFF98A2B3),
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
    }
}
