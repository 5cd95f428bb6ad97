/*
 * Turns a ListComponent's commit callbacks into a cold Flow. Each collector registers its own
 * listener and removes it when collection ends.
 */
package com.ss.android.lark.biz.im.api.extension.list

import com.ss.android.lark.log.Log
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

fun ListComponent<*>.listCommitFlow(): Flow<List<PagedResult>> = channelFlow {
    val listener = object : ListComponent.CommitListener {
        override fun onCommit(extras: List<PagedResult>) {
            // trySend does not suspend, so a failed send is only logged and that commit's extras
            // are dropped.
            trySend(extras)
                .onFailure {
                    Log.e("IListComponent", "listCommitFlow send failed", it)
                }
        }

    }
    this@listCommitFlow.addCommitListener(listener)

    awaitClose {
        this@listCommitFlow.removeCommitListener(listener)
    }
}
