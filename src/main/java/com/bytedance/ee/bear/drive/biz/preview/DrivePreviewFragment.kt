/*
 * Shows a drive file's name and size, read from the fragment's arguments, and ties the drive
 * plugins to the fragment. newInstance puts the name and size in a Bundle, and onViewCreated reads
 * them back under the same keys. The first time only, onViewCreated builds the PluginHost, which
 * observes this fragment's lifecycle and attaches the view finder plugin.
 */
package com.bytedance.ee.bear.drive.biz.preview

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.drive.biz.preview.viewfinder.DriveViewFinderPlugin
import com.bytedance.ee.bear.drive.core.PluginHost
import com.ss.android.lark.saxmsa667.R

/** A drive file's preview: its name and size, with the drive plugins attached to it. */
class DrivePreviewFragment : Fragment() {
    lateinit var pluginHost: PluginHost
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.drive_preview_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        view.findViewById<TextView>(R.id.drive_preview_name).text = args.getString(ARG_NAME)
        view.findViewById<TextView>(R.id.drive_preview_size).text = Formatter.formatShortFileSize(requireContext(), args.getLong(ARG_SIZE))
        // The check keeps one host when the view is recreated. The fragment outlives its view, and
        // a second host would add a second lifecycle observer.
        if (!::pluginHost.isInitialized) pluginHost = PluginHost(this).apply { attach(DriveViewFinderPlugin()) }
    }

    companion object {
        private const val ARG_NAME = "name"
        private const val ARG_SIZE = "size"

        @JvmStatic
        fun newInstance(name: String, size: Long) = DrivePreviewFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_NAME, name)
                putLong(ARG_SIZE, size)
            }
        }
    }
}
