package com.cyterio.inspectionkit.posterstudio

const val WeChatUserCancelled = -2

fun posterGridSharedText(count: Int, captionCopied: Boolean): String {
    val copied = if (captionCopied) "，文案已复制" else ""
    return "已保存 $count 张图片到相册${copied}，请在朋友圈中选择发布"
}

fun posterSavedText(count: Int): String {
    return if (count > 1) "已保存 $count 张图片到相册" else "已保存图片到相册"
}

/**
 * Zero counts as success and a user cancel is not a failure; every other code is.
 */
fun weChatShareFailed(errCode: Int): Boolean {
    return errCode != 0 && errCode != WeChatUserCancelled
}
