/*
 * Shows a full-screen, swipeable viewer for a list of image paths or URLs passed in through Intent
 * extras, with one PhotoView per entry hosted in a ViewPager. The companion's startActivity
 * overloads build those extras, and initView reads them, builds every page view up front, selects
 * the clicked page and starts a Glide bitmap load for it. Each later page change starts another
 * load. When a load finishes, its bitmap goes onto its page, the page is marked in
 * initialedPositions and the spinning loading icon stops. If the page is the one currently shown,
 * the save and share buttons are also rebound to that bitmap.
 */
package com.cyterio.inspectionkit.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ShowImageAdapter
import com.cyterio.inspectionkit.databinding.ActivityShowImageBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ScreenUtils
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.wxapi.WXShare
import com.lgh.uvccamera.utils.FileUtil

import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream

import uk.co.senab.photoview.PhotoView

class ShowImageActivity : VBaseActivity() {
    private var adapter: ShowImageAdapter? = null
    /**
     * Holds one view per entry in imageData, in the same order; the pager and loadImage index it
     * by page position, so it must stay the same size as imageData.
     */
    private val views: MutableList<PhotoView> = ArrayList()
    /**
     * Set by setPrimaryItem to the view the pager reports as shown, and cleared in onDestroy.
     */
    private var curPage: View? = null
    lateinit var binding: ActivityShowImageBinding
    var imageData: ArrayList<String> = ArrayList()

    override fun initView(onSaveInstance: Bundle?) {
        ScreenUtils.translucentNavigationBar(this)
        initView()
    }

    override fun onStart() {
        super.onStart()
        ScreenUtils.hideBottomUIMenu(this)
    }

    /**
     * Stays -1 until initView sets it to the clicked index; loadImage compares against it so only
     * the selected page's bitmap rebinds the buttons.
     */
    private var curPosition = -1

    // 已加载的页存其下标，释放后为 -1
    private var initialedPositions: IntArray? = null
    override fun getLayoutId(): Int {
        return -1
    }

    override fun getRootView(): View {
        binding = ActivityShowImageBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun initView() {
        // A missing extra gives an empty list, so getCount returns 0 and the pager shows no pages.
        imageData = intent.getStringArrayListExtra(URL_DATA) ?: arrayListOf()
        // The single-url startActivity overload puts no CLICK_INDEX, so that launch opens on page
        // 0.
        val clickIndex = intent.getIntExtra(CLICK_INDEX, 0)
        // The array starts as all zeros, so slot 0 already equals its own index while every later
        // slot starts as not loaded.
        initialedPositions = IntArray(imageData!!.size)
        for (s in imageData as ArrayList<String>) {
            val photoView = PhotoView(mActivity)
            photoView.scaleType = ImageView.ScaleType.FIT_CENTER
            // Tapping a photo closes the viewer.
            photoView.setOnClickListener { finish() }
            views.add(photoView)
        }
        findViewById<View>(R.id.back_btn).also {
            it.setOnClickListener {
                finish()
            }
            (it.parent as View).setPadding(0, ScreenUtil.getStatusBarHeight(mActivity), 0, 0)
        }
        adapter = ShowImageAdapter(this).also { it.setData(imageData) }
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return imageData!!.size
            }

            // The view is returned as the page key, which is why isViewFromObject compares by
            // identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return if (imageData!!.size > 0) {
                    container.addView(views[position])
                    views[position]
                } else {
                    false
                }
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // Resetting the slot to -1 makes a later onPageSelected for this page show the
                // spinner while Glide loads it again.
                releaseOnePosition(position)
                container.removeView(obj as View)
            }

            override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
                curPage = obj as View
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }

        }
        curPosition = clickIndex
        binding.viewPager.currentItem = clickIndex
        binding.viewPager.tag = curPosition
        showLoadingAnimation()
        loadImage(clickIndex)
        // For example, clickIndex 2 with five URLs shows "3/5".
        binding.tvNum.text = ((clickIndex + 1).toString() + "/" + imageData!!.size)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(pos: Int, posOffset: Float, posOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // A slot equal to its own position means a bitmap arrived and the page has not
                // been destroyed since, so no spinner is shown; loadImage still runs in both
                // cases.
                if (initialedPositions!![position] != position) {
                    showLoadingAnimation()
                } else {
                    hideLoadingAnimation()
                }
                curPosition = position
                loadImage(position)
                binding.tvNum.text = (position + 1).toString() + "/" + imageData!!.size
                binding.viewPager.tag = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun loadImage(pos: Int) {
        val requestOptions = RequestOptions().fitCenter()
        Glide.with(this)
            .asBitmap()
            .load(imageData!![pos])
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    views[pos].setImageBitmap(bitmap)
                    // A finished load rebinds save and share only for the page currently shown,
                    // so both act on the displayed bitmap.
                    if (pos == curPosition) {
                        setButton(bitmap)
                    }
                    // The page is marked only after the bitmap is set, so onPageSelected treats it
                    // as loaded only once it has content.
                    occupyOnePosition(pos)
                    // This hides the spinner even when the finished load belongs to a page other
                    // than the one shown.
                    hideLoadingAnimation()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Each call replaces both click handlers, so the last bitmap passed in is the one saved or
     * shared.
     */
    fun setButton(bit: Bitmap) {
        binding.tvSave.delayClick {
            PermissionUtil.checkPermission(this@ShowImageActivity,PermissionUtil.TYPE_STORAGE,object :PermissionCheckListener{
                override fun onGranted() {
                    // The coroutine runs in lifecycleScope, which uses the main dispatcher and is
                    // cancelled when the activity is destroyed.
                    lifecycleScope.launch {
                        val file = FileUtil.getCacheFile(
                            mActivity,
                            GalleryUtil.getDirectory(),
                            GalleryUtil.getFileName()
                        )
                        // saveBitmap returns null on failure, so the gallery insert and the
                        // success toast happen only after a successful write.
                        if (saveBitmap(file, bit) != null) {
                            GalleryUtil.insertMediaToGallery(mActivity, file.absolutePath)
                            ToastUtil.showShort("保存成功")
                        }
                    }
                }

            })
        }
        binding.shareBtn.delayClick { WXShare.getInstance().shareNetworkImage(bit) }
    }

    private fun occupyOnePosition(position: Int) {
        initialedPositions!![position] = position
    }

    /**
     * The animator is created once and then reused; it rotates the icon from 0 to 360 degrees
     * every 2000 ms, repeating until cancelled.
     */
    private fun showLoadingAnimation() {
        binding.centerIv.visibility = View.VISIBLE
        binding.centerIv.setImageResource(R.mipmap.loading)
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(binding.centerIv, "rotation", 0f, 360f)
            objectAnimator!!.duration = 2000
            objectAnimator!!.repeatCount = ObjectAnimator.INFINITE
            // With auto-cancel on, starting this animator cancels any other running ObjectAnimator
            // on the same target and property.
            objectAnimator!!.setAutoCancel(true)
        }
        objectAnimator!!.start()
    }

    private var objectAnimator: ObjectAnimator? = null
    private fun hideLoadingAnimation() {
        // The animator is cancelled before the icon is hidden, so it does not keep running on a
        // view that is gone.
        releaseResource()
        binding.centerIv.visibility = View.GONE
    }

    private fun releaseResource() {
        if (objectAnimator != null) {
            objectAnimator!!.cancel()
        }
        // This also cancels any view Animation on the icon, which is separate from the
        // ObjectAnimator.
        if (binding.centerIv.animation != null) {
            binding.centerIv.animation.cancel()
        }
    }

    override fun onDestroy() {
        // The animator is stopped and the pages are detached before the base class tears down.
        releaseResource()
        curPage = null
        binding.viewPager.removeAllViews()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish: 0 means no enter animation, and the leaving screen plays
        // show_img_close.
        overridePendingTransition(0, R.anim.show_img_close)
    }

    private fun releaseOnePosition(position: Int) {
        initialedPositions!![position] = -1
    }

    /**
     * Returns the file's absolute path on success, or null if either argument is null or the write
     * throws; use closes the stream even when compress fails.
     */
    fun saveBitmap(file: File?, bitmap: Bitmap?): String? {
        if (file == null || bitmap == null) {
            return null
        }
        try {
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return file.absolutePath
    }

    companion object {
        var CLICK_INDEX = "index"
        var URL_DATA = "data"
        fun startActivity(context: Context?, url: String) {
            // A null context means no activity is started.
            val intent = Intent(context, ShowImageActivity::class.java)
            val urls: ArrayList<String> = ArrayList()
            urls.add(url)
            intent.putStringArrayListExtra(URL_DATA, urls)
            context?.startActivity(intent)
        }

        fun startActivity(context: Context?, urls: ArrayList<String>, index: Int) {
            var index = index
            // A negative index is clamped to 0, and an empty list returns without starting
            // anything.
            if (index < 0) {
                index = 0
            }
            if (urls.isEmpty()) {
                return
            }
            val intent = Intent(context, ShowImageActivity::class.java)
            intent.putExtra(CLICK_INDEX, index)
            intent.putStringArrayListExtra(URL_DATA, urls)
            context?.startActivity(intent)
        }

        fun startActivity(context: Context?, medias: List<MediaBase>, index: Int) {
            var index = index
            if (index < 0) {
                index = 0
            }
            if (medias.isEmpty()) {
                return
            }
            val urls: ArrayList<String> = ArrayList()
            for (media in medias) {
                // Prefers localPath, then url, then coverUrl; a null coverUrl becomes the text
                // "null" through the string template.
                val url = media.localPath ?: media.url ?: "${media.coverUrl}"
                urls.add(url)
            }

            // Delegating repeats the clamp and empty checks on the built list, which has the same
            // size as medias.
            startActivity(context, urls, index)
        }
    }
}
