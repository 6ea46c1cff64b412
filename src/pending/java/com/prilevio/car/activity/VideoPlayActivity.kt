/*
 * Plays one video whose path or URL arrives in the "videoPath" intent extra, in a centred
 * VideoView with a MediaController. A loading indicator stays visible until the player is prepared
 * or reports an error. The activity lifecycle pauses, resumes and finally stops playback.
 */
package com.prilevio.car.activity

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.RelativeLayout
import com.prilevio.car.R
import com.prilevio.car.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_video_play.*

class VideoPlayActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_video_play
    }

    override fun initView(onSaveInstance: Bundle?) {
        val videoPath = intent.getStringExtra("videoPath")
        //普通尺寸
        val windowWidth = ViewUtils.getScreenInfo(mActivity).widthPixels
        // The height is 16/9 of the width, which gives a portrait frame. For example, a
        // 1080-pixel-wide screen gives 1080 * 16 / 9 = 1920, and integer division truncates any
        // remainder.
        val windowHeight = windowWidth * 16 / 9
        //设置高宽
        val lp = RelativeLayout.LayoutParams(windowWidth, windowHeight)
        //设置对齐方式
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        videoView.layoutParams = lp

        // The prefix check ignores case. Links on that media host are passed as a URI, and
        // anything else is treated as a local file path.
        if (videoPath.startsWith("https://media.storage.example", true)) {
            videoView.setVideoURI(Uri.parse(videoPath))
        } else {
            videoView.setVideoPath(videoPath)
        }
        loading.show()
        videoView.keepScreenOn = true
        //初始化MediaController
        val mMediaController = MediaController(this)
        //设置控制栏
        videoView.setMediaController(mMediaController)
        mMediaController.setMediaPlayer(videoView)
        videoView.requestFocus()
        videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(player: MediaPlayer) {
                loading.dismiss()
                player.start()
            }

        })
        videoView.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
                loading.dismiss()
                ViewUtils.showToastInfo("播放出错")
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and no completion callback follows.
                return true
            }
        })
        backBtn.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }
}
