/*
 * Test screen for stickers. Each tap on the add button creates a new TextSticker with a fixed
 * caption and adds it to the StickerView, so stickers build up with every tap.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.sticker.ui.StickerView
import com.cyterio.inspectionkit.sticker.ui.TextSticker

class TestStickerActivity : androidx.appcompat.app.AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_sticker)
        findViewById<android.view.View>(R.id.add_btn).setOnClickListener {
            val sticker = TextSticker(this, "大姐夫")
            findViewById<StickerView>(R.id.sticker_view).addSticker(sticker)
        }
    }
}
