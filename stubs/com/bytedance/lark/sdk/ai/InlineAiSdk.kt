// Stands in for the AI service that the inline AI of mail compose and My AI's chat ask (an outside language model,
// served by no registry): it answers a prompt with the answer put in for that prompt's text, in
// chunks, as a stream would; a prompt with no answer put in fails. It keeps the prompts it was asked.
package com.bytedance.lark.sdk.ai

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object InlineAiSdk {
    interface StreamListener {
        fun onChunk(text: String)

        fun onDone(error: String?)
    }

    private val answers = ConcurrentHashMap<String, String>()
    private val asked = CopyOnWriteArrayList<String>()

    @JvmStatic
    fun putAnswer(prompt: String, answer: String) {
        answers[prompt] = answer
    }

    @JvmStatic
    fun askedPrompts(): List<String> = asked.toList()

    private val handler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

    /** Streams the answer to [prompt] word by word on the main thread; the returned task stops it. */
    @JvmStatic
    fun stream(prompt: String, listener: StreamListener): Runnable {
        asked.add(prompt)
        val words = answers[prompt]?.split(Regex("(?<= )"))
        var stopped = false
        fun next(index: Int) {
            when {
                stopped -> return
                words == null -> listener.onDone("no answer for the prompt")
                index == words.size -> listener.onDone(null)
                else -> {
                    listener.onChunk(words[index])
                    handler.post { next(index + 1) }
                }
            }
        }
        handler.post { next(0) }
        return Runnable { stopped = true }
    }
}
