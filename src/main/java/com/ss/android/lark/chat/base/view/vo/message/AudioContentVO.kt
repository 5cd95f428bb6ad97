package com.ss.android.lark.chat.base.view.vo.message

import com.ss.android.lark.chat.entity.message.content.AudioContent

/**
 * The content of an audio message.
 */
class AudioContentVO(content: AudioContent?) : MessageContentVO<AudioContent>(content)
