package asr

import android.speech.SpeechRecognizer
import com.ss.android.vc.dependency.VcDependency

/**
 * Whether the device can recognise speech, which subtitles need.
 */
object AsrSupport {
    @JvmStatic
    fun isSupported(): Boolean = SpeechRecognizer.isRecognitionAvailable(VcDependency.getContext())
}
