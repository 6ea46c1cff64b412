/*
 * Lets the user replace their avatar: it shows the current image from the "url" extra, lets them
 * pick one gallery picture, crops it, then uploads the crop and saves it as the user's avatar.
 * Control runs from the choose button through the permission check and PictureSelector to
 * CameraUtil.startCrop. It comes back through onActivityResult, which previews the crop output and
 * hands it to FilePresenterImp. The presenter calls back onUploadSuccess, which sends the new URL
 * through updateUserInfo. On success the returned user is stored in SPUtil and UserCache, and an
 * avatar event is posted on RxBus.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityAvatarBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.mvp.FilePresenter
import com.cyterio.inspectionkit.network.mvp.FilePresenterImp
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.GlideEngine
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.io.File

/**
 * 更换用户头像
 */
class AvatarActivity : VBaseActivity(), FilePresenter.MediaView {
    /**
     * Assigned only in getRootView, while initView and onActivityResult read it, so the root view
     * must be built before either of them runs.
     */
    private lateinit var binding: ActivityAvatarBinding
    /**
     * Built on first use, which is the updateUserInfo call in onUploadSuccess.
     */
    private val api by lazy { RetrofitClient.instance.create(ApiService::class.java) }
    /**
     * Created in initView; because onActivityResult uses a safe call, nothing is uploaded while
     * this is still null.
     */
    private var filePresenter: FilePresenterImp? = null

    //头像资源
    var avatarMedia: LocalMedia? = null

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(Color.BLACK)
        setNavigationColor(Color.BLACK)
        initToolBar()
        setTitle("用户头像")
        // Null when the caller passed no path; the current avatar is shown before the user picks
        // anything.
        val path = intent.getStringExtra(PARAM)
        Glide.with(this)
            .load(path)
            .centerCrop()
            .into(binding.mainPic)
        filePresenter = FilePresenterImp(true, this)
        binding.chooseImage.setOnClickListener {
            choosePic(1, 1)
        }
    }

    private fun choosePic(x: Int, y: Int) {
        PermissionUtil.checkPermission(this, PermissionUtil.TYPE_AVATAR, object : PermissionCheckListener {
            override fun onGranted() {
                // These types are passed to setSkipCropMimeType so the selector does not offer to
                // crop them.
                val nonSupportCrop = UCropUtil.getNotSupportCrop()
                PictureSelector.create(mActivity)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxVideoSelectNum(1)
                    .isPreviewAudio(true)
                    .setFilterVideoMaxSecond(60)
                    .setMaxSelectNum(1)
                    .setMinSelectNum(1)
                    .setImageSpanCount(3)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isDisplayCamera(true)
                    .isSelectZoomAnim(true)
                    .isGif(false)
                    .isOpenClickSound(false)
                    .isSelectZoomAnim(true)
                    .isPreviewZoomEffect(false)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSkipCropMimeType(*nonSupportCrop)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                            // With single selection mode the first entry is the chosen picture.
                            avatarMedia = result[0]
                            val availablePath = avatarMedia!!.availablePath
                            val mUri = if (!PictureMimeType.isContent(availablePath)
                                && !PictureMimeType.isHasHttp(availablePath)
                            ) {
                                Uri.fromFile(File(availablePath))
                            } else {
                                Uri.parse(availablePath)
                            }
                            // The crop result comes back through onActivityResult under
                            // UCropUtil.REQUEST_CROP.
                            CameraUtil.startCrop(mActivity as AppCompatActivity, mUri)
                        }

                        override fun onCancel() {
                        }
                    })
            }
        })
    }

    override fun getRootView(): View {
        binding = ActivityAvatarBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.show_img_close)
    }


    companion object {
        private const val PARAM: String = "url"

        /**
         * The context must be an Activity because of the cast below, and its open animation pairs
         * with the close animation in finish.
         */
        fun startActivity(path: String?, context: Context) {
            val intent = Intent(context, AvatarActivity::class.java)
            intent.putExtra(PARAM, path)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.show_img_open, 0)
        }

    }

    override fun onUploadSuccess(data: List<MediaInfo>?) {
        if (data == null) return
        val body = ParamUtil.get().addParam("avatar", data.first().url).getObject()
        // The launch is tied to lifecycleScope, so the request is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                val res = api.updateUserInfo(body)
                // When the response is not a success, no toast, cache write or event happens.
                if (res.success()) {
                    // Both caches are updated before the RxBus event is posted.
                    SPUtil.putModel(SPUtil.KEY_USER, res.response)
                    UserCache.cache.setUser(res.response)
                    ToastUtil.showShort("头像更新成功！")
                    RxBus.getDefault().post(EventType.TYPE_UPDATE_AVATAR, data)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ToastUtil.showShort("头像更新失败")
            }
        }
    }

    override fun onFailedView(failObjects: List<com.cyterio.inspectionkit.model.LocalMedia>?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled or failed crops are ignored.
        if (requestCode != UCropUtil.REQUEST_CROP || resultCode != RESULT_OK) return
        // The cropped image is read from CameraUtil.outputFile; if it is null, there is no preview
        // and no upload.
        CameraUtil.outputFile?.absolutePath?.let {
            Glide.with(mActivity)
                .load(it)
                .centerCrop()
                .into(binding.mainPic)
            // Wrapped in the app's own LocalMedia model, not the selector's, with only its path
            // set for the presenter.
            val media = com.cyterio.inspectionkit.model.LocalMedia()
            media.path = it
            filePresenter?.uploadFile(arrayListOf(media))
        }
    }


}
