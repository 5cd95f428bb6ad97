/*
 * Singleton supplier that returns the result of KvRepoFactory.create(true) each time it is
 * invoked.
 */
package com.ss.android.lark.multitask.floating

import com.ss.android.lark.core.storage.KvRepoFactory
import com.ss.android.lark.storage.kv.repo.KvRepository

/**
 * 提供 KV 仓库
 */
internal object KvRepoProvider : () -> KvRepository {
    override fun invoke() = KvRepoFactory.create(true)
}
