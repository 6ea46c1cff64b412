/*
 * Plays one video from the URL passed in the intent and can save it to the gallery. init reads the
 * URL, builds an ExoPlayer, attaches it to the view and prepares it. Playback starts in one of two
 * ways: right away, or, when the caller asked for a shared-element transition, once that enter
 * transition ends. The save button asks for storage permission first, and onGranted then calls
 * saveVideo. That method downloads network URLs with OkGo under a fixed tag before inserting the
 * file into the gallery, and inserts other paths directly. onDestroy cancels that tag, drops any
 * pending delayed finish and releases the player.
 */
package com.cyterio.inspectionkit.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.lgh.uvccamera.utils.FileUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityPlayBinding
import com.cyterio.inspectionkit.interfaces.OnTransitionListener
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.ScreenUtils
import com.cyterio.inspectionkit.utils.URLUtils
import java.io.File

class PlayActivity : AppCompatActivity(), PermissionCheckListener {


    companion object {

        const val NET_URL = "NET_URL"
        const val IMG_TRANSITION = "IMG_TRANSITION"
        const val TRANSITION = "TRANSITION"
        private const val DOWNLOAD_TAG = "PlayActivity.download"

        /**
         * Only the URL is passed, so TRANSITION stays false and the activity plays immediately and
         * finishes with the delayed fade instead of a shared-element return.
         */
        fun startActivity(url: String?, context: Context) {
            val intent = Intent(context, PlayActivity::class.java)
            intent.putExtra(NET_URL, url)
            context.startActivity(intent)
        }
    }


    internal lateinit var binding: ActivityPlayBinding
    private lateinit var mActivity: Activity
    private var isTransition = false

    /**
     * Runs finishRunnable on the main thread so a non-transition back press can finish after a
     * short delay.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The guard keeps the runnable from calling finish a second time if the activity was already
     * finishing or destroyed before the delay ran out.
     */
    private val finishRunnable = Runnable {
        if (!isFinishing && !isDestroyed) {
            finish()
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }
    }

    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the navigation bar setting is applied before the window
        // content is set up.
        ScreenUtils.translucentNavigationBar(this)
        super.onCreate(savedInstanceState)
        mActivity = this
        binding = ActivityPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.saveBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        isTransition = intent.getBooleanExtra(TRANSITION, false)
        init()
    }

    override fun onStart() {
        ScreenUtils.hideBottomUIMenu(this)
        super.onStart()
    }

    private fun init() {

        // A missing extra becomes the literal text "null" here, not an empty string, and is still
        // handed to MediaItem.fromUri below.
        url = intent.getStringExtra(NET_URL).toString()
        // Only https URLs make the save button visible here, and the URL is logged. Other URLs
        // leave the layout's default visibility.
        if (url.startsWith("https:")) {
            binding.saveBtn.visibility = View.VISIBLE
            Log.e("videoUrl", url)
        }
        binding.saveBtn.delayClick {
            // The activity itself is the listener, so a grant comes back through onGranted, which
            // saves the current url.
            PermissionUtil.checkPermission(mActivity, PermissionUtil.TYPE_STORAGE, this)

        }
        binding.backBtn.delayClick {
            onBackPressed()
        }


        val player = ExoPlayer.Builder(this).build()
        binding.videoPlayer.player = player
        val mediaItem = MediaItem.fromUri(url)

        player.setMediaItem(mediaItem)
        player.prepare()
        // Must run after the player is attached, because the non-transition branch calls play on
        // binding.videoPlayer.player.
        initTransition()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback whenever the activity resumes, which includes returning from the
        // background after onPause paused it.
        binding.videoPlayer.player?.play()
    }

    override fun onDestroy() {
        mainHandler.removeCallbacks(finishRunnable)
        // Cancels any save download still running, so its callbacks do not touch a destroyed
        // activity's views.
        OkGo.getInstance().cancelTag(DOWNLOAD_TAG)
        binding.videoPlayer.player?.release()
        binding.videoPlayer.player = null
        super.onDestroy()
    }


    override fun onBackPressed() {
        // Stops playback at once, so sound ends before either exit path runs.
        binding.videoPlayer.player?.stop()
        if (this.isTransition)
            // With a transition, the default back handling runs the shared-element return
            // animation.
            super.onBackPressed()
        else {
            // Removing the runnable before posting it means repeated back presses within 500 ms
            // schedule only one finish.
            mainHandler.removeCallbacks(finishRunnable)
            mainHandler.postDelayed(finishRunnable, 500)
        }
    }

    private var transition: android.transition.Transition? = null
    private fun initTransition() {
        if (isTransition) {
            // The enter transition is postponed so the transition name and listener can be set,
            // and is then started straight away.
            postponeEnterTransition()
            ViewCompat.setTransitionName(binding.videoPlayer, IMG_TRANSITION)
            addTransitionListener()
            startPostponedEnterTransition()
        } else {
            binding.videoPlayer.player?.play()
        }
    }

    private fun showLoading() {

        binding.loadingView.visibility = View.VISIBLE
    }

    internal fun hideLoading() {
        binding.loadingView.visibility = View.GONE

    }


    private fun saveVideo(url: String?) {
        if (!url.isNullOrEmpty()) {
            // Playback is paused while saving. A later onResume starts it again.
            binding.videoPlayer.player?.pause()
            val fileName = GalleryUtil.getFileName("video/mp4")
            // The download goes into the app's disk cache directory, and the cached file is then
            // registered with the gallery.
            val desPath = FileUtil.getDiskCacheDir(mActivity, GalleryUtil.getDirectory())
            if (URLUtils.isNetworkUrl(url)) {
                showLoading()
                OkGo.get<File>(url).tag(DOWNLOAD_TAG)
                    .execute(object : FileCallback(desPath, fileName) {
                        @SuppressLint("SetTextI18n")
                        override fun onSuccess(response: Response<File>) {

                            // OkGo callbacks can arrive after the user has left, so every callback
                            // checks first that the activity is still alive.
                            if (isFinishing || isDestroyed) return
                            if (!response.isSuccessful) {

                                CommUtil.showToastInfo("保存失败")
                                return
                            }

                            val file = response.body()
                            try {
                                GalleryUtil.insertMediaToGallery(
                                    applicationContext, file.absolutePath, "video/mp4"
                                )
                                CommUtil.showToastInfo("保存成功")
                            } catch (e: Exception) {
                                CommUtil.showToastInfo("保存失败")
                            }
                        }

                        @SuppressLint("SetTextI18n")
                        override fun downloadProgress(progress: Progress) {
                            super.downloadProgress(progress)
                            if (isFinishing || isDestroyed) return
                            // The fraction from 0 to 1 is truncated to a whole percent. For
                            // example, 0.374 becomes 37.
                            val p = (progress.fraction * 100).toInt()
                            binding.process.text = "下载中$p%"
                        }

                        // onFinish is where the loading view is hidden, because it follows both
                        // success and error paths.
                        override fun onFinish() {
                            super.onFinish()
                            if (isFinishing || isDestroyed) return
                            hideLoading()
                        }
                    })
            } else {
                // Non-network URLs are treated as local paths and inserted without a copy step. No
                // failure toast is shown on this branch.
                GalleryUtil.insertMediaToGallery(mActivity, url, "video/mp4")
                CommUtil.showToastInfo("保存成功")
            }


        }
    }


    private fun addTransitionListener(): Boolean {
        // The window's shared-element enter transition is null when the launching activity did not
        // request one, and the method then returns false.
        transition = window.sharedElementEnterTransition
        if (transition != null) {
            transition?.addListener(object : OnTransitionListener() {
                override fun onTransitionEnd(transition: android.transition.Transition) {
                    super.onTransitionEnd(transition)
                    binding.videoPlayer.player?.play()
                    // The listener removes itself so it starts playback only once per transition.
                    transition.removeListener(this)
                }
            })
            return true
        }
        return false
    }

    override fun onGranted() {
        saveVideo(url)
    }


}
