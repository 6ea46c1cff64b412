/*
 * Shows one dashboard photo for an inspection task and a horizontal list of warning-light sites
 * taken from the "dashboard" template. On creation it restores the last uploaded photo URL saved
 * under boardKey. On first resume it requests the template, which fills the light list. Taking a
 * photo draws it at once, keeps its path in the image view's tag and uploads it; a successful
 * upload posts the URL on RxBus and saves it. The site dialog reports each light change through
 * onClick(SiteResult), which adds or removes that site in the adapter.
 */
package com.prilevio.car.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valnoro.jcamera.JCamera
import com.valnoro.jcamera.PhotoCallback
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.adapter.ChooseLightsAdapter
import com.prilevio.car.dialog.DashBoardSiteDialog
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.SiteResult
import com.prilevio.car.model.TempResponse
import com.prilevio.car.model.Template
import com.prilevio.car.network.mvp.FilePresenter
import com.prilevio.car.network.mvp.FilePresenterImp
import com.prilevio.car.network.mvp.TemplatePresenter
import com.prilevio.car.network.mvp.TemplatePresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.view.RoundImageView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit

class DashboardFragment : LazyFragment(), View.OnClickListener, FilePresenter.MediaView, TemplatePresenter.TemplateView, DashBoardSiteDialog.OnConfirmClickListener {

    private lateinit var filePresenter: FilePresenter
    /**
     * Read from the "taskNo" argument; stays null without arguments and is passed as is to both
     * presenters, the photo directory and the site dialog.
     */
    private var taskNo: String? = null
    private var siteDialog: DashBoardSiteDialog? = null
    private lateinit var tempPresenter: TemplatePresenterImp
    /**
     * Set only in onTemplate; while it is null, showDialog and showLight find no categories and
     * leave the light list empty.
     */
    var response: Template? = null
    private lateinit var lightsAdapter: ChooseLightsAdapter

    companion object {
        const val RECORDE_CODE = 237986
        const val boardKey = "dashboardImgUrl"
        /**
         * Stores taskNo under the same "taskNo" key that finishCreateView reads back.
         */
        fun newInstance(taskNo: String?): DashboardFragment {
            val dashboardFragment = DashboardFragment()
            val args = Bundle()
            args.putString("taskNo", taskNo)
            dashboardFragment.arguments = args
            return dashboardFragment
        }
    }

    override fun finishCreateView(state: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            taskNo = arguments.getString("taskNo")
        }

        // Both presenters must exist before onResume runs, since tempPresenter is lateinit and
        // would throw if used first.
        tempPresenter = TemplatePresenterImp(taskNo, loading, this)
        filePresenter = FilePresenterImp(loading, this)
        // A non-blank saved URL means an earlier upload finished. Putting it in the tag makes a
        // tap open the viewer instead of the camera.
        val url = SPUtil.getObject(boardKey, "")
        if (url.isNotBlank()) {
            requireView().findViewById<RoundImageView>(R.id.main_pic).scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(mActivity).load(url).placeholder(R.mipmap.place_holder).thumbnail(0.1f).into(requireView().findViewById<RoundImageView>(R.id.main_pic))
            requireView().findViewById<RoundImageView>(R.id.main_pic).tag = url
            requireView().findViewById<ImageView>(R.id.take_photo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTips).visibility = View.GONE
        }
        requireView().findViewById<RoundImageView>(R.id.main_pic).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.take_photo).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.troubleLight).setOnClickListener(this)
        // The adapter starts empty; showLight fills it once the template arrives.
        val list = arrayListOf<SiteBean>()
        lightsAdapter = ChooseLightsAdapter(R.layout.item_show_image, list)
        requireView().findViewById<RecyclerView>(R.id.rvLights).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLights).adapter = lightsAdapter
    }

    override fun onResume() {
        super.onResume()
        // The isLoad flag limits the template request to the first resume, not every return to the
        // fragment.
        if (!isLoad) {
            tempPresenter.getTemplate("dashboard", "full_inspection")
            isLoad = true
        }
    }

    private fun takePhoto() {
        SPUtil.putObject("mark", "仪表盘")
        // Photos go to the task's picture directory and recording is disabled, so only the photo
        // callback is handled.
        JCamera
                .getInstance()
                .setSaveDir(FileUtils.getPicDir(taskNo))
                .allowRecord(false)
                .setMaxRecordTime(15)
                .setRecordQuality(2)
                .setCallback(object : PhotoCallback {
                    override fun onPhotoTake(path: String, fullPath: String, smallPath: String, degree: Int) {
                        // Only path is used, for fileName, path and originalPath alike; fullPath,
                        // smallPath and degree are ignored.
                        val file = File(path)
                        val localMedia = LocalMedia()
                        localMedia.fileName = file.name
                        localMedia.path = file.path
                        localMedia.originalPath = path
                        localMedia.mimeType = PictureMimeType.getMimeType(file)
                        setDashBoardImage(localMedia)
                    }
                })
                .start(context)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.main_pic -> {
                // A null tag means no photo yet, so the first tap opens the camera. After that the
                // tag holds a URL or a local path and is sent to ShowImageActivity as a one-item
                // list under "data".
                if (requireView().findViewById<RoundImageView>(R.id.main_pic).tag == null) {
                    takePhoto()
                } else {
                    val intent = Intent(mActivity, ShowImageActivity::class.java)
                    val urls = arrayListOf<String>()
                    urls.add(requireView().findViewById<RoundImageView>(R.id.main_pic).tag.toString())
                    intent.putStringArrayListExtra("data", urls)
                    startActivity(intent)
                }
            }
            R.id.take_photo -> {
                takePhoto()
            }
            R.id.troubleLight -> {
                showDialog()
            }
        }
    }

    override fun onUploadSuccess(data: MutableList<MediaInfo>) {
        // Only the first item is read because one photo is uploaded at a time; an empty list would
        // throw here.
        RxBus.getDefault().post(30, data[0].url)
        SPUtil.putObject(boardKey, data[0].url)
    }

    override fun onFailedView(failObjects: MutableList<LocalMedia>) {
        showAlert("有图片上传失败，请重新上传", "再次上传", object : OnAlertConfirm {
            override fun onConfirm() {
                // The retry waits 200 ms and runs on the main thread, then re-uploads the same
                // failed items.
                Flowable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long> {
                            override fun accept(t: Long?) {
                                filePresenter.reUpload(failObjects)
                            }
                        })
            }

        })
    }

    private fun setDashBoardImage(localMedia: LocalMedia) {

        // The view updates before the upload starts, so the photo shows even if the upload fails.
        // The tag keeps the local path, and the URL is only used again on the next creation.
        requireView().findViewById<RoundImageView>(R.id.main_pic).scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(mActivity).load(localMedia.path).into(requireView().findViewById<RoundImageView>(R.id.main_pic))
        requireView().findViewById<ImageView>(R.id.take_photo).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTips).visibility = View.GONE
        requireView().findViewById<RoundImageView>(R.id.main_pic).tag = localMedia.path

        val list = arrayListOf<LocalMedia>()
        list.add(localMedia)
        filePresenter.uploadFile(list)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dashboard
    }

    private fun showDialog() {
        // Walks categories, then groups, then siteIds. Every site goes to the dialog, but only
        // sites whose result has abnormalLevel above 10 become lights. For example, results at
        // levels 10 and 20 leave only the level-20 site.
        val list = response?.conf?.categories
        val selectSite = arrayListOf<SiteBean>()
        val sites = arrayListOf<SiteBean>()
        list?.forEach {
            it.groups?.forEach {
                it.siteIds?.forEach {
                    val site = UserCache.getInstance().sites[it]
                    sites.add(site)
                    val siteResult = UserCache.getInstance().siteResults?.get(it)
                    if (siteResult != null && siteResult.abnormalLevel > 10) {
                        selectSite.add(site)
                    }

                }
            }
        }
        lightsAdapter.setNewData(selectSite)
        siteDialog = DashBoardSiteDialog(mActivity, sites, taskNo, loading, this)
        siteDialog?.show()
    }

    private fun showLight() {
        // Unlike showDialog, any site with a recorded result counts as a light, whatever its
        // abnormalLevel.
        val list = response?.conf?.categories
        val selectSite = arrayListOf<SiteBean>()
        list?.forEach {
            it.groups?.forEach {
                it.siteIds?.forEach {
                    val site = UserCache.getInstance().sites[it]
                    val siteResult = UserCache.getInstance().siteResults?.get(it)
                    if (siteResult != null)
                        selectSite.add(site)
                }
            }
        }
        lightsAdapter.setNewData(selectSite)
    }

    override fun onTemplate(t: TempResponse?) {
        // A snapshot is preferred over the first template; if both are missing, response becomes
        // null.
        response = t?.snapshot ?: t?.templates?.getOrNull(0)
        showLight()
    }

    override fun onSubmit(template: Template?) {
        // The template confirmed in the dialog is stored as the shared category in UserCache.
        UserCache.getInstance().category = template
    }

    //刷新灯的状态
    override fun onClick(site: SiteResult) {
        // The template is sent back only when it has a non-empty type, so a null response is
        // skipped.
        if (!response?.type.isNullOrEmpty())
            tempPresenter.putTemplate(response)
        // Level 10 counts as normal and removes the site's light; any other level appends the
        // site.
        if (site.abnormalLevel != 10) {
            lightsAdapter.addData(UserCache.getInstance().sites[site.siteId])
        } else {
            val data = lightsAdapter.data
            var removeIndex = -1
            // The loop keeps the last matching index, so only one entry is removed even if the
            // site appears twice.
            for ((index, bean) in data.withIndex()) {
                if (bean.id == site.siteId)
                    removeIndex = index
            }
            if (removeIndex >= 0)
                lightsAdapter.remove(removeIndex)
        }

    }
}
