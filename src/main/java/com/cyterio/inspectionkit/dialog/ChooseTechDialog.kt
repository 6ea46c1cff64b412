/*
 * Builds a bottom dialog that lists users of one role (servers in pre-inspection mode, technicians
 * otherwise), lets the user pick one and hands the pick to onConfirm. initView filters data into a
 * local list with the current cached user moved to the front, gives that list to
 * ChooseUserAdapter, and wires up search, item clicks and buttons. onClick then reads the
 * adapter's selection. In assign mode the start and continue buttons write one of two action
 * constants into the chosen user's remark before the callback runs.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ChooseUserAdapter
import com.cyterio.inspectionkit.databinding.DialogChooseTechnicaiBinding
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.UserCache

/**
 * Lists users for one role and passes the picked one to onConfirm. Typing a search matches names
 * within the role-filtered list only.
 */
class ChooseTechDialog(
    context: Context,
    val data: List<User>,
    val isPreinspection: Boolean = false,
    val isAssign: Boolean = false,
    val onConfirm: (user: User) -> Unit
) :
    BaseDialog(context, R.style.SizeDialog), View.OnClickListener {

    /**
     * Created in initView; onClick reads its selection, so clicks depend on initView having run
     * first.
     */
    lateinit var adapter: ChooseUserAdapter

    companion object {
        /**
         * onClick writes this into the selected user's remark for the start button and the next
         * constant for the continue button; the confirm button leaves remark as it is.
         */
        const val ACTION_START = "startFlow"
        const val ACTION_REASSIGN = "continueAssignFlow"
        fun fastShow(
            context: Context,
            onConfirm: (user: User) -> Unit,
            data: List<User>? = null,
            isPreinspection: Boolean = false,
            isAssign: Boolean = false
        ) {
            // A null data falls back to the cached member list; an empty list that is passed in is
            // kept and gives an empty dialog.
            val users = data ?: UserCache.cache.members
            ChooseTechDialog(context, users, isPreinspection, isAssign, onConfirm).show()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val binding = DialogChooseTechnicaiBinding.bind(view)

        setBottomDialog()
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val techs = ArrayList<User>()

        data.forEach {
            //预检时过滤主检人员,否则过滤技师
            if ((isPreinspection && it.isSever()) || (!isPreinspection && it.isTechnician())) {
                val cacheUser = UserCache.cache.user
                // Inserting at index 0 puts the current user ahead of users already added, and
                // later users are appended after them, so the current user ends up first; both
                // branches use index 0.
                if (cacheUser != null && it.userId == cacheUser.userId) {
                    //把自己放在第一个
                    if (techs.isNotEmpty()) {
                        techs.add(0, it)
                    } else {
                        techs.add(it)
                    }
                } else {
                    techs.add(it)
                }
            }
        }

        //显示操作按钮
        if (isAssign) {
            // The two assign buttons decide which remark onClick writes; otherwise the single
            // confirm button passes the selection on unchanged.
            binding.continueBtn.isVisible = true
            binding.startBtn.isVisible = true
        } else {
            binding.confirmBtn.isVisible = true
        }
        // The search field is shown only when the filtered list holds more than eight users, for
        // example nine.
        if (techs.size > 8) {
            binding.flSearch.isVisible = true
        }

        binding.rvSevers.layoutManager = LinearLayoutManager(context)
        adapter = ChooseUserAdapter(R.layout.item_choose_nicai, techs)
        // position indexes the list the adapter currently shows, which after a search is the
        // filtered list, not techs. Any failure while hiding the keyboard is ignored, and the
        // selection still stands.
        adapter.setOnItemClickListener { _, _, position: Int ->
            this.adapter.setSelection(position)
            //隐藏软键盘
            try {
                val methodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                methodManager.hideSoftInputFromWindow(
                    binding.searchKey.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            } catch (e: Exception) {
            }
        }
        binding.rvSevers.adapter = adapter

        binding.startBtn.setOnClickListener(this)
        binding.continueBtn.setOnClickListener(this)
        binding.confirmBtn.setOnClickListener(this)

        binding.searchKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Matching is a case-sensitive substring test of the trimmed text against techs only.
            // Whitespace-only input such as "  " trims to "", which every non-null name contains,
            // so all named users show and users with a null name drop out.
            override fun afterTextChanged(s: Editable) {
                val list = ArrayList<User>()
                if (s.isNotEmpty()) {
                    techs.forEach {
                        if (it.name != null && it.name!!.contains(s.toString().trim())) {
                            list.add(it)
                        }
                    }
                    // With no match the button panel turns invisible but keeps its space; clearing
                    // the text brings back the full list and the panel.
                    if (list.isEmpty()) {
                        binding.buttonPanel.isInvisible = true
                    } else {
                        binding.buttonPanel.isVisible = true
                    }
                    adapter.setNewData(list)
                } else {
                    binding.buttonPanel.isVisible = true
                    adapter.setNewData(techs)
                }
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_technicai
    }

    override fun onClick(v: View) {
        if (CommUtil.isFastClick(v)) {
            return
        }
        val select = adapter.select
        // A rapid repeat click has already returned without dismissing. With nothing selected the
        // dialog only closes, and onConfirm is never called.
        if (select != null) {
            when (v.id) {
                R.id.startBtn -> {
                    select.remark = ACTION_START
                }
                R.id.continueBtn -> {
                    select.remark = ACTION_REASSIGN
                }
            }
            onConfirm.invoke(select)
        }
        dismiss()
    }
}
