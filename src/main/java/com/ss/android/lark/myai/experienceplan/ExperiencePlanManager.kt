/*
 * Tracks the user's experience-plan membership as a state flow. fetchStatus reads it from the
 * server, setUserExperiencePlan writes it, and both store what the server answers. Going offline
 * resets it to UNKNOWN.
 */
package com.ss.android.lark.myai.experienceplan

import com.ss.android.lark.myai.api.ExperiencePlanApi
import com.ss.android.lark.myai.api.Permission
import com.ss.android.lark.myai.service.RucketService
import com.ss.android.lark.passportc.api.PassportService
import com.ss.android.lark.passportc.api.UserLifecycleListener
import com.ss.android.lark.pb.office_ai.PutMyAIUserExperiencePlanResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import userstate.UserState

/** The user's subscription to the experience plan, as the server keeps it. */
class ExperiencePlanManager(
    passportService: PassportService,
    private val rucketService: RucketService
) : ExperiencePlanApi, UserLifecycleListener {
    private val status = MutableStateFlow(Permission.UNKNOWN)

    override fun getStatus(): StateFlow<Permission> = status

    /**
     * Any failure other than cancellation becomes UNKNOWN and is still stored, so a failed fetch
     * also wipes a known status. Cancellation is rethrown so that the caller's cancel goes
     * through.
     */
    override suspend fun fetchStatus(): Permission =
        runCatching { permission(rucketService.getUserExperiencePlan().joined) }.onFailure { if (it is CancellationException) throw it }.getOrDefault(Permission.UNKNOWN).also { status.value = it }

    /**
     * The status changes only on success, and it comes from the response's joined flag, not from
     * isChecked. A failure is returned to the caller and leaves the status unchanged.
     */
    override suspend fun setUserExperiencePlan(isChecked: Boolean): Result<PutMyAIUserExperiencePlanResponse> =
        runCatching { rucketService.putUserExperiencePlan(isChecked) }.onSuccess { status.value = permission(it.joined) }

    private fun permission(joined: Boolean) = if (joined) Permission.JOINED else Permission.NOT_JOINED

    override fun onUserOnline(state: UserState) {}

    /** A user going offline leaves the status unknown until it is fetched again. */
    override fun onUserOffline(state: UserState) {
        status.value = Permission.UNKNOWN
    }
}
