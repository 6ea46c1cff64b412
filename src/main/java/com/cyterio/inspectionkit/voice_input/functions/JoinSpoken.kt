package com.cyterio.inspectionkit.voice_input.functions

// 追加口述分段：拼在已有预览后
fun joinSpoken(text: String, words: String): String = if (text.isEmpty()) words else text + words
