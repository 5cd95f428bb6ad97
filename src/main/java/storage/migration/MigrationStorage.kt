/*
 * Declares a key-value storage contract with two families of accessors. Per-user methods take a
 * userId plus a UserMigrationSource. Global methods take only a key plus a MigrationSource. Both
 * families offer typed getters and setters for Boolean, Int, Double, Float, Long and String. Every
 * getter returns a nullable type, so callers must handle a missing value. The deprecated
 * Class-token generic accessors remain alongside the typed ones.
 */
package storage.migration

import com.ss.android.lark.passport.base.core.storage.UserMigrationSource
import editor.SettingStorageEditor

/**
 * 按用户或迁移来源读写的键值存储接口
 */
interface MigrationStorage {
    /**
     * Unlike every other member, this takes no user or migration source.
     */
    fun getEditor(): SettingStorageEditor
    /**
     * The userId and migrationSource together scope the key. The same key under another user or
     * source is a separate lookup.
     */
    fun getBooleanForUser(userId: String, key: String, migrationSource: UserMigrationSource): Boolean?
    fun getIntegerForUser(userId: String, key: String, migrationSource: UserMigrationSource): Int?
    fun getDoubleForUser(userId: String, key: String, migrationSource: UserMigrationSource): Double?
    fun getFloatForUser(userId: String, key: String, migrationSource: UserMigrationSource): Float?
    fun getLongForUser(userId: String, key: String, migrationSource: UserMigrationSource): Long?
    fun getStringForUser(userId: String, key: String, migrationSource: UserMigrationSource): String?
    fun setBooleanForUser(userId: String, key: String, value: Boolean?, migrationSource: UserMigrationSource)
    /**
     * Setters accept null values, so a caller can pass null instead of a concrete value for any
     * typed key.
     */
    fun setIntegerForUser(userId: String, key: String, value: Int?, migrationSource: UserMigrationSource)
    fun setDoubleForUser(userId: String, key: String, value: Double?, migrationSource: UserMigrationSource)
    fun setFloatForUser(userId: String, key: String, value: Float?, migrationSource: UserMigrationSource)
    fun setLongForUser(userId: String, key: String, value: Long?, migrationSource: UserMigrationSource)
    fun setStringForUser(userId: String, key: String, value: String?, migrationSource: UserMigrationSource)
    /**
     * This takes no key, so its scope is the whole user within the given migration source.
     */
    fun clearForUser(userId: String, migrationSource: UserMigrationSource)

    /**
     * T&Any makes the class token non-nullable even when T is nullable, while the result stays T?.
     * This differs from setValueForUser below, whose Class<T> has no such bound.
     */
    @Deprecated("Should use the get generics interface.")
    fun <T> getValueForUser(
        userId: String,
        key: String,
        type: Class<T&Any>,
        migrationSource: UserMigrationSource
    ): T?

    @Deprecated("Should use the set generics interface.")
    fun <T> setValueForUser(userId: String, key: String, type: Class<T>, value: T, migrationSource: UserMigrationSource)

    /**
     * 获取int值
     */
    fun getInteger(key: String, migrationSource: MigrationSource): Int?

    /**
     * 获取long值
     */
    fun getLong(key: String, migrationSource: MigrationSource): Long?

    /**
     * 获取double值
     */
    fun getDouble(key: String, migrationSource: MigrationSource): Double?

    /**
     * 获取float值
     */
    fun getFloat(key: String, migrationSource: MigrationSource): Float?

    /**
     * 获取string值
     */
    fun getString(key: String, migrationSource: MigrationSource): String?

    /**
     * 获取bool值
     */
    fun getBoolean(key: String, migrationSource: MigrationSource): Boolean?

    /**
     * 存储值
     */
    fun setInteger(key: String, value: Int?, migrationSource: MigrationSource)

    /**
     * 存储值
     */
    fun setLong(key: String, value: Long?, migrationSource: MigrationSource)

    /**
     * 存储值
     */
    fun setDouble(key: String, value: Double?, migrationSource: MigrationSource)

    /**
     * 存储值
     */
    fun setFloat(key: String, value: Float?, migrationSource: MigrationSource)

    /**
     * 存储值
     */
    fun setString(key: String, value: String?, migrationSource: MigrationSource)

    /**
     * 存储值
     */
    fun setBoolean(key: String, value: Boolean?, migrationSource: MigrationSource)

    /**
     * Here T is bounded by Any instead, so the class token and the stored value are both non-null
     * types.
     */
    @Deprecated("Should use the get generics interface.")
    fun <T : Any> getValue(key: String, type: Class<T>, migrationSource: MigrationSource): T?

    @Deprecated("Should use the set generics interface.")
    fun <T : Any> setValue(key: String, type: Class<T>, value: T, migrationSource: MigrationSource)

    /**
     * This is the only global operation that targets a single key without a value.
     */
    @Deprecated("Should use the set null generics interface.")
    fun clearValue(key: String, migrationSource: MigrationSource)
}
