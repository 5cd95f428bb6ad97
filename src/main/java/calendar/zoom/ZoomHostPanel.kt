/*
 * Drives a screen for picking hosts. The user types an email and taps the suggestion to add it,
 * removes entries from a recycler list, and confirms to hand a copy of the selection to the
 * fragment's listener. Every change edits selectedHosts and then publishes it to hostsLiveData.
 * The observer on hostsLiveData switches between the empty view and the list, sets the count label
 * and refreshes the adapter. The init order matters: the adapter is created first, so the
 * observer's hostAdapter?.updateHosts call is not skipped when setHosts publishes the initial
 * hosts.
 */
package calendar.zoom

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.larksuite.framework.utils.KeyboardUtils
import com.ss.android.lark.calendar.impl.features.events.edit.dependency.zoom.fragment.host.ZoomHostFragment
import com.ss.android.lark.calendar.impl.utils.ColorUtils2
import com.ss.android.lark.calendar.impl.utils.EmailUtils
import com.ss.android.lark.saxmsa667.R
import databinding.ZoomHostLayoutBinding
import hooks.CollectionUtils2
import zoomhost.ZoomControlEventHostAdapter

class ZoomHostPanel(
    val fragment: ZoomHostFragment,
    val binding: ZoomHostLayoutBinding,
    private val initialHosts: List<String>
) {

    /**
     * Every write stores the same selectedHosts instance, so the observer reads the list contents
     * as they are when the update is delivered.
     */
    private val hostsLiveData = MutableLiveData<List<String>>()

    private var hostAdapter: ZoomControlEventHostAdapter? = null

    /**
     * Holds the chosen hosts. Only the suggestion click handler checks for duplicates; setHosts
     * copies its input as given.
     */
    private val selectedHosts = arrayListOf<String>()

    init {
        setupHostAdapter()
        observeHosts()
        bindListeners()
        setHosts(initialHosts)
    }

    private fun bindListeners() {
        binding.backButton.setOnClickListener {
            fragment.onBackPressed()
        }

        binding.confirmButton.setOnClickListener {
            // toList() sends a snapshot, so later edits to selectedHosts do not change what the
            // listener received.
            fragment.getHostSelectListener().onHostsSelected(selectedHosts.toList())
        }

        binding.hostInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // Valid email text shows a one-item suggestion. Other text falls back to the empty
                // view when nothing is selected, or to the host list when something is.
                if (EmailUtils.isValidEmail(text)) {
                    binding.emptyView.visibility = View.GONE
                    binding.suggestionContainer.visibility = View.VISIBLE
                    binding.hostListContainer.visibility = View.GONE

                    binding.suggestionItem.visibility = View.VISIBLE
                    binding.suggestionText.text = text

                    // The listener is replaced on each qualifying keystroke and captures that
                    // keystroke's text, so a tap adds the email last shown. Clearing the input
                    // then runs this watcher again.
                    binding.suggestionItem.setOnClickListener {
                        KeyboardUtils.hideKeyboard(fragment.context)
                        binding.hostInput.setText("")
                        if (!selectedHosts.contains(text)) {
                            CollectionUtils2.onAdd(selectedHosts, null)
                            selectedHosts.add(text)
                        }
                        // This is republished even when the email was already selected, so the
                        // observer still hides the suggestion and shows the list.
                        hostsLiveData.value = selectedHosts
                    }

                } else if (selectedHosts.isEmpty()) {
                    binding.suggestionContainer.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                    binding.hostListContainer.visibility = View.GONE

                } else {
                    binding.suggestionContainer.visibility = View.GONE
                    binding.emptyView.visibility = View.GONE
                    binding.hostListContainer.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun observeHosts() {
        // The fragment is the lifecycle owner, so updates arrive only while it is active.
        hostsLiveData.observe(fragment, Observer<List<String>> { hosts ->
            if (hosts.isEmpty()) {
                binding.suggestionContainer.visibility = View.GONE
                binding.hostListContainer.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
                binding.hostCountText.visibility = View.GONE

            } else {
                binding.suggestionContainer.visibility = View.GONE
                binding.hostListContainer.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
                binding.hostCountText.visibility = View.VISIBLE

                // The label is set in a block posted to the root view, and hosts.size is read when
                // that block runs. With 3 hosts, the label gets the plural string for quantity 3.
                binding.root.post {
                    val desc = ColorUtils2.getQuantityString(R.plurals.Calendar_Edit_Email, hosts.size)
                    binding.hostCountText.text = desc
                }

                // This is the same list as hosts, because every emission stores that instance.
                hostAdapter?.updateHosts(selectedHosts)
            }
        })
    }

    private fun setupHostAdapter() {
        hostAdapter = ZoomControlEventHostAdapter(object : ZoomControlEventHostAdapter.ControlEventListener {
            override fun onHostRemoved(attendee: String) {
                removeHost(attendee)
            }
        })
        binding.hostList.run {
            adapter = hostAdapter
            layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.VERTICAL, false)
        }
    }

    private fun removeHost(attendee: String) {
        // Called from the adapter's remove callback. Removing a value that is not in the list
        // leaves it unchanged, but the list is still republished.
        selectedHosts.remove(attendee)
        hostsLiveData.value = selectedHosts
    }


    /**
     * Replaces the whole selection and clears the typed text. An empty list shows the empty view.
     */
    fun setHosts(data: List<String>) {
        binding.hostInput.setText("")
        selectedHosts.clear()
        selectedHosts.addAll(data)
        hostsLiveData.value = selectedHosts
    }
}
