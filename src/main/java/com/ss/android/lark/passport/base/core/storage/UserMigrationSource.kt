package com.ss.android.lark.passport.base.core.storage

/** Where a user's value lived before it moved into the migration storage. */
interface UserMigrationSource
