/*
 * Shows a three-column grid of vehicle media in one of two modes. When started with a "children"
 * list, it displays those items directly. Otherwise it fetches the organisation's media for the
 * VIN in the intent extras, groups the results by mileage, and shows one entry per group.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.MediaImgAdapter
import com.prilevio.car.adapter.MediaOrgAdapter
import com.prilevio.car.model.MediaImgBean
import com.prilevio.car.model.MediaOrg
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import kotlinx.android.synthetic.main.activity_media.*

class MediaActivity : BaseActivity() {
    // Only initialised in the fetch mode; the list mode uses a local image adapter instead.
    lateinit var adapter: MediaOrgAdapter

    companion object {
        fun startActivity(data: ArrayList<MediaImgBean>?, context: Context) {
            val intent = Intent(context, MediaActivity::class.java)
            intent.putExtra("children", data)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_media

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("媒体图库")
        val layoutM = GridLayoutManager(mActivity, 3)
        recycleView.layoutManager = layoutM
        if (intent.hasExtra("children")) {
            // This local adapter shadows the field, which stays uninitialised in this mode, and no
            // request is made.
            val children = intent.getParcelableArrayListExtra<MediaImgBean>("children")
            val adapter = MediaImgAdapter(R.layout.item_select_local, children)
            recycleView.adapter = adapter
        } else {
            adapter = MediaOrgAdapter(R.layout.item_select_local, arrayListOf())
            recycleView.adapter = adapter
            getMedias()
        }
    }

    private fun getMedias() {
        OkGo.get<Base<List<MediaImgBean>>>("/api/vehicle-info/medias/search")
                .params("vin", intent.getStringExtra("vin"))
                .params("scope", "org")
                .execute(object : JsonCallback<Base<List<MediaImgBean>>>(loading) {
                    override fun onSuccess(response: Response<Base<List<MediaImgBean>>>) {
                        val medias: List<MediaImgBean>? = response.body().response
                        // An empty or missing result shows a placeholder background instead of
                        // items.
                        if (medias.isNullOrEmpty()) {
                            recycleView.setBackgroundResource(R.mipmap.img_null)
                        } else {
                            recycleView.background = null
                            val temp = mutableListOf<MediaOrg>()
                            // Groups keep the order in which each mileage first appears. Example:
                            // mileages 100, 200, 100 give two groups, and the third item joins the
                            // 100 group. Every group has a different mileage, so each item matches
                            // at most one group.
                            medias.forEach { bean ->
                                //这里有一个判断  里程相同 在一组
                                var grouped = false
                                temp.forEach { org ->
                                    if (org.mileage == bean.mileage) {
                                        org.data.add(bean)
                                        grouped = true
                                    }
                                }
                                if (!grouped) {
                                    temp.add(MediaOrg(bean))
                                }
                            }
                            // Replaces the adapter's data with the groups.
                            adapter.setNewData(temp)
                        }

                    }
                })
    }


}
