/*
 * Builds a chat screen by hand: a scrolling list of message texts above a row holding a text box
 * and a send button. Messages come from `api`'s message flow, which is collected while the
 * fragment's view exists. Each emission adds every message of every page to the list, coloured by
 * whether it came from the AI. Send trims the box's text and offers it to `api`'s input channel.
 * The box is cleared only when that offer succeeds.
 */
package com.ss.android.lark.myai.export

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ss.android.lark.myai.api.MyAIApi
import com.ss.android.lark.saxmsa667.R
import kotlinx.coroutines.launch

/**
 * My AI's floating chat: the chat's messages, and a box whose text is sent to My AI's input.
 */
class CommentSettings : Fragment() {
    /**
     * Read only when the view is created, so set it before then. If it is null, no messages are
     * collected and send does nothing.
     */
    internal var api: MyAIApi? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val input = EditText(context).apply { setHint(R.string.myai_chat_hint) }
        val send = Button(context).apply {
            setText(R.string.myai_chat_send)
            setOnClickListener {
                val text = input.text.toString().trim()
                // Blank text trims to "" and is not sent. `trySend` does not suspend, and on a
                // full or closed channel `isSuccess` is false, so the text stays in the box.
                if (text.isNotEmpty() && api?.getInputChannel()?.trySend(text)?.isSuccess == true) input.setText("")
            }
        }
        // The view lifecycle scope cancels the collection when the view is destroyed, so no rows
        // are added to a list that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every page of an emission is flattened regardless of its type, and the rows are
            // appended after those already shown.
            api?.getMessageFlow()?.collect { pages ->
                pages.flatMap { it.messages }.forEach { message ->
                    list.addView(TextView(context).apply {
                        text = message.content
                        setTextColor(context.getColor(if (message.fromAI) R.color.myai_chat_answer else R.color.myai_chat_question))
                    })
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 gives the scroll view all the height left over by the input
            // row.
            addView(ScrollView(context).apply { addView(list) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(context).apply {
                // Width 0 with weight 1 lets the box fill the row beside the button's own width.
                addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(send)
            })
        }
    }
}
