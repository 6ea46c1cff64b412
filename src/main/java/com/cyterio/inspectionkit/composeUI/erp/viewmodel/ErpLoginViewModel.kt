/*
 * Runs an ERP login flow and publishes its progress through one StateFlow. prepare finds the
 * provider by id in the repository's cached list and stores it. login submits the credentials,
 * then polls the session until it succeeds, fails or times out. login reads the provider that
 * prepare stored, so if prepare has not finished, the display name falls back to providerId.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginCredentials
import com.cyterio.inspectionkit.composeUI.erp.repository.ErpRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ErpLoginViewModel(
    private val repository: ErpRepository = ErpRepository()
) : ViewModel() {
    private val _state = MutableStateFlow(ErpLoginState())
    val state: StateFlow<ErpLoginState> = _state.asStateFlow()

    fun prepare(providerId: String): Job = viewModelScope.launch {
        // A failed lookup or an unknown id leaves provider null instead of throwing.
        val provider = runCatching { repository.getCachedProvidersOrRefresh().firstOrNull { it.providerId == providerId } }.getOrNull()
        _state.update { it.copy(provider = provider) }
    }

    fun login(providerId: String, username: String, password: String, version: String?) {
        // Ignores calls while a submission is in flight.
        if (_state.value.submitting) return
        val provider = _state.value.provider
        val providerName = provider?.name?.takeIf { it.isNotBlank() } ?: providerId
        if (username.isBlank() || password.isBlank()) {
            _state.update { it.copy(error = "请输入${providerName}账号和密码") }
            return
        }
        viewModelScope.launch {
            // Replaces the whole state, which clears any earlier error or integrationId but keeps
            // provider.
            _state.value = ErpLoginState(submitting = true, message = "正在提交${providerName}登录请求...", provider = provider)
            runCatching {
                val session = repository.login(providerId, ErpLoginCredentials(username.trim(), password), version)
                _state.update { it.copy(message = "正在自动登录${providerName}，请稍候...") }
                // Poll the login status every 3 seconds, at most 100 times
                repeat(100) {
                    // With 100 rounds of 3000 ms, polling lasts up to about 300 seconds before the
                    // timeout error.
                    delay(3000L)
                    val status = repository.getLoginStatus(session.sessionId)
                    // Any status other than success or failed updates the message and polls again.
                    when (status.status) {
                        "success" -> return@runCatching status.integrationId ?: error("登录成功但未返回集成ID")
                        "failed" -> error(status.error ?: "登录失败")
                    }
                    _state.update { it.copy(message = "${providerName}正在执行登录授权，请稍候...") }
                }
                error("登录超时，请重试")
            }.onSuccess { integrationId ->
                _state.value = ErpLoginState(error = "${providerName}绑定成功", message = "${providerName}绑定成功！", integrationId = integrationId, provider = provider)
            }.onFailure { error ->
                val detail = error.message ?: "未知原因"
                // Resets submitting so the user can retry.
                _state.update { it.copy(submitting = false, error = "${providerName}绑定失败：$detail", message = "${providerName}绑定失败：$detail", provider = provider) }
            }
        }
    }

    /**
     * Clears only the error and leaves message intact.
     */
    fun consumeMessage() = _state.update { it.copy(error = null) }
}
