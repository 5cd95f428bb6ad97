package vc.rtc.service

/**
 * The RTC engine calls that run on the RTC work thread when the calls are asynchronous: the ones
 * that the RTC service posts there.
 */
object RtcInterfaceProvider {
    fun getAsyncInterfaces(): List<String> = listOf(
        "joinChannel", "leaveChannel", "muteLocalAudioStream", "muteLocalVideoStream",
        "startLocalAudioCapture", "stopLocalAudioCapture", "setRtcRuntimeParameters"
    )
}
