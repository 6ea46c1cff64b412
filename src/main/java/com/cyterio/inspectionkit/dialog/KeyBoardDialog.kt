/*
 * Shows a custom keyboard docked to the bottom of the screen, in either a province-character
 * layout (pos 0) or a character layout (any other pos). Keys sit in a RecyclerView grid fed by
 * KeyAdapter. Taps arrive in onItemChildClick and are forwarded to OnKeyBoardClickListener as
 * onInput(text, pos) or onDelete(pos). The close and special buttons report instead with the fixed
 * pos 999. changeView swaps layouts in place by rebuilding the grid and adapter, and pos 9999
 * selects the character layout without the special button.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.KeyAdapter
import com.cyterio.inspectionkit.databinding.DialogKeyboardBinding
import com.cyterio.inspectionkit.interfaces.OnKeyBoardClickListener
import com.cyterio.inspectionkit.utils.ScreenUtil

class KeyBoardDialog(
    context: Context, val listener: OnKeyBoardClickListener?, var pos: Int
) : BaseDialog(context, R.style.keyboard_popupAnimation), BaseQuickAdapter.OnItemChildClickListener {
    val keyWords: String = context.resources.getString(R.string.key_province)
    val keyChar: String = context.resources.getString(R.string.key_char)
    val keyEg = "QWERTYUPASDFGHJKLZXCVBNM"

    private var screenWidth = 0

    private lateinit var binding: DialogKeyboardBinding
    private lateinit var adapter: KeyAdapter

    /**
     * These are adapter positions of the wide keys. The province grid uses 36 and 37, and the
     * character grid uses 20, 30 and 38. They must match the key order in the string resources.
     */
    companion object {
        const val poSpace = 20
        const val posDeleteBtn = 30
        const val posDeleteWord = 36
        const val posConfirmBtn = 38
        const val posConfirmWord = 37
    }


    /**
     * Refreshes only the last adapter item, so this relies on the confirm key being the final
     * entry.
     */
    fun changConfirmState(show: Boolean) {
        adapter.isBlueConfirm = show
        adapter.notifyItemChanged(adapter.itemCount - 1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        window!!.attributes.apply {
            width = ScreenUtil.getScreenWidth(context)
            // NOT_TOUCH_MODAL lets touches outside the keyboard reach the window behind it, and
            // NOT_FOCUSABLE keeps input focus in that window, so the field being edited stays
            // focused.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            gravity = Gravity.BOTTOM
            window?.attributes = this
        }
        binding = DialogKeyboardBinding.bind(view!!)
        // position 0 shows the province keyboard
        if (pos == 0) {
            setChinese()
        } else {
            setChar()
        }
        binding.charBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        binding.charBtn.setOnClickListener {
            // Both buttons send a marker string with pos 999 through onInput and then close the
            // keyboard.
            listener?.onInput("dismiss", 999)
            dismiss()
        }
        binding.specieNumber.setOnClickListener {
            listener?.onInput("特殊", 999)
            dismiss()
        }

    }

    private fun setChinese() {
        binding.specieNumber.visibility = View.VISIBLE
        adapter = KeyAdapter(R.layout.item_key, keyWords.toList())
        // Uses ten columns; every key spans one except the keys at 36 and 37, which span two.
        val gridLayoutManager = GridLayoutManager(context, 10, GridLayoutManager.VERTICAL, false)
        binding.rvKeys.layoutManager = gridLayoutManager
        adapter.setSpanSizeLookup { gridLayoutManager, position ->
            when (position) {
                posDeleteWord, posConfirmWord -> 2
                else -> {
                    1
                }
            }
        }
        binding.rvKeys.adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, pos: Int) {
        // Reads the dialog's own adapter rather than the parameter, so the value comes from
        // whichever layout is current. Empty entries are ignored.
        val data = (this@KeyBoardDialog.adapter.data[pos]).toString()
        if (data.isNotEmpty()) {
            // The key that leads to onDelete reports the current pos, while the other named key
            // closes the keyboard like charBtn does.
            if (data == "删") {
                listener?.onDelete(this@KeyBoardDialog.pos)
            } else if (data == "确") {
                listener?.onInput("dismiss", 999)
                dismiss();
            } else {
                // Filtering depends on pos: 0 forwards only characters found in keyWords and 1
                // only letters in keyEg, so a digit tapped with pos 1 is dropped. Any other pos
                // forwards every key.
                when (this@KeyBoardDialog.pos) {
                    0 -> {
                        if (keyWords.contains(data)) {
                            listener?.onInput(data, this@KeyBoardDialog.pos)
                        }
                    }

                    1 -> {
                        if (keyEg.contains(data)) {
                            listener?.onInput(data, this@KeyBoardDialog.pos)
                        }
                    }

                    else -> {
                        listener?.onInput(data, this@KeyBoardDialog.pos)
                    }
                }
            }
        }
    }

    private fun setChar() {
        // Pos 9999 hides the special button and is also passed to KeyAdapter as its boolean flag.
        if (pos == 9999) {
            binding.specieNumber.visibility = View.GONE
        } else {
            binding.specieNumber.visibility = View.VISIBLE
        }
        // Spans are out of 100: ordinary keys take 10, so ten fill a row. The key at 20 takes 5,
        // and the keys at 30 and 38 take 15, so positions 30 to 38 sum to 15 + 7 × 10 + 15 = 100.
        val gridLayoutManager = GridLayoutManager(context, 100, GridLayoutManager.VERTICAL, false)
        binding.rvKeys.layoutManager = gridLayoutManager
        adapter = KeyAdapter(R.layout.item_key, keyChar.toList(), pos == 9999)
        adapter.setSpanSizeLookup { gridLayoutManager, position ->
            when (position) {
                poSpace -> {
                    5
                }

                posConfirmBtn, posDeleteBtn -> 15
                else -> {
                    10
                }
            }
        }
        binding.rvKeys.adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }

    fun changeView(pos: Int) {
        // A new KeyAdapter replaces the old one here, so changConfirmState has to be called again
        // to restyle the confirm key.
        this.pos = pos
        if (pos == 0) {
            setChinese()
        } else {
            setChar()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_keyboard
    }
}
