/*
 * Contract for a single read-aloud item. Cover info, player state, load scene, progress, duration,
 * tones, speed and time range are each observed through LiveData. Most actions, such as loading a
 * scene, choosing a tone, seeking or reporting, complete asynchronously through a
 * TtsResultCallback. Only stop returns its TtsResult directly.
 */
package tts.items

import androidx.lifecycle.LiveData

import com.bytedance.ee.bear.middleground.drive.export.player.IPlayer
import com.bytedance.ee.bear.tts.ITtsRecorder
import com.bytedance.ee.bear.tts.TtsLoadScene
import com.bytedance.ee.bear.tts.TtsResult
import com.bytedance.ee.bear.tts.tone.TtsToneBean

import tts.control.ControlEventHolder

interface TtsItemViewModel {

    /**
     * Returns a non-null token and is the key indexOfItem compares on. getCurrentDocToken instead
     * reads the cover LiveData, which can still be null.
     */
    fun getDocToken(): String

    fun getCoverLiveData(): LiveData<TtsItemInfo>

    fun getPlayerStateLiveData(): LiveData<IPlayer.State>

    fun loadScene(scene: TtsLoadScene, callback: TtsResultCallback)

    fun switchScene(scene: TtsLoadScene, callback: TtsResultCallback)

    fun retryLoad(scene: TtsLoadScene, callback: TtsResultCallback)

    fun reportLoadFailure(desc: String, callback: TtsResultCallback)

    fun getLoadSceneLiveData(): LiveData<TtsLoadScene>

    fun getStateLiveData(): LiveData<ControlEventHolder>

    fun getProgressLiveData(): LiveData<Long>

    fun getDurationLiveData(): LiveData<Long>

    fun loadDuration(callback: TtsResultCallback)

    fun getToneListLiveData(): LiveData<List<TtsToneBean>>

    fun getToneLiveData(): LiveData<TtsToneBean>

    fun selectTone(toneBean: TtsToneBean, callback: TtsResultCallback)

    fun getSpeedLiveData(): LiveData<Float>

    fun setSpeed(targetSpeed: Float, callback: TtsResultCallback)

    /**
     * The pair holds two Long values; its meaning is defined by the implementation.
     */
    fun getTimeRangeLiveData(): LiveData<Pair<Long, Long>>

    /**
     * Stops synchronously with a reason string and returns the outcome, unlike the callback-based
     * actions above.
     */
    fun stop(reason: String): TtsResult

    fun pause()

    fun reportIssue(desc: String, callback: TtsResultCallback)

    fun seekTo(targetTimeMs: Long, callback: TtsResultCallback)

    fun getRecorder(): ITtsRecorder

    fun onDestroy()
}
