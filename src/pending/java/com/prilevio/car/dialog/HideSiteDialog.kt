/*
 * Shows a list of sites in a four-column grid in a full-width dialog at the bottom of the screen.
 * Each child click is passed to the caller's listener after the clicked view's id has been
 * replaced. A tap outside does not close it, but the close button does.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.R
import com.prilevio.car.adapter.SitePreAdapter
import com.prilevio.car.model.SiteBean

class HideSiteDialog(context: Context, val data: List<SiteBean>, val listener: OnItemChildClickListener) :
    Dialog(context, R.style.SizeDialog) {

    init {
        // The layout is set in init, ahead of onCreate, so the findViewById calls in onCreate find
        // the grid and the close button.
        setContentView(R.layout.dialog_hide_site)
    }

    private lateinit var adapter: SitePreAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        val attributes = window!!.attributes
        attributes.width = ScreenUtil.getScreenWidth(context)
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
        adapter = SitePreAdapter(R.layout.item_sites_new_vision, data)
        findViewById<RecyclerView>(R.id.rvSite).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rvSite).adapter = adapter
        adapter.setOnItemChildClickListener { adp, view, pos ->
            view.id = R.id.dialog_adapter_click
            listener.onItemChildClick(adp, view, pos)

        }
        setCanceledOnTouchOutside(false)

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }
}
