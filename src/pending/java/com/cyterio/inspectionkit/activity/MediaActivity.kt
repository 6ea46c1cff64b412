/*
 * Shows a three-column grid of media images in one of two modes, chosen by whether the launching
 * intent carries the CHILDREN extra. With the extra, the passed list is shown through
 * MediaImgAdapter and a right toolbar text is added; the task's media is fetched only if that list
 * is empty. Without the extra, images for the task's VIN are searched with org scope and grouped
 * by mileage into MediaOrg entries for MediaOrgAdapter. getMedias, its callback and onClick each
 * re-read the extra, so the mode stays fixed for the activity's life.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.MediaImgAdapter
import com.cyterio.inspectionkit.adapter.MediaOrgAdapter
import com.cyterio.inspectionkit.model.MediaImgBean
import com.cyterio.inspectionkit.model.MediaOrg
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.URLUtils

class MediaActivity : BaseActivity(), View.OnClickListener {

    private lateinit var recycleView: RecyclerView
    /**
     * Assigned only in the no-extra branch of initView, and onSuccess reads it only in that same
     * mode, so it is always initialised when used.
     */
    lateinit var adapter: MediaOrgAdapter

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("媒体图库")
        recycleView = findViewById(R.id.recycleView) as RecyclerView
        recycleView.layoutManager = GridLayoutManager(mActivity, 3)
        if (intent.hasExtra(CHILDREN)) {
            setRightText("历史图片", this)
            // startActivity puts this extra only for a non-null list, so its presence means a list
            // was passed.
            val data = intent.getParcelableArrayListExtra<MediaImgBean>(CHILDREN)!!
            recycleView.adapter = MediaImgAdapter(R.layout.item_select_local, data)
            if (data.isEmpty()) {
                getMedias()
            }
        } else {
            val past = ArrayList<MediaOrg>()
            adapter = MediaOrgAdapter(R.layout.item_select_local, past)
            recycleView.adapter = adapter
            getMedias()
        }

    }

    private fun getMedias() {
        // The task URL fills {taskNo} from the current task; the vehicle search instead sends vin
        // and scope=org as query params.
        val url = if (!intent.hasExtra(CHILDREN)) "/api/vehicle-info/medias/search"
        else URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/medias/search", task?.taskNo)
        val postRequest = ZCOkGo.get<Base<List<MediaImgBean>>>(url)
        if (!intent.hasExtra(CHILDREN)) {
            postRequest.params("vin", task?.vin)
            postRequest.params("scope", "org")
        }
        postRequest.execute(object : JsonCallback<Base<List<MediaImgBean>>>(loading) {

            override fun onSuccess(response: Response<Base<List<MediaImgBean>>>) {
                // The response can arrive after the screen closes, and views are left untouched
                // then.
                if (isDestroyed)
                    return
                val images = response.body().response
                // A null or empty result keeps the adapter's current data and shows the
                // empty-state image as the grid background.
                if (!images.isNullOrEmpty()) {
                    recycleView.background = null
                    if (intent.hasExtra(CHILDREN)) {
                        val mAdapter = recycleView.adapter as MediaImgAdapter
                        mAdapter.setNewData(images)
                    } else {
                        // Group the images by mileage
                        val list = ArrayList<MediaOrg>()
                        // Mileage groups keep first-seen order; e.g. images at mileages 100, 200,
                        // 100 give two entries, and the third image is added to the first entry's
                        // data.
                        images.forEach { item ->
                            val mediaOrg = list.firstOrNull { it.mileage == item.mileage }
                            if (mediaOrg != null) {
                                mediaOrg.data.add(item)
                            } else {
                                list.add(MediaOrg(item))
                            }
                        }
                        adapter.setNewData(list)
                    }
                } else {
                    recycleView.setBackgroundResource(R.mipmap.img_null)
                }
            }
        })
    }


    companion object {

        const val CHILDREN = "children"

        /**
         * A null list opens the grouped vehicle-wide mode; any non-null list, even an empty one,
         * opens the task mode.
         */
        fun startActivity(data: ArrayList<MediaImgBean>?, context: Context) {
            val intent = Intent(context, MediaActivity::class.java)
            if (data != null)
                intent.putExtra(CHILDREN, data)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View) {
        // Repeated quick taps are ignored.
        if (v.isFastClick())
            return

        when (v.id) {
            R.id.tvRight -> {
                // Opens the grouped history mode as a new screen and finishes this one, so back
                // does not return to the task list.
                startActivity(null, mActivity)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_media
    }
}
