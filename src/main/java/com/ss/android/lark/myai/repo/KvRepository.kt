package com.ss.android.lark.myai.repo

/** The key-value store under the name that its callers use. */
typealias KvRepository = com.ss.android.lark.storage.kv.repo.KvRepository
