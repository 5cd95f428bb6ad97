/*
 * Lets the user edit a display name tied to a key and reports the result to a listener. create
 * stores the key and name in the arguments bundle. After the activity is created, loadArguments
 * reads them into fields, fills the input and raises the keyboard, and then bindListeners wires
 * the input and buttons. Typing keeps atName in step with the text. Confirm passes the key and
 * name to the listener set through setListener, and close passes only the key; with no listener,
 * neither does anything.
 */
package com.ss.android.lark.mail.impl.compose.editname

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import viewbinding.GalleryPresenter

class EditNameFragment : BaseFragment() {
    
    val viewCache = mutableMapOf<Int, View?>()
    
    /**
     * Set in onCreateView and cleared in onDestroy, so every use goes through safe calls and does
     * nothing outside that window.
     */
    private var binding: GalleryPresenter? = null
    private var atKey: String = ""
    private var atName: String = ""
    private var listener: NameEditListener? = null

    companion object {
        @JvmStatic
        fun create(atKey: String?, atName: String?): EditNameFragment {
            val fragment = EditNameFragment()
            val bundle = Bundle()
            bundle.putString("at_name_key", atKey)
            bundle.putString("at_name_name", atName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GalleryPresenter.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Arguments are loaded before listeners are bound, so the initial setText in loadArguments
     * runs before the text watcher is attached and does not trigger it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadArguments()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun loadArguments() {
        atKey = arguments?.getString("at_name_key") ?: ""
        atName = arguments?.getString("at_name_name") ?: ""
        binding?.nameInput?.setText(atName)
        showKeyboard()
    }

    fun showKeyboard() {
        binding?.nameInput?.isFocusable = true
        binding?.nameInput?.isFocusableInTouchMode = true
        binding?.nameInput?.requestFocus()
        // This sets the soft input mode on the hosting activity's window, so it applies to the
        // whole window, not only this fragment.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    fun bindListeners() {
        binding?.nameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every edit: deleting the last character sets atName to an empty string,
            // which disables the confirm button and gives it the disabled text color.
            override fun afterTextChanged(s: Editable?) {
                atName = s?.toString() ?: ""
                binding?.confirmButton?.isEnabled = !TextUtils.isEmpty(atName)
                binding?.confirmButton?.setTextColor(if (!TextUtils.isEmpty(atName)) UIHelper.getColor(R.color.primary_fill_default) else UIHelper.getColor(R.color.text_disable))
            }
        })
        // Consume clicks on the background so they don't fall through
        binding?.root?.setOnClickListener { }
        binding?.closeButton?.setOnClickListener {
            listener?.onClose(atKey)
        }
        binding?.confirmButton?.setOnClickListener {
            // The statistics event is sent before the listener is called, so it is recorded even
            // when no listener is set.
            NewStatistics.sendEvent("edit_at_confirm")
            listener?.onConfirm(atKey, atName)
        }
    }

    interface NameEditListener {
        fun onConfirm(atKey: String, atName: String)

        fun onClose(atKey: String)
    }

    /**
     * Takes the name first and the key second, the reverse of create. Null becomes an empty
     * string. Once bindListeners has run, this setText triggers the watcher, so the confirm button
     * follows the new name.
     */
    fun updateName(atName: String?, atKey: String?) {
        this.atName = atName ?: ""
        this.atKey = atKey ?: ""
        binding?.nameInput?.setText(this.atName)
    }

    fun setListener(listener: NameEditListener?) {
        this.listener = listener
    }

    /**
     * Reports the same way as the close button: only the current key goes to the listener.
     */
    fun close() {
        listener?.onClose(atKey)
    }
}
