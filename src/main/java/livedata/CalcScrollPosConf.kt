package livedata

import androidx.lifecycle.MutableLiveData
import stateholder.LobbyStateListenerHolder

/**
 * Live data that passes a value on only when its holder finds it differs from the one it holds, so
 * observers do not hear the same state twice.
 */
class CalcScrollPosConf<T>(private val holder: LobbyStateListenerHolder<T>) : MutableLiveData<T>() {
    override fun setValue(value: T) {
        if (holder.isNew(getValue(), value)) super.setValue(value)
    }
}
