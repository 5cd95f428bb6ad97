package com.ss.vc.entity.callme

/**
 * A meeting's audio mode: 1 internet audio, 2 phone audio ("call me"), 3 no audio.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class CallMeAudioMode
