/*
 * Stores pages of docs' resources in one SQLite table, one row per stored page, found by object
 * token, resource key and page number. getInstance keeps one helper per application object, and
 * getExecutor hands callers a single-thread executor to run this work on in order. Reading a page
 * also counts the resource's distinct stored pages to set its complete flag.
 */
package fx

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Pair
import com.ss.android.lark.utils.LarkContext
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The offline store of docs' resource pages, a database in the app's files; its work runs on
 * [getExecutor].
 */
class DataManager private constructor(private val context: Context) : SQLiteOpenHelper(context, "offline_resource.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // No unique key on token, key and page, so storing a page twice keeps both rows.
        db.execSQL("CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, obj_token TEXT NOT NULL, res_key TEXT NOT NULL, " +
            "page INTEGER, total_page INTEGER, batch_number TEXT, data TEXT, source TEXT, create_time INTEGER)")
    }

    /**
     * Only runs when the helper's version rises above the stored one.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Takes the key before the token and passes them on in the order queryResourceData expects.
     */
    fun getResourceData(resKey: String, objToken: String, page: Int): ResourceData? = queryResourceData(objToken, resKey, page)

    /** The page, newest first if stored twice; null when not stored. */
    fun queryResourceData(objToken: String, resKey: String, page: Int): ResourceData? {
        val db = readableDatabase
        // Descending _id with a limit of 1 picks the newest copy; use closes the cursor, and no
        // row returns null.
        val data = db.query(TABLE, null, "obj_token=? AND res_key=? AND page=?", arrayOf(objToken, resKey, page.toString()),
            null, null, "_id DESC", "1").use { if (it.moveToFirst()) read(it) else null } ?: return null
        // Distinct pages count once, so with totalPage 3 and pages 0, 0, 1 and 2 stored the count
        // is 3 and the page is complete.
        data.complete = DatabaseUtils.longForQuery(db, "SELECT COUNT(DISTINCT page) FROM $TABLE WHERE obj_token=? AND res_key=?", arrayOf(objToken, resKey)) >= data.totalPage
        return data
    }

    /** The new row's id (-1 when not stored) and the page, which takes the id. */
    fun insertResourceData(data: ResourceData): Pair<Long, ResourceData> {
        // SQLiteDatabase.insert returns -1 when the row was not written.
        val id = writableDatabase.insert(TABLE, null, values(data))
        // A failed insert leaves the page's old id in place.
        if (id > 0) data.id = id
        return Pair(id, data)
    }

    /** The number of rows that the page's id updated. */
    fun updateResourceData(data: ResourceData): Long =
        writableDatabase.update(TABLE, values(data), "_id=?", arrayOf(data.id.toString())).toLong()

    /**
     * Removes every stored page of the resource and returns how many rows went.
     */
    fun deleteResourceData(objToken: String, resKey: String): Int =
        writableDatabase.delete(TABLE, "obj_token=? AND res_key=?", arrayOf(objToken, resKey))

    /**
     * Leaves out _id, so an insert gets a new id and an update keeps the row's id.
     */
    private fun values(data: ResourceData) = ContentValues().apply {
        put("obj_token", data.objToken)
        put("res_key", data.resKey)
        put("page", data.page)
        put("total_page", data.totalPage)
        put("batch_number", data.batchNumber)
        put("data", data.data)
        put("source", data.source)
        put("create_time", data.createTime)
    }

    /**
     * Column names must match the table made in onCreate, or getColumnIndexOrThrow throws.
     */
    private fun read(c: Cursor) = ResourceData(
        c.getString(c.getColumnIndexOrThrow("obj_token")), c.getString(c.getColumnIndexOrThrow("res_key")),
        c.getInt(c.getColumnIndexOrThrow("page")), c.getInt(c.getColumnIndexOrThrow("total_page")),
        c.getString(c.getColumnIndexOrThrow("batch_number")), c.getString(c.getColumnIndexOrThrow("data")),
    ).apply {
        id = c.getLong(c.getColumnIndexOrThrow("_id"))
        source = c.getString(c.getColumnIndexOrThrow("source"))
        // Overwrites the constructor's current-time default with the stored time.
        createTime = c.getLong(c.getColumnIndexOrThrow("create_time"))
    }

    companion object {
        private const val TABLE = "resource_data"
        /**
         * One thread runs the submitted tasks one at a time, in the order they came.
         */
        private val EXECUTOR = Executors.newSingleThreadExecutor()

        /**
         * Volatile, so the check outside the lock sees a fully built helper.
         */
        @Volatile
        private var instance: DataManager? = null

        @JvmStatic
        fun getExecutor(): Executor = EXECUTOR

        /** The store of the running app. */
        @JvmStatic
        fun getInstance(): DataManager {
            val app = LarkContext.getApplication()
            // The helper is reused only while its context is the same application object; the
            // check inside the lock stops two threads from each building one.
            return instance?.takeIf { it.context === app } ?: synchronized(this) {
                instance?.takeIf { it.context === app } ?: DataManager(app).also { instance = it }
            }
        }
    }
}
