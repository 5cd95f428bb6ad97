package com.ss.vc.ez_mvvm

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
}
