/*
 * Maps each VoiceNotice case to one toast line; since this when expression has no else branch,
 * adding a VoiceNotice case without a line here fails to compile.
 */
package com.cyterio.inspectionkit.voice_input.functions

import com.cyterio.inspectionkit.coaching.practice.session.VoiceNotice

/** 轻提示一行文案 —— 去技术化、给下一步，不露错误详情。失败分类来自 [VoiceNotice]。 */
fun voiceNoticeText(notice: VoiceNotice): String = when (notice) {
    VoiceNotice.Microphone -> "需要麦克风权限，也可以打字"
    VoiceNotice.Credits -> "AI 积分不足，语音暂时用不了，可以打字"
    VoiceNotice.NotEnabled -> "语音输入未开通，可以打字"
    VoiceNotice.Failed -> "语音没识别出来，再说一次或打字"
    VoiceNotice.TooLong -> "一次说得太长了，分成几句说"
    VoiceNotice.Unheard -> "没听清，再说一次"
    VoiceNotice.Busy -> "上一段语音还在识别，稍等再说"
}
