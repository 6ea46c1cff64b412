package com.cyterio.inspectionkit.fragment

import android.os.Build
import android.os.Bundle

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentDevInfoBinding

/**
 * 设备信息
 */
class DeviceInfoFragment : LazyFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dev_info
    }

    override fun finishCreateView(state: Bundle?) {
        // Needs the view to exist already; view!! throws if it is null.
        val binding = FragmentDevInfoBinding.bind(view!!)
        // Shows the user-visible Android release string, for example "13".
        binding.systemVersion.text = Build.VERSION.RELEASE
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment DeviceInfoFragment.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            DeviceInfoFragment().apply {
                // Stored in arguments so the value survives fragment recreation.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
