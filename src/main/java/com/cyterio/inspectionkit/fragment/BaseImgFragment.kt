/*
 * Provides a base fragment for image screens that handles photo capture results, the back button
 * and a shared toolbar. takePhoto or takeDashImage ask for camera permission, then open the camera
 * with this fragment as the PhotoCallback. All the camera callbacks funnel into
 * handlePhotoResults, which turns each path into a LocalMedia tagged with the current choseType
 * and hands the list to updateMedia after a short delay. The backPopStack flag decides both
 * whether the system back key is intercepted and where the toolbar's navigation click goes. isBlue
 * selects the toolbar background and whether its icons and title are tinted white or black.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.enums.StickerType
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.interfaces.PhotoCallback
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.sticker.model.AnnotatedMediaResult
import com.cyterio.inspectionkit.sticker.model.AnnotationEditorConfig
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URIFileUtil

abstract class BaseImgFragment(
    val backPopStack: Boolean = false,
    var isBlue: Boolean = false
) : LazyFragment(), PhotoCallback {


    private var activity: BaseActivity? = null
    private var mToolbar: Toolbar? = null
    protected val SITE_MEDIA = 0x5cf6
    /**
     * Holds which of the two media codes the next batch of results is stamped with; it starts as
     * SITE_MEDIA and only takePhoto changes it.
     */
    protected var choseType = SITE_MEDIA
    protected val ISSUE_MEDIA = 0x5cf7
    private var statusColor = -1


    override fun onResume() {
        super.onResume()
        // mToolbar stays null until initToolBar runs, so before that this tint step is skipped;
        // tinting on every resume keeps the back icon white on the blue bar and black otherwise.
        mToolbar?.navigationIcon?.let {
            if (isBlue){
                it.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            }else{
                it.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity, or this cast throws. The back callback is registered at
        // attach time, so it is in place before the view is created.
        activity = context as BaseActivity
        interceptorBackKey(backPopStack)
    }

    protected fun interceptorBackKey(b : Boolean){
        // The callback starts enabled only when b is true; with false, the dispatcher passes the
        // back key on to other handlers. Registering with this fragment as lifecycle owner ties
        // the callback to the fragment's lifecycle, and it is removed when the fragment is
        // destroyed.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(b) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(
            this, callback
        )
    }

    override fun onPhotoTake(path: String, requestCode: Int) {
        val paths = ArrayList<String>().also {
            it.add(path)
        }
        // The single path is wrapped in a one-element list so both overloads share one route;
        // requestCode is not read, and the media type comes from choseType instead.
        onPhotoTake(paths, requestCode)
    }

    override fun onPhotoTake(paths: List<String>, requestCode: Int) {
        // Plain paths become AnnotatedMediaResult values with only imagePath set, so they go
        // through the same conversion as annotated results.
        handlePhotoResults(paths.map {
            AnnotatedMediaResult(imagePath = it)
        })
    }

    override fun onAnnotatedPhotoTake(results: List<AnnotatedMediaResult>, requestCode: Int) {
        handlePhotoResults(results)
    }

    private fun handlePhotoResults(results: List<AnnotatedMediaResult>) {
        val mediaList = results.map { result ->
            val name: String? = URIFileUtil.getFileName(
                mActivity,
                result.imagePath
            )
            // A null or empty file name counts as unreadable.
            if (!name.isNullOrEmpty()) {
                LocalMedia().apply {
                    this.path = result.imagePath
                    this.originalPath = result.imagePath
                    this.fileName = name
                    this.chooseModel = choseType
                    this.mimeType = URIFileUtil.getFileType(result.imagePath)
                    this.annotationMetadata = result.annotationMetadata
                }
            } else {
                // One unreadable file aborts the whole batch
                ToastUtil.showShort("文件已损坏")
                // Because map is inline, this return leaves handlePhotoResults itself, so no part
                // of the batch reaches updateMedia.
                return
            }
        }
        // updateMedia runs 200 ms later on the view's handler; if the fragment has no view at this
        // point, the update is skipped.
        view?.postDelayed({
            updateMedia(mediaList)
        }, 200)
    }

    protected fun takePhoto(
        mark: String?,
        code: Int?=null,
        requiredCapture: Boolean = false,
        annotationConfig: AnnotationEditorConfig? = null
    ) {
        // choseType is set before the permission check so it is already in place when the camera's
        // results come back; a null code falls back to SITE_MEDIA.
        choseType = code ?: SITE_MEDIA
        PermissionUtil.checkPermission(
            requireActivity(),
            PermissionUtil.TYPE_CAMERA,
            object : PermissionCheckListener {
                override fun onGranted() {
                    CameraUtil.openCamera(
                        requireActivity(),
                        this@BaseImgFragment,
                        mark = mark,
                        requiredCapture = requiredCapture,
                        annotationConfig = annotationConfig
                    )
                }
            }
        )
    }

    fun takeDashImage() {
        PermissionUtil.checkPermission(
            requireActivity(),
            PermissionUtil.TYPE_CAMERA,
            object : PermissionCheckListener {
                override fun onGranted() {
                    // The sticker type is stored before the camera opens. This method does not
                    // touch choseType, so its results are stamped with whatever value was set
                    // last.
                    SPUtil.putObject(SPUtil.kStickerType, StickerType.dashboard)
                    CameraUtil.openCamera(
                        requireActivity(),
                        this@BaseImgFragment,
                        type = "dashBoard",
                        mark = "仪表盘"
                    )
                }
            }
        )
    }

    protected fun initToolBar() {
        val color = if (isBlue) resources.getColor(R.color.colorBlue) else Color.WHITE
        // Inflating a ViewStub removes it from the hierarchy, so a second call finds no stub and
        // only repeats the toolbar setup.
        view?.findViewById<ViewStub>(R.id.viewStub)?.apply {
            inflate()
        }
        view?.findViewById<Toolbar>(R.id.toolbar)?.apply {
            mToolbar = this@apply
            alpha = 1f
            title = ""
            setBackgroundColor(color)
            // mutate gives this view its own drawable state, so setting alpha to 255 does not
            // change other views that share the same background drawable.
            background.mutate().alpha = 255
            this.navigationIcon = this.resources.getDrawable(R.mipmap.nav_btn_back)
            this.setNavigationOnClickListener {
                // Follows the same rule as the back key: with backPopStack the fragment handles
                // it; otherwise the host activity's back handling runs.
                if (backPopStack) {
                    onBackPressed()
                } else {
                    activity?.onBackPressed()
                }
            }
        }
    }

    protected fun setTitle(str: String?) {
        view?.findViewById<TextView>(R.id.bar_title)?.apply {
            // Only the blue bar forces a white title; otherwise the layout's text color is kept.
            if (isBlue) {
                this.setTextColor(Color.WHITE)
            }
            this.text = str
        }
    }

    protected fun setRightText(str: String?, listener: View.OnClickListener?) {
        view?.findViewById<TextView>(R.id.tvRight)?.apply {
            this.setOnClickListener(listener)
            this.visibility = View.VISIBLE
            this.text = str

        }
    }

    protected fun setRightIcon(resId: Int) {
        view?.findViewById<ImageView>(R.id.ivRight)?.apply {
            if (isBlue) {
                this.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            } else {
                this.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
            }
            this.visibility = View.VISIBLE
            this.setImageResource(resId)
        }
    }

    /**
     * The same listener goes to both the icon and the text, so whichever of them the layout shows
     * responds.
     */
    protected fun setRightClick(listener: View.OnClickListener?) {
        view?.findViewById<ImageView>(R.id.ivRight)?.setOnClickListener(listener)
        view?.findViewById<TextView>(R.id.tvRight)?.setOnClickListener(listener)
    }

    protected fun customNavigate(
        id: Int,
        b: Bundle? = null
    ) {
        // Only enter and popExit are set, so exit and popEnter keep the navigation defaults.
        val navOptions = navOptions {
            anim {
                enter = R.anim.slide_in_left
                popExit = R.anim.slide_out_right
            }
        }
        findNavController().navigate(id, b, navOptions = navOptions)
    }
}
