/*
 * Forwards each received site name unchanged to the wrapped photo-adding callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

/**
 * 将部位名称转交给添加照片回调
 */
class SiteNameCallback(
    private val onAddPhoto: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(siteName: String) {
        onAddPhoto(siteName)
    }

}
