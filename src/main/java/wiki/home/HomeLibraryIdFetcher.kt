/*
 * Resolves the current user's wiki library id through a chain of fallbacks: the cached preference
 * value, then a server lookup, then creating the library. Every id obtained from the server or by
 * creation is written back into the same preference entry. Later cache reads and isCurrentLibrary
 * checks therefore answer without network calls. Each step emits a LibraryIdResult, and an empty
 * result passes control to the next step. The combined flow delivers its result on the main
 * thread.
 */
package wiki.home

import ability.UserComponentAbility
import android.text.TextUtils
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.CreateSpacePuller
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.GetMyLibraryPuller
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.SpaceApi
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.bean.SpaceInfo
import errors.ErrorCodeChecker
import io.reactivex.Flowable
import logging.Logger2
import preference.PreferenceComponent
import result.LibraryFlows
import result.LibraryIdResult
import schedulers.ThreadSchedulers

object HomeLibraryIdFetcher {

    private const val TAG = "HomeLibraryIdFetcher"
    private const val MY_LIBRARY_PREF_KEY = "preference_my_library_info"
    private const val LIBRARY_ID_KEY = "library_id"

    @JvmStatic
    fun isCurrentLibrary(
        spaceId: String?,
        userComponentAbility: UserComponentAbility
    ): Boolean {
        // This compares against the cached id only, with no network call. A null or empty spaceId
        // gives false, and so does any spaceId while nothing is cached.
        return !spaceId.isNullOrEmpty() && TextUtils.equals(spaceId, getLibraryId(userComponentAbility))
    }

    private fun loadMyLibrary(userComponentAbility: UserComponentAbility): Flowable<LibraryIdResult<String>> {
        Logger2.info(TAG, "loadMyLibrary.")
        // fromCallable delays the preference read until subscription, so each subscriber sees the
        // value cached at that moment.
        return Flowable.fromCallable {
            val libraryId = getLibraryId(userComponentAbility)
            if (libraryId.isNullOrEmpty()) {
                LibraryIdResult.empty()
            } else {
                LibraryIdResult.of(libraryId)
            }
        }
    }

    private fun pullMyLibrary(userComponentAbility: UserComponentAbility): Flowable<LibraryIdResult<String>> {
        Logger2.info(TAG, "pullMyLibrary.")
        // The lookup is keyed by the user component's spaceId, and a successful result is saved
        // before it is emitted.
        return SpaceApi.forMyLibrary(userComponentAbility.spaceId)
            .pull(GetMyLibraryPuller.Params())
            .map { spaceInfo: SpaceInfo ->
                saveLibraryId(spaceInfo.space_id, userComponentAbility)
                LibraryIdResult.of(spaceInfo.space_id)
            }
            .onErrorResumeNext { t: Throwable ->
                // This error code means the user has no library yet
                if (ErrorCodeChecker.matches(t, 920004002)) {
                    return@onErrorResumeNext Flowable.just(LibraryIdResult.empty())
                }
                // Any other error passes through unchanged, so the whole fetch chain fails and no
                // creation is attempted.
                return@onErrorResumeNext Flowable.error(t)
            }
    }

    private fun createMyLibrary(userComponentAbility: UserComponentAbility): Flowable<LibraryIdResult<String>> {
        Logger2.info(TAG, "createMyLibrary.")
        // Unlike pullMyLibrary, this step has no error fallback, so a failed create ends the chain
        // with that error.
        return SpaceApi.forSpace(userComponentAbility.spaceId)
            .pull(CreateSpacePuller.Params.myLibParams())
            .map { spaceInfo: SpaceInfo ->
                saveLibraryId(spaceInfo.space_id, userComponentAbility)
                LibraryIdResult.of(spaceInfo.space_id)
            }
    }

    private fun saveLibraryId(
        libraryId: String,
        userComponentAbility: UserComponentAbility
    ) {
        userComponentAbility.get(PreferenceComponent::class.java)
            .getPreferences(MY_LIBRARY_PREF_KEY)
            .putString(LIBRARY_ID_KEY, libraryId)
    }

    @JvmStatic
    fun getLibraryId(userComponentAbility: UserComponentAbility): String? {
        // The default of "" means a missing key and a stored empty string both produce null below.
        val libraryId = userComponentAbility.get(PreferenceComponent::class.java)
            .getPreferences(MY_LIBRARY_PREF_KEY)
            .getString(LIBRARY_ID_KEY, "")

        if (libraryId.isNullOrEmpty()) {
            return null
        }

        return libraryId
    }

    fun fetchLibraryId(userComponentAbility: UserComponentAbility): Flowable<String> {
        // Local cache first, then the server, and finally create the library
        return LibraryFlows.loadMyLibraryFlow(
            loadMyLibrary(userComponentAbility)
                .flatMap {
                    // Example: with "abc" cached, the first step emits "abc" and both network
                    // steps are skipped. With nothing cached, pullMyLibrary runs. If it then fails
                    // with the no-library code, the empty result below triggers createMyLibrary.
                    if (!it.isEmpty) Flowable.just(it) else pullMyLibrary(userComponentAbility)
                }
                .flatMap {
                    if (!it.isEmpty) Flowable.just(it) else createMyLibrary(userComponentAbility)
                }
        )
            .observeOn(ThreadSchedulers.mainThread())
    }
}
