package viewmodel

import ability.UserComponentAbility
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import wiki.home.HomeLibraryIdFetcher

/**
 * The docs sidebar's data, shared by the pages of one activity: the user's wiki library, looked up
 * (or made) again on each refresh.
 */
class SidebarViewModel : ViewModel() {
    var ability: UserComponentAbility? = null
    val libraryId = MutableLiveData<String>()
    private val disposables = CompositeDisposable()

    interface RefreshCallback {
        fun onRefreshSuccess()

        fun onRefreshFail(t: Throwable)
    }

    fun refresh(callback: RefreshCallback) {
        val ability = ability ?: return callback.onRefreshFail(IllegalStateException("no user for the sidebar"))
        disposables.add(HomeLibraryIdFetcher.fetchLibraryId(ability).subscribe({
            libraryId.value = it
            callback.onRefreshSuccess()
        }, callback::onRefreshFail))
    }

    override fun onCleared() = disposables.clear()
}
