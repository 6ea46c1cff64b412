/*
 * Settings screen whose switches mirror persisted flags: four write SPUtil keys, and one writes
 * the inverse of a QuotationPreferences flag. The SPUtil listeners are attached before the stored
 * values are applied. So any switch whose state changes on load fires its listener and writes back
 * the value just read. The quotation row is hidden unless the feature gate allows it, and onResume
 * sets the activity title.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.composeUI.quotation.data.QuotationPreferences
import com.cyterio.inspectionkit.databinding.FragmentNormalSettingBinding
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.utils.SPUtil

class NormalSettingFragment: LazyFragment() {

    private lateinit var binding: FragmentNormalSettingBinding

    override fun finishCreateView(savedInstanceState: Bundle?) {
        view?.apply {
            binding = FragmentNormalSettingBinding.bind(this)
        }
        binding.pictureSetting.setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtil.putObject(SPUtil.KEY_PICTURE_QUANTITY, isChecked)
        }
        binding.waterSetting.setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtil.putObject(SPUtil.KEY_WATER_TIME, isChecked)
        }
        binding.markSetting.setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtil.putObject(SPUtil.KEY_FORCE_MARK, isChecked)
        }

        binding.showOldCard.setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtil.putObject(SPUtil.kOldCard, isChecked)
        }

        // Defaults differ by key: with nothing stored, only the KEY_WATER_TIME switch starts on.
        binding.pictureSetting.isChecked = SPUtil.getObject(SPUtil.KEY_PICTURE_QUANTITY, false)
        binding.waterSetting.isChecked = SPUtil.getObject(SPUtil.KEY_WATER_TIME, true)
        binding.markSetting.isChecked = SPUtil.getObject(SPUtil.KEY_FORCE_MARK, false)
        binding.showOldCard.isChecked = SPUtil.getObject(SPUtil.kOldCard, false)

        val quotationPreferences = QuotationPreferences(requireContext())
        // The gate only hides the row; the switch inside it is still initialized and wired either
        // way.
        binding.quotationReminderRow.visibility = if (!EulerFeatureGates.quotationEnabled()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The switch is the inverse of skipDirtyLeavePrompt: on means the prompt is shown, so a
        // stored true renders it off. Its listener is attached after this, so loading writes
        // nothing.
        binding.quotationReminder.isChecked = !quotationPreferences.skipDirtyLeavePrompt
        binding.quotationReminder.setOnCheckedChangeListener { _, isChecked ->
            quotationPreferences.skipDirtyLeavePrompt = !isChecked
        }
    }

    override fun onResume() {
        // The title is set on every resume so it is restored when returning here. The host must be
        // a BaseActivity, or the cast throws ClassCastException.
        super.onResume()
        (requireActivity() as BaseActivity).setTitle("通用设置")
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_normal_setting
    }

}
