/*
 * Binds one inspection site per row: its cached description, its name, and a coloured multi-line
 * list of item results ordered by severity. Media from all of the site's results are gathered into
 * one list and shown in a ViewPager2 backed by ReportImageAdapter. A page callback keeps a
 * "current/total" counter and a coloured caption in step with the visible page. The callback is
 * kept in the pager's tag so the next bind of the recycled view can remove it.
 */
package com.prilevio.car.adapter

import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.dialog.DescriptionDialog
import com.prilevio.car.model.DataResultOrg
import com.prilevio.car.model.MediaBase
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.DrawableUtils
import com.prilevio.car.utils.UserCache
import com.cyterio.inspectionkit.R

class ReportItemAdapter(layoutResId: Int, data: MutableList<DataResultOrg.SiteOrg>, val colorRes: Int)
    : BaseQuickAdapter<DataResultOrg.SiteOrg, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DataResultOrg.SiteOrg) {
        // The site is looked up in the user cache by id; a missing site gives the "暂无"
        // description, and the row name prefers the item's own siteName.
        val siteBean = UserCache.getInstance().sites[item.siteId]
        val description = siteBean?.description ?: "暂无"
        helper.setText(R.id.contrastsValue, description)
        helper.setText(R.id.itemName, item.siteName ?: siteBean?.name)

        val medias = ArrayList<MediaBase>()
        val txtLabel = helper.getView<TextView>(R.id.labels)
        txtLabel.text = ""
        // Sorts the item's own list in place, highest severity first, so both the text lines and
        // the media order start with the most severe results.
        item.items?.sortWith(Comparator { o1, o2 -> o2.severityLevel - o1.severityLevel })
        txtLabel.setLineSpacing(1.5f, 1.5f)
        // Each result becomes one line of the form "name—label", coloured by severity, with a
        // newline after every line except the last.
        item.items?.forEachIndexed { index, itemResult ->
            var text = itemResult.name ?: itemResult.siteItemName
            text += "—" + (itemResult.optionLabel ?: (itemResult.abnormalResultLabel
                    ?: itemResult.maintenanceAdvice))
            txtLabel.append(Html.fromHtml(getColorTxt((itemResult.severityLevel), text)))

            if (index != item.items?.lastIndex) {
                txtLabel.append("\n")
            }
            // Each media's name and index fields are overwritten with its result's line text and
            // severity, so the page callback can build a caption from the media alone.
            itemResult.medias?.forEach { mText ->
                mText.name = text
                mText.index = itemResult.severityLevel
                medias.add(mText)
            }
        }
        val viewPager = helper.getView<ViewPager2>(com.prilevio.car.R.id.pictures)
        (viewPager.tag as? ViewPager2.OnPageChangeCallback)?.let { viewPager.unregisterOnPageChangeCallback(it) }
        viewPager.tag = null
        val linearOne = helper.getView<View>(com.prilevio.car.R.id.llImage)
        helper.setTextColor(R.id.description, colorRes)
        if (medias.isEmpty()) {
            linearOne.visibility = View.GONE
        } else {
            if (medias.size == 1) linearOne.isNestedScrollingEnabled = false
            linearOne.visibility = View.VISIBLE
            //设置banner高宽
            val layoutParams = viewPager.layoutParams as RelativeLayout.LayoutParams
            // The pager height is three quarters of the screen width less 20dp; at a 1080px screen
            // and 60px margin, 1020 * 3 / 4 = 765.
            layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(20f)) * 3 / 4
            viewPager.layoutParams = layoutParams
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            viewPager.adapter = ReportImageAdapter(mContext, medias)
            val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(pos: Int, pOffset: Float, pOffsetPixels: Int) {
                    // Positions wrap the same way as in the image adapter; with 3 media, position
                    // 4 shows item 2 and the text "2/3张".
                    val currentItem = pos % medias.size
                    val s1 = (currentItem + 1).toString() + "/" + medias.size.toString() + "张"
                    helper.setText(com.prilevio.car.R.id.count, s1)
                    val mingYiText = medias[currentItem]
                    helper.setText(R.id.description, Html.fromHtml(getColorTxt(mingYiText.index, mingYiText.name.toString())))
                }
            }
            viewPager.registerOnPageChangeCallback(pageCallback)
            viewPager.tag = pageCallback
            viewPager.currentItem = 0
        }
        val explainBtn = helper.getView<View>(R.id.explainBtn)

        // The button background uses a 3dp rounded shape in the same colorRes as the description
        // text.
        val shape = DrawableUtils.getShape(colorRes, DensityUtil.dp2px(3f))
        explainBtn.background = shape
        explainBtn.setOnClickListener { DescriptionDialog(mContext, item).show() }

    }

    /**
     * Maps a severity level to a font colour: 20 and 40 share one colour, 80 and 100 each have
     * their own, and any other value gets the default colour.
     */
    private fun getColorTxt(severityLevel: Int, text: String): String {
        val colorStr: String
        colorStr = when (severityLevel) {
            20, 40 -> "#ABAC35"
            80 -> "#FF7404"
            100 -> "#B72020"
            else -> {
                "#2BB72B"
            }
        }
        return "<font color=\"$colorStr\">$text</font>"
    }


}
