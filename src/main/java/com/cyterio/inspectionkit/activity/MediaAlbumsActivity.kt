/*
 * Shows the current task's media albums in a three-column grid and opens the media list for the
 * album that is tapped. initView asks the view model for albums by VIN and plate number. It then
 * observes the resulting LiveData and feeds each non-null list to the adapter. The click handler
 * picks the album subtype from the VIN and builds a Target by year and month or by mileage. The
 * cast in each branch must match the item type the view model put in the list.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.MediaOrgAdapter
import com.cyterio.inspectionkit.model.MediaAlbums
import com.cyterio.inspectionkit.model.MediaAlbumsByMileage
import com.cyterio.inspectionkit.model.MediaAlbumsByYearMonth
import com.cyterio.inspectionkit.model.Target
import com.cyterio.inspectionkit.view_model.MediaViewModel

class MediaAlbumsActivity : BaseActivity() {

    private var mediaVM: MediaViewModel? = null
    private lateinit var recycleView: RecyclerView
    lateinit var adapter: MediaOrgAdapter

    override fun initView(onSaveInstance: Bundle?) {
        // The provider is scoped to this activity, so the same view model is returned after a
        // configuration change.
        mediaVM = ViewModelProvider(this).get(MediaViewModel::class.java)
        initToolBar()
        title = "媒体图库"

        recycleView = findViewById(R.id.recycleView)
        //一行多个条目
        val layoutmanger = GridLayoutManager(mActivity, 3)

        //设置RecyclerView布局管理器为网格布局
        recycleView.layoutManager = layoutmanger
        //创建适配器
        adapter = MediaOrgAdapter(R.layout.item_select_local, ArrayList<MediaAlbums>())
        //设置适配器
        recycleView.adapter = adapter

        // Calling toString on a null vin or plate yields the text "null", which is what gets
        // passed on if task is null.
        mediaVM?.getMediaAlbums(task?.vin.toString(),task?.licensePlateNo.toString())
        mediaVM?.mediaAlbums?.observe(this) {
            if (it != null) {
                // An empty list sets a placeholder background. A later non-empty list does not
                // reset it.
                if (it.isEmpty()) {
                    recycleView.setBackgroundResource(R.mipmap.img_null)
                }
                // Replaces the adapter's items with the new list.
                adapter.setNewData(it)
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            // an all-zero VIN lists albums by year and month, otherwise by mileage
            if (task?.vin == "00000000000000000") {
                // Throws if value is null, because of the !! operator.
                val item = adapter.data[position] as MediaAlbumsByYearMonth
                val target = Target(
                    "year_month",
                    year = "${item.value!!.year}",
                    month = "${item.value!!.month}"
                )
                MediasActivity.startActivity(mActivity,target)
            } else {
                val item = adapter.data[position] as MediaAlbumsByMileage
                val target = Target(
                    "mileage",
                    mileage = item.value.toString()
                )
                MediasActivity.startActivity(mActivity,target)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_media_albums


    companion object {

        const val CHILDREN = "children"

        /**
         * No extras are added here, so the album list depends on the task state the activity
         * already holds.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, MediaAlbumsActivity::class.java)
            context.startActivity(intent)
        }
    }


}
