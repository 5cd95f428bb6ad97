/*
 * Keeps the user's My AI state in state flows and copies it into the usable-state repository and a
 * key-value store. Each refresh asks the server once. When the matching user comes online, a
 * refresh is launched on the main dispatcher. When that user goes offline, only ready is cleared,
 * so the other values keep their last ones.
 */
package com.ss.android.lark.myai

import com.bytedance.lark.pb.im.v1.GetMyAIInfoRequest
import com.ss.android.lark.myai.export.UsableState
import com.ss.android.lark.myai.repo.KvRepository
import com.ss.android.lark.myai.repo.UsableRepository
import com.ss.android.lark.myai.service.RucketService
import com.ss.android.lark.passportc.api.PassportService
import com.ss.android.lark.passportc.api.UserLifecycleListener
import featuregate.FeatureGateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import userstate.UserState

/**
 * The user's My AI as the server tells it: on when its gate and the server both say so, its name,
 * and the chat with it. It is fetched again each time its user comes online.
 */
class MyAIInfoManager(
    private val fgService: FeatureGateService,
    passportService: PassportService,
    private val passportDependency: PassportDependency,
    private val rucketService: RucketService,
    private val kvRepo: KvRepository,
    private val usableRepository: UsableRepository
) : UserLifecycleListener {
    val enabled = MutableStateFlow(false)
    val ready = MutableStateFlow(false)
    val title = MutableStateFlow("")

    /**
     * Volatile, so a read from any thread sees what the latest refresh wrote.
     */
    @Volatile
    var chatId: String? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    suspend fun refresh() {
        // If the call throws or returns null, refresh returns early and every value, including
        // ready, stays as it was.
        val info = runCatching { rucketService.getMyAIInfo(GetMyAIInfoRequest()) }.getOrNull() ?: return
        val on = fgService.isEnable(KEY_ENABLE) && info?.enabled == true
        // Initialized also needs on. For example, if the server says initialized=true but the gate
        // is off, then on=false and initialized=false, so chatId becomes null and the usable state
        // is false.
        val initialized = on && info?.initialized == true
        chatId = info?.chat_id?.takeIf { initialized }
        title.value = info?.name.orEmpty()
        enabled.value = on
        usableRepository.state.value = UsableState(usable = initialized, visible = on)
        kvRepo.putInt(KEY_INITIALIZED, if (initialized) 1 else 0)
        // Set last, so a collector that sees ready=true finds the other values already updated.
        ready.value = true
    }

    override fun onUserOnline(state: UserState) {
        // Events for any other user are ignored.
        if (state.userId == passportDependency.userId) scope.launch { refresh() }
    }

    override fun onUserOffline(state: UserState) {
        if (state.userId == passportDependency.userId) ready.value = false
    }

    companion object {
        const val KEY_ENABLE = "lark.myai.enable"
        private const val KEY_INITIALIZED = "myai_initialized"
    }
}
