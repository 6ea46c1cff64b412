package com.cyterio.inspectionkit.coaching.practice.session

/** 语音轮次来源:按住(Hold)/ 听写(Dictate)。 */
enum class VoiceTurnVia { Hold, Dictate }
