/*
 * Renders a list of quotation subjects, each with nested lists of items, linked issues and issue
 * media, and keeps each subject's totals in step with edits. On construction it groups the issues
 * recorded in the cached inspection task by maintenance advice. Each bind compares that group with
 * the subject's own issues to offer a sync. Prices flow one way: setSubPrice sums included items
 * and materials into raw subtotals, then showPrice subtracts the manual discounts into the
 * computed values and draws them. Item, inclusion, name and discount edits go through updatePrice,
 * which clears the subtotals, reruns both steps and reports to onPriceUpdate. uiModel picks the
 * mode: 0 shows the editing controls, 1 lists only included items, and 2 hides the prices of an
 * excluded subject.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemFormTitleBinding
import com.cyterio.inspectionkit.dialog.InputDialog
import com.cyterio.inspectionkit.dialog.InputDiscountDialog
import com.cyterio.inspectionkit.dialog.QuotationIssuesDialog
import com.cyterio.inspectionkit.dialog.QuotationItemDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.QuotationIssue
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.NumUtil
import com.cyterio.inspectionkit.view.IOSAlertView
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Adapter over the mutable list of subjects; onPriceUpdate receives whether the data should count
 * as changed after a recalculation. uiModel is read on every bind, so a new value takes effect
 * once rows are rebound.
 */
class FormAdapter(
    data: MutableList<QuotationSubject>,
    val onPriceUpdate: (Boolean) -> Unit, var uiModel: Int = 0,
) : BaseQuickAdapter<QuotationSubject, FormAdapter.ViewHolder>(data) {

    companion object {
        const val kUpdatePrice: String = "updatePrice"
    }

    /**
     * Set by issue edits and setDirty, and passed to onPriceUpdate only when setNewData runs;
     * price edits report true on their own and leave this flag alone.
     */
    @JvmField
    var dataDirty = false

    /**
     * Cached inspection issues grouped by maintenance advice text. A subject is matched to a group
     * when its name equals that text, so renaming a subject changes which group checkIssue
     * compares against.
     */
    @JvmField
    val issueMap = ArrayMap<String, ArrayList<QuotationIssue>>()

    /**
     * Built once from whatever task AppCache holds at construction; with no task or no sites the
     * map stays empty, and the sync row is hidden for every subject.
     */
    init {
        AppCache.get().task?.inspectedSites?.forEach {
            it.inspectedSiteItems?.forEach { result ->
                result.maintenanceAdvice?.also { name ->
                    val qi = QuotationIssue()

                    qi.inspectionType = it.inspectionType
                    qi.siteId = result.siteId
                    qi.siteName = it.name
                    qi.itemName = result.name
                    // Falls back to the option label when the item has no label of its own.
                    qi.title = result.label ?: result.optionLabel
                    qi.itemId = result.itemId
                    qi.severityLevel = result.severityLevel
                    qi.abnormalLevel = result.abnormalLevel
                    qi.maintenanceAdvice = name
                    qi.medias = result.medias

                    // Items sharing the same advice end up in one list, in the order of sites and
                    // then of items within each site.
                    if (!issueMap.keys.contains(name)) {
                        issueMap[name] = ArrayList()
                    }

                    issueMap[name]?.add(qi)
                }
            }
        }
    }

    /**
     * Recomputes the raw subtotals of every incoming subject before the list reaches the base
     * adapter, so the first bind already has totals to show.
     */
    override fun setNewData(newData: MutableList<QuotationSubject>?) {
        newData?.forEach {
            setSubPrice(it)
        }
        super.setNewData(newData)
        // Reports the stored dirty flag rather than true, so replacing the data is not itself
        // treated as a change.
        onPriceUpdate(dataDirty)
    }

    override fun convert(holder: ViewHolder, item: QuotationSubject) {
        holder.initData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent view, so the root's layout_ attributes from the XML are not
        // applied.
        val view = ItemFormTitleBinding.inflate(LayoutInflater.from(mContext))

        return ViewHolder(view)
    }

    /**
     * Binds one subject. Every listener is reattached on each bind so its lambda captures the
     * subject now shown, and actions look up the row by adapterPosition at click time.
     */
    inner class ViewHolder(val binding: ItemFormTitleBinding) :
        BaseViewHolder(binding.root) {

        init {
            binding.editIssue.setColorFilter(
                Color.parseColor("#999999"),
                PorterDuff.Mode.SRC_ATOP
            )
            // The position is read when clicked, not when the holder is created, because holders
            // are reused for other rows.
            binding.editIssue.delayClick {
                showEditOptions(adapterPosition)
            }
        }

        /**
         * Mode 0 shows every editing control and any other mode hides them; showPrice runs later
         * in the same bind and may hide the three discount buttons again when their base amount
         * fails NumUtil.valueAble.
         */
        private fun setEditModel() {
            if (uiModel == 0) {
                binding.editTotalDiscount.visibility = VISIBLE
                binding.editTotalManCostDiscount.visibility = VISIBLE
                binding.editTotalMaterialDiscount.visibility = VISIBLE
                binding.editBtn.visibility = VISIBLE
                binding.addItem.visibility = VISIBLE
                binding.checkBtn.visibility = VISIBLE
                binding.editIssue.visibility = VISIBLE
            } else {
                binding.editTotalDiscount.visibility = GONE
                binding.editTotalManCostDiscount.visibility = GONE
                binding.editTotalMaterialDiscount.visibility = GONE
                binding.editBtn.visibility = GONE
                binding.addItem.visibility = GONE
                binding.checkBtn.visibility = GONE
                binding.editIssue.visibility = GONE
            }
        }

        fun initData(sub: QuotationSubject) {
            setEditModel()
            checkIssue(sub)

            // The shown number is the 1-based row position, so rows must be rebound after a move
            // for the prefixes to update.
            binding.name.text = "${adapterPosition + 1}.${sub.name} "
            // The old listener is removed before isChecked is set; otherwise setting the value on
            // a recycled holder would fire the previous subject's listener and call updatePrice
            // for it.
            binding.checkBtn.setOnCheckedChangeListener(null)
            binding.checkBtn.isChecked = sub.included
            initRecycleView(sub)

            // The dialog receives the subject's own item list. The new item is appended to that
            // same list, which the nested adapter shares outside mode 1, so notifying the last
            // index is enough.
            binding.addItem.delayClick {
                QuotationItemDialog(mContext, sub.items!!) {
                    sub.items?.add(it)
                    binding.rvItems.adapter?.notifyItemInserted(sub.items!!.size - 1)
                    updatePrice()
                }.show()
            }

            binding.checkBtn.setOnCheckedChangeListener { buttonView, isChecked ->
                sub.included = isChecked
                updatePrice()
            }

            // Toggles the bottom section and turns the arrow: rotation 180 while open, 0 while
            // closed.
            binding.expandBtn.delayClick {
                if (binding.llBottom.visibility == View.VISIBLE) {
                    it?.rotation = 0f
                    binding.llBottom.visibility = View.GONE
                } else {
                    it?.rotation = 180f
                    binding.llBottom.visibility = View.VISIBLE
                }
            }

            binding.editBtn.delayClick {
                val dialog = InputDialog(mContext, "输入项目名称", sub.name) { input ->
                    sub.name = input
                    // Rebinding reruns checkIssue with the new name, so the sync row may appear or
                    // vanish after a rename.
                    notifyItemChanged(adapterPosition)
                    updatePrice()
                }
                dialog.show()
            }

            showPrice(sub)
        }

        // Offers a sync when a cached issue is missing from the subject or its medias differ
        private fun checkIssue(item: QuotationSubject) {
            // Only the first cached issue that is missing or differs matters: a return inside
            // forEach leaves checkIssue at once and skips the final hiding of the row. When no
            // group matches the name, or every issue matches, the row is hidden.
            issueMap[item.name]?.forEach { issue ->
                val aIssue = item.issues?.firstOrNull {
                    it.key == issue.key
                }

                if (aIssue == null) {
                    if (uiModel == 0) {
                        (binding.syncIssue.parent as View).visibility = VISIBLE

                        binding.syncIssue.delayClick {
                            // Sync sets the subject's issue list to the cached group's list
                            // itself, then rebinds to refresh the nested lists and recomputes
                            // prices.
                            item.issues = issueMap[item.name]
                            notifyItemChanged(adapterPosition)
                            updatePrice()
                        }
                    } else {
                        (binding.syncIssue.parent as View).visibility = GONE
                    }

                    return
                }

                // Media are compared by cid in order. For example, cached [a, b] against subject
                // [b, a] gives "a,b" versus "b,a" and still offers a sync. A null media list and
                // an empty one both give an empty string.
                val subjectMediaIds = arrayListOf<String>()
                val cachedMediaIds = arrayListOf<String>()

                if (aIssue.medias != null) {
                    aIssue.medias!!.forEach {
                        subjectMediaIds.add("${it.cid}")
                    }
                }

                if (issue.medias != null) {
                    issue.medias!!.forEach {
                        cachedMediaIds.add("${it.cid}")
                    }
                }

                if (subjectMediaIds.joinToString(",") != cachedMediaIds.joinToString(",")) {
                    if (uiModel == 0) {
                        (binding.syncIssue.parent as View).visibility = VISIBLE

                        binding.syncIssue.delayClick {
                            item.issues = issueMap[item.name]
                            notifyItemChanged(adapterPosition)
                            updatePrice()
                        }
                    } else {
                        (binding.syncIssue.parent as View).visibility = GONE
                    }

                    return
                }
            }

            (binding.syncIssue.parent as View).visibility = GONE
        }

        /**
         * Recalculation for one row; dirty defaults to true, so every caller in this file reports
         * a change.
         */
        private fun updatePrice(dirty: Boolean = true) {
            // A holder whose row was removed or detached has no position, and indexing mData with
            // it would fail, so nothing is recalculated.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }

            val subject = mData[adapterPosition]

            // Both are cleared so setSubPrice sums the discount from zero and leaves no old
            // subTotal behind when a part turns invalid.
            subject.subTotalDiscount = null
            subject.subTotal = null
            setSubPrice(subject)
            showPrice(subject)

            // Called after the labels are redrawn, so the listener sees the new totals already
            // stored on the subject.
            onPriceUpdate(dirty)
        }

        /**
         * Derives the computed values from the raw subtotals and manual discounts, draws the three
         * discount buttons and price labels, and reattaches the discount click handlers.
         */
        private fun showPrice(sub: QuotationSubject) {

            // A discount on a zero man-hour total is dropped, so a stale discount cannot push the
            // computed value below zero; the material total follows the same rule below.
            if (sub.manHourCostSubTotal != null && sub.manHourCostSubTotal == 0) {
                sub.additionalManHourCostSubTotalDiscount = 0
            }
            // A null raw total makes the computed one null as well.
            sub.computedManHourCostSubTotal =
                sub.manHourCostSubTotal?.minus(sub.additionalManHourCostSubTotalDiscount)
            if (sub.materialSubTotal != null && sub.materialSubTotal == 0) {
                sub.additionalMaterialSubTotalDiscount = 0
            }
            sub.computedMaterialSubTotal =
                sub.materialSubTotal?.minus(sub.additionalMaterialSubTotalDiscount)
            // Example: man-hour 300, material 200, man-hour discount 50, material discount 0 and
            // subject discount 30 give 250 + 200 - 30 = 420. If either part is null, the whole
            // computed total is null.
            sub.computedSubTotal = if (sub.computedManHourCostSubTotal != null && sub.computedMaterialSubTotal != null) {
                sub.computedManHourCostSubTotal!! + sub.computedMaterialSubTotal!! -
                        sub.additionalSubTotalDiscount
            } else {
                null
            }
            if (uiModel == 0) {
                binding.editTotalManCostDiscount.visibility =
                    if (NumUtil.valueAble(sub.manHourCostSubTotal)) VISIBLE else GONE
                binding.editTotalMaterialDiscount.visibility =
                    if (NumUtil.valueAble(sub.materialSubTotal)) VISIBLE else GONE

                binding.editTotalDiscount.visibility =
                    if (NumUtil.valueAble(sub.subTotal)) VISIBLE else GONE
            }
            //小计
            binding.editTotalDiscount.apply {
                // The label shows the remaining share in tenths, truncated to one decimal:
                // subTotal 200 with discount 30 gives (1 - 0.15) * 10 = 8.5, shown as "8.5折". The
                // base is the raw subTotal, not the computed one.
                if (sub.additionalSubTotalDiscount > 0 && NumUtil.valueAble(sub.subTotal)) {
                    var fold = (1 - (sub.additionalSubTotalDiscount
                        .toDouble()) / (sub.subTotal!!)) * 10
                    text =
                        (BigDecimal(fold.toString()).setScale(1, RoundingMode.DOWN)
                            .toString() + "折")
                    setBackgroundResource(R.drawable.circle_blue)
                } else {
                    text = "折"
                    setBackgroundResource(R.drawable.circle_gray_deep)
                }

                // The dialog gets the current discount and the raw subTotal as its base; its
                // result replaces the discount and then goes through updatePrice.
                delayClick {
                    InputDiscountDialog(
                        mContext,
                        sub.additionalSubTotalDiscount,
                        sub.subTotal,
                        4
                    ) {
                        sub.additionalSubTotalDiscount = it
                        updatePrice()
                    }.show()
                }
            }

            //工时费
            binding.editTotalManCostDiscount.apply {
                // Same label rule against the raw man-hour total: 400 with a discount of 100 gives
                // (1 - 0.25) * 10 = 7.5.
                if (sub.additionalManHourCostSubTotalDiscount > 0 && NumUtil.valueAble(sub.manHourCostSubTotal)) {
                    var fold = (1 - ((sub.additionalManHourCostSubTotalDiscount
                        .toDouble()) / (sub.manHourCostSubTotal!!))) * 10
                    text =
                        (BigDecimal(fold.toString()).setScale(1, RoundingMode.DOWN)
                            .toString() + "折")
                    setBackgroundResource(R.drawable.circle_blue)
                } else {
                    text = "折"
                    setBackgroundResource(R.drawable.circle_gray_deep)
                }

                delayClick {
                    InputDiscountDialog(
                        mContext,
                        sub.additionalManHourCostSubTotalDiscount,
                        sub.manHourCostSubTotal,
                        1
                    ) {
                        sub.additionalManHourCostSubTotalDiscount = it
                        if (sub.manHourCostSubTotal != null) {
                            sub.computedManHourCostSubTotal = sub.manHourCostSubTotal!!.minus(it)
                        }
                        updatePrice()
                    }.show()
                }
            }

            //材料费
            binding.editTotalMaterialDiscount.apply {
                // Same label rule against the raw material total: 150 with a discount of 15 gives
                // 9.0.
                if (sub.additionalMaterialSubTotalDiscount > 0 && NumUtil.valueAble(sub.materialSubTotal)) {
                    var fold = (1 - ((sub.additionalMaterialSubTotalDiscount
                        .toDouble()) / (sub.materialSubTotal!!))) * 10
                    text = BigDecimal(fold.toString()).setScale(1, RoundingMode.DOWN)
                        .toString() + "折"

                    setBackgroundResource(R.drawable.circle_blue)
                } else {
                    text = "折"
                    setBackgroundResource(R.drawable.circle_gray_deep)
                }

                delayClick {
                    InputDiscountDialog(
                        mContext,
                        sub.additionalMaterialSubTotalDiscount,
                        sub.materialSubTotal,
                        2
                    ) {
                        sub.additionalMaterialSubTotalDiscount = it
                        if (sub.materialSubTotal != null) {
                            sub.computedMaterialSubTotal = sub.materialSubTotal!!.minus(it)
                        }
                        updatePrice()
                    }.show()
                }
            }

            // Dashes replace the prices only in mode 2 for a subject that is not included; every
            // other case shows the computed values.
            if (sub.included || uiModel != 2) {
                binding.totalManCost.text = Html.fromHtml(
                    "工时费：<font color='#2C2C2C'>￥${
                        NumUtil.formatPrice(
                            sub.computedManHourCostSubTotal
                        )
                    }</font>"
                )

                binding.totalMaterialPrice.text = Html.fromHtml(
                    "配件费：<font color='#2C2C2C'>￥${
                        NumUtil.formatPrice(
                            sub.computedMaterialSubTotal
                        )
                    }</font>"
                )

                binding.totalSubjectPrice.text = "￥${NumUtil.formatPrice(sub.computedSubTotal)}"
            } else {
                binding.totalManCost.text =
                    Html.fromHtml("工时费：<font color='#2C2C2C'>￥-</font>")
                binding.totalMaterialPrice.text =
                    Html.fromHtml("配件费：<font color='#2C2C2C'>￥-</font>")
                binding.totalSubjectPrice.text = "￥-"
            }
        }

        /**
         * Sets up the nested lists on the first bind of a holder and only swaps their data on
         * later binds.
         */
        fun initRecycleView(sub: QuotationSubject) {
            // Creates the list on first use so the dialogs and the nested adapter work on one
            // list.
            if (sub.items == null) {
                sub.items = ArrayList()
            }

            // Outside mode 1 the nested adapter works on sub.items itself, so its removals reach
            // the subject; mode 1 shows a filtered copy holding only included items.
            var data = if (uiModel != 1) {
                sub.items!!
            } else {
                sub.items!!.filter {
                    it.included
                }.toMutableList()
            }

            // Media of all the subject's issues are merged into one grid.
            val issueMedias = arrayListOf<MediaBase>()

            sub.issues?.forEach {
                it.medias?.also { medias ->
                    issueMedias.addAll(medias)
                }
            }

            val mediaAdapter: QuotationSubjectAdapter
            // A missing items adapter marks a fresh holder; dividers are added only here so reused
            // holders do not stack decorations.
            if (binding.rvItems.adapter == null) {
                mediaAdapter = QuotationSubjectAdapter(data, uiModel)
                binding.rvItems.layoutManager =
                    LinearLayoutManager(mContext)
                binding.rvItems.adapter = mediaAdapter
                val divider =
                    RecycleViewDivider(
                        mContext,
                        0,
                        DensityUtil.dp2px(10f),
                        Color.WHITE
                    )
                binding.rvItems.addItemDecoration(divider)

                val adapter = QuotationIssueAdapter(sub.issues ?: ArrayList<QuotationIssue>())
                binding.rvIssues.layoutManager =
                    LinearLayoutManager(mContext)
                binding.rvIssues.adapter = adapter
                val divider2 = RecycleViewDivider(
                    mContext,
                    0,
                    R.drawable.dashgap_line
                )
                binding.rvIssues.addItemDecoration(divider2)

                if (!issueMedias.isNullOrEmpty()) {
                    binding.rvIssuesMedias.visibility = VISIBLE
                    val mediaAdapter = ShowMediaAdapter(issueMedias)
                    binding.rvIssuesMedias.adapter = mediaAdapter
                    binding.rvIssuesMedias.layoutManager = GridLayoutManager(mContext, 4)
                } else {
                    binding.rvIssuesMedias.visibility = GONE
                }
            } else {
                // Reused holder: the mode and data are replaced on the existing adapters.
                mediaAdapter = binding.rvItems.adapter as QuotationSubjectAdapter
                mediaAdapter.uiModel = uiModel
                mediaAdapter.setNewData(data)
                (binding.rvIssues.adapter as QuotationIssueAdapter).setNewData(sub.issues)

                if (!issueMedias.isNullOrEmpty()) {
                    binding.rvIssuesMedias.visibility = VISIBLE

                    // The media adapter may not exist yet if this holder first showed a subject
                    // without issue media.
                    if (binding.rvIssuesMedias.adapter == null) {
                        val mediaAdapter = ShowMediaAdapter(issueMedias)
                        binding.rvIssuesMedias.adapter = mediaAdapter
                        binding.rvIssuesMedias.layoutManager =
                            GridLayoutManager(
                                mContext,
                                4
                            )
                    } else {
                        (binding.rvIssuesMedias.adapter as? ShowMediaAdapter)?.setNewData(issueMedias)
                    }
                } else {
                    binding.rvIssuesMedias.visibility = GONE
                }
            }
            // Reassigned on every bind so the handlers use the subject now shown; positions are
            // those of the nested adapter's list.
            mediaAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.deleteBtn -> {
                        showTipDialog {
                            // remove drops the item from the nested adapter's list, which outside
                            // mode 1 is sub.items, before the totals are recalculated.
                            mediaAdapter.remove(position)
                            updatePrice()
                        }
                    }

                    R.id.editBtn -> {
                        // The position is used as an index into sub.items, which matches the
                        // nested list while the two are the same list.
                        QuotationItemDialog(
                            mContext,
                            sub.items!!,
                            position
                        ) {
                            mediaAdapter.notifyItemChanged(position)
                            updatePrice()
                        }.show()
                    }

                    R.id.checkBtn -> {
                        // Recalculates after an item's check box in the nested list changes.
                        updatePrice()
                    }
                }
            }
        }

        /**
         * Offers only the moves the position allows: a lone subject can only edit issues, the
         * first can move down, the last up, and the others both ways. Entries are matched by their
         * text below, so a label and its branch must change together.
         */
        fun showEditOptions(pos: Int) {
            val options = if (mData.size == 1) {
                arrayOf("编辑故障")
            } else {
                if (pos == 0) {
                    arrayOf("编辑故障", "下移")
                } else if (pos == mData.size - 1) {
                    arrayOf("编辑故障", "上移")
                } else {
                    arrayOf("编辑故障", "下移", "上移")
                }
            }

            IOSAlertView.Builder().setStyle(IOSAlertView.Style.ActionSheet)
                .setContext(mContext).setDestructive("删除").setOthers(options)
                .setTitle(null).setCancelText("关闭").setMessage(null).setOnItemClickListener { iosAlertView, i ->
                    // The destructive entry comes right after the other options
                    if (i == options.size) {
                        TipsDialog(
                            mContext,
                            "确定要删除此报价项目吗？",
                            "删除",
                            "取消",
                            OnAlertConfirm {
                                // Deleting a subject skips updatePrice, so onPriceUpdate is told
                                // directly that the data changed.
                                this@FormAdapter.remove(pos)
                                onPriceUpdate(true)
                            }).show()
                    } else if (i != -1) {
                        // An index of -1 is skipped; any other index below options.size picks an
                        // entry, matched by its text.
                        val item = options[i]

                        when (item) {
                            "编辑故障" -> {
                                // Uses the pos captured when the sheet opened.
                                val issues = mData[pos]
                                QuotationIssuesDialog(
                                    mContext,
                                    issues.issues
                                ) {
                                    issues.issues = it

                                    // Issue edits change no price, so they only mark the data
                                    // dirty instead of calling onPriceUpdate.
                                    dataDirty = true
                                    notifyItemChanged(adapterPosition)
                                }.show()
                            }

                            "上移" -> {
                                // Swaps in place, then rebinds both rows so their numbers update.
                                // Moves change no total and report nothing to onPriceUpdate.
                                val top = mData[pos]
                                val f = mData[pos - 1]
                                mData[pos - 1] = top
                                mData[pos] = f
                                notifyItemRangeChanged(pos - 1, 2)
                            }

                            "下移" -> {
                                // Mirror of the move up; the row after pos exists because this
                                // entry is never offered to the last row.
                                val top = mData[pos]
                                val f = mData[pos + 1]
                                mData[pos + 1] = top
                                mData[pos] = f
                                notifyItemRangeChanged(pos, 2)
                            }
                        }
                    }
                }.build().show()
        }
    }

    /**
     * Rebuilds the raw subtotals from included items and their included materials. Item prices go
     * to the man-hour total and material price times qty to the material total, while each price
     * pair also adds to the discount sum.
     */
    private fun setSubPrice(sub: QuotationSubject) {
        // A valid earlier total is cleared so the sum restarts from the items.
        if (checkPrice(sub.manHourCostSubTotal)) {
            sub.manHourCostSubTotal = null
        }
        if (checkPrice(sub.subTotalDiscount)) {
            sub.subTotalDiscount = null
        }
        // The material sum starts at zero, so a subject without included items keeps a material
        // total of 0.
        sub.materialSubTotal = 0
        // Any invalid price clears the totals and stops the calculation
        run loop@{
            // Example: an included item priced 100 with discount price 80, and one included
            // material at 50 with no discount and qty 2, give discount 20, man-hour 80, material
            // 100 and subTotal 180.
            sub.items?.forEach { item ->
                if (item.included) {
                    calculateDiscountPrice(sub, item.price, item.discountPrice)

                    // A set discount price takes the place of the list price.
                    val itemPrice = item.discountPrice ?: item.price

                    if (!checkPrice(itemPrice)) {
                        sub.manHourCostSubTotal = null
                        sub.materialSubTotal = null
                        return@loop
                    }

                    sub.manHourCostSubTotal = (sub.manHourCostSubTotal ?: 0) + itemPrice
                    item.materials?.forEach {
                        if (it.included) {
                            // A missing quantity counts as one.
                            val qty = it.qty ?: 1
                            calculateDiscountPrice(sub, it.price, it.discountPrice, qty)
                            val materialPrice = it.discountPrice ?: it.price
                            if (checkPrice(materialPrice)) {
                                sub.materialSubTotal = (sub.materialSubTotal ?: 0) + (materialPrice ?: 0) * qty
                            } else {
                                sub.materialSubTotal = null
                                sub.manHourCostSubTotal = null
                                return@loop
                            }
                        }
                    }
                }
            }
        }

        // subTotal is written only when both parts are valid. If the loop bailed out, or no item
        // was included so man-hour stayed null, the field keeps its earlier value, which
        // updatePrice has already cleared.
        if (sub.manHourCostSubTotal != null && sub.materialSubTotal != null) {
            sub.subTotal = (sub.manHourCostSubTotal!! + sub.materialSubTotal!!)
        }
    }

    /**
     * A price is valid when present and not negative; zero is valid.
     */
    private fun checkPrice(price: Int?): Boolean {
        return price != null && price >= 0
    }

    /**
     * When both prices are valid, adds the saving (price - discountPrice) times qty to the
     * subject's discount sum: 120 and 90 with qty 3 add 90. When only one is valid it just keeps
     * the sum from being null, and with neither it leaves the sum untouched.
     */
    private fun calculateDiscountPrice(
        sub: QuotationSubject,
        price: Int?,
        discountPrice: Int?,
        qty: Int = 1
    ) {
        if (checkPrice(discountPrice) || checkPrice(price)) {
            if (checkPrice(discountPrice) && checkPrice(price)) {
                sub.subTotalDiscount = (sub.subTotalDiscount ?: 0) + ((price
                    ?: 0) - discountPrice!!) * qty
            } else {
                sub.subTotalDiscount = sub.subTotalDiscount ?: 0
            }
        }
    }

    /**
     * Lets the owner set or reset the flag that the next setNewData reports.
     */
    fun setDirty(dirty: Boolean) {
        dataDirty = dirty
    }

    /**
     * Asks for confirmation before a nested item is deleted; confirm runs only from the dialog's
     * confirm callback.
     */
    private fun showTipDialog(confirm: () -> Unit) {
        TipsDialog(
            mContext,
            "确定要删除已选择的项目吗？",
            "确定",
            "再想想",
            OnAlertConfirm {
                confirm()
            }).safeShow()
    }
}
