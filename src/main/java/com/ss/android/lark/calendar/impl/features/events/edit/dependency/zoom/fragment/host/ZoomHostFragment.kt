package com.ss.android.lark.calendar.impl.features.events.edit.dependency.zoom.fragment.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import calendar.zoom.ZoomHostPanel
import databinding.ZoomHostLayoutBinding

/**
 * The page where the Zoom meeting's alternative hosts are chosen by email. It starts from the
 * hosts in its arguments and hands the chosen ones to the parent fragment or activity, which
 * implements [HostSelectListener].
 */
class ZoomHostFragment : Fragment() {

    interface HostSelectListener {
        fun onHostsSelected(hosts: List<String>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ZoomHostLayoutBinding.inflate(inflater, container, false)
        ZoomHostPanel(this, binding, arguments?.getStringArrayList(KEY_HOSTS).orEmpty())
        return binding.root
    }

    fun getHostSelectListener(): HostSelectListener = (parentFragment ?: requireActivity()) as HostSelectListener

    /** Leaves the page without a selection, as the system back does. */
    fun onBackPressed() {
        requireActivity().onBackPressed()
    }

    companion object {
        const val KEY_HOSTS = "zoom_hosts"
    }
}
