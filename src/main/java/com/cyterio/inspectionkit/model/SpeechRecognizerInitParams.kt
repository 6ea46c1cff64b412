package com.cyterio.inspectionkit.model

/**
 * 语音识别初始化参数
 */
data class SpeechRecognizerInitParams(val app_key: String = "",
                                      val token: String = "",
                                      val device_id: String = "",
                                      val debug_path: String = "",
                                      val save_wav: String = "true",
                                      val url:String ="wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1",
                                      val service_mode: String = "4"
)
