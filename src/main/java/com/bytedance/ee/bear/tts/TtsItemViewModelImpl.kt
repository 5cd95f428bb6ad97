/*
 * Drives one MediaPlayer per load: each load releases the previous player, creates a new one and
 * prepares it asynchronously. Its prepared, error and completion listeners move the player state,
 * and every player-state change is mirrored into the control state. Progress is read from the
 * player only after preparing, on pause, completion and stop, or set by a seek. A retry or a voice
 * change resumes from that recorded progress. Each load reports to its callback once.
 */
package com.bytedance.ee.bear.tts

import android.media.MediaPlayer
import android.media.PlaybackParams
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ee.bear.middleground.drive.export.player.IPlayer
import com.bytedance.ee.bear.tts.tone.TtsToneBean
import log.Logger
import tts.control.ControlEventHolder
import tts.items.TtsItemInfo
import tts.items.TtsItemViewModel
import tts.items.TtsResultCallback

/**
 * Reads one doc aloud: plays the doc's audio, in the voice chosen, from [audioUrl] (the doc's audio
 * link for a voice id). The LiveData follow the player; results go to each operation's callback.
 */
class TtsItemViewModelImpl(
    info: TtsItemInfo,
    tones: List<TtsToneBean>,
    private val audioUrl: (String?) -> String,
) : TtsItemViewModel, ITtsRecorder {
    private val cover = MutableLiveData(info)
    private val playerState = MutableLiveData(IPlayer.State.IDLE)
    private val scene = MutableLiveData<TtsLoadScene>()
    private val state = MutableLiveData(ControlEventHolder.IDLE)
    private val progress = MutableLiveData(0L)
    private val duration = MutableLiveData(0L)
    private val toneList = MutableLiveData(tones)
    /**
     * Starts on the first voice; with an empty list it has no value and audioUrl receives a null
     * id.
     */
    private val tone = MutableLiveData<TtsToneBean>().apply { tones.firstOrNull()?.let { value = it } }
    private val speed = MutableLiveData(1f)
    private val timeRange = MutableLiveData(0L to 0L)
    /**
     * Null before the first load. Whenever isPrepared is true a player exists, because a release
     * is followed by PREPARING in load or by IDLE in onDestroy.
     */
    private var player: MediaPlayer? = null

    override fun getDocToken(): String = cover.value!!.docToken
    override fun getCoverLiveData(): LiveData<TtsItemInfo> = cover
    override fun getPlayerStateLiveData(): LiveData<IPlayer.State> = playerState
    override fun getLoadSceneLiveData(): LiveData<TtsLoadScene> = scene
    override fun getStateLiveData(): LiveData<ControlEventHolder> = state
    override fun getProgressLiveData(): LiveData<Long> = progress
    override fun getDurationLiveData(): LiveData<Long> = duration
    override fun getToneListLiveData(): LiveData<List<TtsToneBean>> = toneList
    override fun getToneLiveData(): LiveData<TtsToneBean> = tone
    override fun getSpeedLiveData(): LiveData<Float> = speed
    override fun getTimeRangeLiveData(): LiveData<Pair<Long, Long>> = timeRange
    override fun getRecorder(): ITtsRecorder = this
    override fun isRecording(): Boolean = playerState.value == IPlayer.State.PLAYING

    private fun setPlayerState(value: IPlayer.State) {
        playerState.value = value
        // COMPLETED and STOPPED both show as STOPPED to the controls.
        state.value = when (value) {
            IPlayer.State.IDLE -> ControlEventHolder.IDLE
            IPlayer.State.PREPARING -> ControlEventHolder.LOADING
            IPlayer.State.PREPARED -> ControlEventHolder.READY
            IPlayer.State.PLAYING -> ControlEventHolder.PLAYING
            IPlayer.State.PAUSED -> ControlEventHolder.PAUSED
            IPlayer.State.COMPLETED, IPlayer.State.STOPPED -> ControlEventHolder.STOPPED
            IPlayer.State.ERROR -> ControlEventHolder.FAILED
        }
    }

    private fun updateProgress() {
        // Leaves progress unchanged when there is no player or it is not prepared; MediaPlayer
        // positions are in milliseconds.
        val position = player?.takeIf { isPrepared() }?.currentPosition?.toLong() ?: return
        progress.value = position
        timeRange.value = position to (duration.value ?: 0L)
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and COMPLETED, the states in which MediaPlayer accepts
     * seekTo and stop.
     */
    private fun isPrepared() = playerState.value.let { it != IPlayer.State.IDLE && it != IPlayer.State.PREPARING && it != IPlayer.State.ERROR && it != IPlayer.State.STOPPED }

    /** Loads the doc's audio in the chosen voice from [startMs]; a [TtsLoadScene.PLAY] load plays it. */
    private fun load(loadScene: TtsLoadScene, startMs: Long, callback: TtsResultCallback) {
        release()
        scene.value = loadScene
        // PREPARING makes isPrepared false, so seeks and duration requests fail until the new
        // player is ready.
        setPlayerState(IPlayer.State.PREPARING)
        val media = MediaPlayer()
        player = media
        media.setOnPreparedListener {
            duration.value = it.duration.toLong()
            if (startMs > 0) it.seekTo(startMs.toInt())
            setPlayerState(IPlayer.State.PREPARED)
            if (loadScene == TtsLoadScene.PLAY) play()
            updateProgress()
            callback.onResult(TtsResult.success())
        }
        media.setOnErrorListener { _, what, extra ->
            setPlayerState(IPlayer.State.ERROR)
            callback.onResult(TtsResult(errorCode(what, extra), "player error $what/$extra"))
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        media.setOnCompletionListener {
            updateProgress()
            setPlayerState(IPlayer.State.COMPLETED)
        }
        try {
            media.setDataSource(audioUrl(tone.value?.id))
            media.prepareAsync()
        } catch (e: Exception) {
            Logger.info(TAG, "load failed: $e")
            setPlayerState(IPlayer.State.ERROR)
            callback.onResult(TtsResult(TtsResult.ModelCode.M3U8_LINK_INVALID, e.toString()))
        }
    }

    private fun errorCode(what: Int, extra: Int) = when {
        // Only extra decides the code: IO or timeout gives NETWORK_ERROR, malformed or unsupported
        // gives M3U8_LINK_INVALID, and anything else gives UNKNOWN; what appears only in the
        // message.
        extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT -> TtsResult.AccessCode.NETWORK_ERROR
        extra == MediaPlayer.MEDIA_ERROR_MALFORMED || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> TtsResult.ModelCode.M3U8_LINK_INVALID
        else -> TtsResult.PlayerCode.UNKNOWN
    }

    private fun play() {
        val media = player ?: return
        media.start()
        media.playbackParams = PlaybackParams().setSpeed(speed.value ?: 1f)
        setPlayerState(IPlayer.State.PLAYING)
    }

    override fun loadScene(scene: TtsLoadScene, callback: TtsResultCallback) = load(scene, 0, callback)

    /** Plays or holds the loaded audio for the scene; loads it first when it is not loaded. */
    override fun switchScene(scene: TtsLoadScene, callback: TtsResultCallback) {
        // Without a prepared player the audio loads from the start, not from the recorded
        // progress.
        if (!isPrepared()) return loadScene(scene, callback)
        this.scene.value = scene
        if (scene == TtsLoadScene.PLAY) play() else pause()
        callback.onResult(TtsResult.success())
    }

    /**
     * Example: if the player was paused at 42000 ms, a retry reloads and seeks to 42000 once
     * prepared.
     */
    override fun retryLoad(scene: TtsLoadScene, callback: TtsResultCallback) = load(scene, progress.value ?: 0L, callback)

    override fun reportLoadFailure(desc: String, callback: TtsResultCallback) {
        Logger.info(TAG, "load failure of ${cover.value}: $desc")
        callback.onResult(TtsResult.success())
    }

    override fun reportIssue(desc: String, callback: TtsResultCallback) {
        Logger.info(TAG, "issue with ${cover.value}: $desc")
        callback.onResult(TtsResult.success())
    }

    override fun loadDuration(callback: TtsResultCallback) {
        if (!isPrepared()) return callback.onResult(TtsResult.defaultError())
        // A prepared state implies that a player exists, as noted at the field.
        duration.value = player!!.duration.toLong()
        callback.onResult(TtsResult.success())
    }

    /** Takes a voice of the list, and reloads the audio in it from where it is. */
    override fun selectTone(toneBean: TtsToneBean, callback: TtsResultCallback) {
        // A voice that is not in the list (by equals) leaves the voice and playback as they are
        // and answers TONE_LIST_INVALID.
        if (toneBean !in toneList.value.orEmpty()) return callback.onResult(TtsResult(TtsResult.ModelCode.TONE_LIST_INVALID))
        tone.value = toneBean
        // A prepared player reloads in the new voice, in its current scene (PREPARE if none) and
        // from the recorded progress; otherwise the voice waits for the next load.
        if (isPrepared()) retryLoad(scene.value ?: TtsLoadScene.PREPARE, callback) else callback.onResult(TtsResult.success())
    }

    override fun setSpeed(targetSpeed: Float, callback: TtsResultCallback) {
        // Bounds are inclusive: 0.5 and 3 pass, while 3.5 fails without changing the speed.
        if (targetSpeed !in MIN_SPEED..MAX_SPEED) return callback.onResult(TtsResult(TtsResult.PlayerCode.UNKNOWN, "speed $targetSpeed"))
        speed.value = targetSpeed
        // Only a playing player gets the new speed now, through play; otherwise the next play
        // applies it.
        if (playerState.value == IPlayer.State.PLAYING) play()
        callback.onResult(TtsResult.success())
    }

    override fun seekTo(targetTimeMs: Long, callback: TtsResultCallback) {
        // The target must lie in 0..duration inclusive on a prepared player; for example, with a
        // duration of 60000, a target of 60001 fails.
        if (!isPrepared() || targetTimeMs !in 0..(duration.value ?: 0L)) return callback.onResult(TtsResult(TtsResult.PlayerCode.UNKNOWN, "seek $targetTimeMs"))
        player!!.seekTo(targetTimeMs.toInt())
        progress.value = targetTimeMs
        timeRange.value = targetTimeMs to (duration.value ?: 0L)
        callback.onResult(TtsResult.success())
    }

    override fun pause() {
        if (playerState.value != IPlayer.State.PLAYING) return
        player?.pause()
        updateProgress()
        setPlayerState(IPlayer.State.PAUSED)
    }

    override fun stop(reason: String): TtsResult {
        Logger.info(TAG, "stop: $reason")
        // Stop is called only on a prepared player. The player is kept, and because STOPPED is not
        // prepared, the next switchScene loads it anew.
        if (isPrepared()) {
            updateProgress()
            player?.stop()
        }
        setPlayerState(IPlayer.State.STOPPED)
        return TtsResult.success()
    }

    private fun release() {
        player?.release()
        player = null
    }

    override fun onDestroy() {
        release()
        // IDLE after release keeps isPrepared false, so no later call reaches the released player.
        setPlayerState(IPlayer.State.IDLE)
    }

    companion object {
        private const val TAG = "TtsItemViewModel"
        private const val MIN_SPEED = 0.5f
        private const val MAX_SPEED = 3f
    }
}
