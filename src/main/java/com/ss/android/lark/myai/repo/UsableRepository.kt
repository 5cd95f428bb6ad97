package com.ss.android.lark.myai.repo

import com.ss.android.lark.myai.export.UsableState
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether My AI may be used and is shown, as last learnt. */
class UsableRepository {
    val state = MutableStateFlow(UsableState(usable = false, visible = false))
}
