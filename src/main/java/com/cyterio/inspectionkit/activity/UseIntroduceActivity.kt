/*
 * Shows help videos in a two-column grid. The list comes from a support API. If that response has
 * no items or the request fails, a static JSON list is loaded instead. Tapping a video's picture
 * opens PlayActivity with that item's URL.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.VideosAdapter
import com.cyterio.inspectionkit.model.UseVideo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo

class UseIntroduceActivity : BaseActivity() {

    private lateinit var adapter: VideosAdapter

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("帮助")

        // The request callbacks use adapter, which this method assigns further down.
        getData()

        val rvVideos = findViewById<RecyclerView>(R.id.rvVideos)
        rvVideos.layoutManager = GridLayoutManager(this, 2)
        adapter = VideosAdapter(R.layout.item_videos, ArrayList())
        rvVideos.adapter = adapter
        // Only clicks on main_pic are handled; a null item passes a null URL to PlayActivity.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[position] as UseVideo?
            when (view?.id) {
                R.id.main_pic -> {
                    PlayActivity.startActivity(item?.url, mActivity)
                }
            }
        }
    }

    private fun getData() {
        ZCOkGo.get<Base<List<UseVideo>>>("/api/support/help/videos")
            .execute(object : JsonCallback<Base<List<UseVideo>>>(false) {
                override fun onSuccess(response: Response<Base<List<UseVideo>>>) {
                    val body = response.body()
                    val data = body?.response
                    // A null body, a null list and an empty list all lead to the fallback.
                    if (!data.isNullOrEmpty()) adapter.setNewData(data)
                    else loadOssVideos()
                }

                override fun onError(response: Response<Base<List<UseVideo>>>) {
                    // The fallback is also used when the request fails, not only when the list is
                    // empty.
                    loadOssVideos()
                }
            })
    }

    // fallback list when the API returns no videos
    private fun loadOssVideos() {
        // No onError is overridden, so if this request also fails the grid stays empty.
        OkGo.get<List<UseVideo>>("https://assets.example/assets/video/app/video-list.json")
            .execute(object : JsonCallback<List<UseVideo>>() {
                override fun onSuccess(response: Response<List<UseVideo>>) {
                    val data = response.body()
                    // Replaces the adapter contents with the fallback list.
                    if (data != null) adapter.setNewData(data)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_use_introduce
    }

    companion object {
        fun startActivity(context: Context) {
            // Starts the screen with a plain intent that carries no extras.
            context.startActivity(Intent(context, UseIntroduceActivity::class.java))
        }
    }
}
