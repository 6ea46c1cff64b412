/*
 * Shows four entry rows and turns a tap on any of them into a move to its own destination in the
 * navigation graph. finishCreateView binds the view that LazyFragment inflated from getLayoutResId
 * and sets this fragment as the click listener on each row. onClick drops taps that isFastClick
 * flags, then maps the tapped row's id to a destination.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentInfoBinding

class InfoFragment : LazyFragment(), View.OnClickListener {
    private lateinit var binding: FragmentInfoBinding

    companion object {
        @JvmStatic
        fun newInstance() =
            InfoFragment().apply {
                arguments = Bundle()
            }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_info
    }

    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = FragmentInfoBinding.bind(it)
        }
        // The binding is set just above from the existing view, so it must exist before any
        // listener is attached.
        binding.memberInfo.setOnClickListener(this)
        binding.processInfo.setOnClickListener(this)
        binding.deviceInfo.setOnClickListener(this)
        binding.appInfo.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        if (isFastClick(v)) {
            return
        }
        // An id not listed here does nothing.
        when (v.id) {
            R.id.memberInfo -> {
                findNavController().navigate(R.id.memberFragment)
            }

            R.id.processInfo -> {
                findNavController().navigate(R.id.processFragment)
            }

            R.id.deviceInfo -> {
                findNavController().navigate(R.id.devFragment)
            }

            R.id.appInfo -> {
                findNavController().navigate(R.id.appFragment)
            }
        }
    }
}
