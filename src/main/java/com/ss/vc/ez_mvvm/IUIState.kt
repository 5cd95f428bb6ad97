package com.ss.vc.ez_mvvm

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A screen's UI state: post() hands the state, as it is now, to the observers of [state].
 */
abstract class IUIState {
    private val liveState = MutableLiveData<IUIState>()

    val state: LiveData<IUIState> get() = liveState

    fun post() {
        liveState.postValue(this)
    }

    /** Hands the state to the observers at once when on the main thread, else posts it. */
    fun updateImmediately() {
        if (Looper.myLooper() == Looper.getMainLooper()) liveState.value = this else post()
    }
}
