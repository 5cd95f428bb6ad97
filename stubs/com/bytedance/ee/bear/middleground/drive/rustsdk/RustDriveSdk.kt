// Stands in for the drive SDK's native core (outside code, on JNI). It keeps the drive's files in
// memory, as uploaded through it (a folder uploads with everything in it), and downloads them, whole
// or by byte ranges, into files under the root folder of its config, keeping the ranges each path
// holds. Tasks run when asked while the SDK is started; until then, or while suspended, they queue.
package com.bytedance.ee.bear.middleground.drive.rustsdk

import androidx.core.util.Pair
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.bytedance.ee.bear.middleground.drive.export.DownloadRequestInfo
import com.bytedance.ee.bear.middleground.drive.export.DriveFile
import com.bytedance.ee.bear.middleground.drive.export.GetDownloadedRangesCallback
import com.bytedance.ee.bear.middleground.drive.export.NetworkLevel
import com.bytedance.ee.bear.middleground.drive.export.UploadCallback
import com.bytedance.ee.bear.middleground.drive.export.UploadRequestInfo
import drivesdk.DownloadListener.Companion.CANCELED
import drivesdk.DownloadListener.Companion.FAILED
import drivesdk.DownloadListener.Companion.QUEUED
import drivesdk.DownloadListener.Companion.RUNNING
import drivesdk.DownloadListener.Companion.SUCCESS
import drivesdk.DriveSdkConfig
import drivesdk.StateListener
import java.io.File
import java.io.RandomAccessFile
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object RustDriveSdk {
    private class Node(val file: DriveFile, val owner: String, val bytes: ByteArray)
    private class Task(val id: String, val request: DownloadRequestInfo, val key: String, val path: String, var state: Int)

    private val ids = AtomicLong()
    private val nodes = LinkedHashMap<String, Node>()
    private val tasks = LinkedHashMap<String, Task>()
    private val ranges = HashMap<String, MutableList<LongRange>>()

    @Volatile
    internal var paused = true
    private var config: DriveSdkConfig? = null
    private var userId = ""
    private var cookies = ""
    private var wifiOnly = false
    private var stateListener: StateListener? = null

    @JvmStatic
    fun getInstance() = this

    internal fun start() {
        paused = false
        runQueued()
    }

    @Synchronized
    fun setConfig(config: DriveSdkConfig) {
        this.config = config
    }

    @Synchronized
    fun bindUser(userId: String, cookies: String) {
        this.userId = userId
        this.cookies = cookies
    }

    @Synchronized
    fun setWifiOnly(wifiOnly: Boolean) {
        this.wifiOnly = wifiOnly
    }

    @Synchronized
    fun setStateListener(listener: StateListener) {
        stateListener = listener
    }

    @Synchronized
    fun removeStateListener(listener: StateListener) {
        if (stateListener == listener) stateListener = null
    }

    fun getNetworkLevel(): NetworkLevel {
        val manager = config?.context?.getSystemService(ConnectivityManager::class.java) ?: return NetworkLevel.OFFLINE
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NetworkLevel.OFFLINE
        return if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) NetworkLevel.WIFI else NetworkLevel.MOBILE
    }

    private fun userDir(kind: String) = File(checkNotNull(config) { "drive SDK has no config" }.rootDir, "$userId/$kind")

    fun getDownloadKey(request: DownloadRequestInfo) = request.fileToken + "_" + request.version

    fun getDownloadPath(request: DownloadRequestInfo): String = File(userDir("download"), getDownloadKey(request)).path

    fun getUploadPath(request: UploadRequestInfo): String = File(userDir("upload"), File(request.filePath).name).path

    /** Uploads the file, or the folder with all in it, under the bound user; the callback hears the token. */
    fun startUpload(filePath: String, callback: UploadCallback): Pair<Int, String> {
        val uploadKey = "upload_" + ids.incrementAndGet()
        val source = File(filePath)
        if (!source.exists()) {
            callback.onResult(uploadKey, null, FAILED)
            return Pair(FAILED, uploadKey)
        }
        val token = synchronized(this) { upload(source, "") }
        callback.onResult(uploadKey, token, 0)
        return Pair(0, uploadKey)
    }

    private fun upload(source: File, parent: String): String {
        val token = (if (source.isDirectory) "fldr" else "box") + ids.incrementAndGet()
        val bytes = if (source.isDirectory) ByteArray(0) else source.readBytes()
        nodes[token] = Node(DriveFile(token, source.name, bytes.size.toLong(), source.isDirectory, parent), userId, bytes)
        source.listFiles()?.sortedBy { it.name }?.forEach { upload(it, token) }
        return token
    }

    /** The bound user's files in the sub folder, or in the parent when no sub folder is named. */
    @Synchronized
    fun listFiles(parentNodeToken: String, subFolderToken: String): List<DriveFile> {
        val folder = subFolderToken.ifEmpty { parentNodeToken }
        return nodes.values.filter { it.owner == userId && it.file.parentToken == folder }.map { it.file }
    }

    fun createDownloadTasks(requests: List<DownloadRequestInfo>): List<String> {
        val created = synchronized(this) {
            requests.map { request ->
                val path = request.storePath.ifEmpty { getDownloadPath(request) }
                Task("task_" + ids.incrementAndGet(), request, getDownloadKey(request), path, QUEUED).also { tasks[it.id] = it }
            }
        }
        created.forEach { report(it) }
        runQueued()
        return created.map { it.id }
    }

    private fun runQueued() {
        while (!paused) {
            val task = synchronized(this) { tasks.values.firstOrNull { it.state == QUEUED }?.also { it.state = RUNNING } } ?: return
            report(task)
            task.state = if (download(task)) SUCCESS else FAILED
            report(task)
        }
    }

    private fun download(task: Task): Boolean = synchronized(this) {
        val node = nodes[task.request.fileToken]?.takeIf { !it.file.isFolder } ?: return false
        val size = node.bytes.size.toLong()
        val request = task.request
        val range = if (request.rangeStart < 0) 0L until size else request.rangeStart..minOf(request.rangeEnd, size - 1)
        if (range.isEmpty() || range.first >= size) return false
        File(task.path).parentFile?.mkdirs()
        RandomAccessFile(task.path, "rw").use {
            if (it.length() != size) it.setLength(size)
            it.seek(range.first)
            it.write(node.bytes, range.first.toInt(), (range.last - range.first + 1).toInt())
        }
        ranges[task.path] = merge(ranges[task.path].orEmpty() + listOf(range))
        true
    }

    private fun merge(list: List<LongRange>): MutableList<LongRange> {
        val merged = mutableListOf<LongRange>()
        for (r in list.sortedBy { it.first }) {
            val last = merged.lastOrNull()
            if (last != null && r.first <= last.last + 1) merged[merged.size - 1] = last.first..maxOf(last.last, r.last) else merged += r
        }
        return merged
    }

    private fun report(task: Task) {
        synchronized(this) { stateListener }?.onTaskStateChanged(task.id, task.state)
        DownloadListenerRegistry.dispatch(task.request.fileToken, task.key, task.state, task.path)
    }

    fun fetchDownloadedRanges(fileToken: String, downloadKey: String, storePath: String, callback: GetDownloadedRangesCallback) {
        callback.onResult(synchronized(this) { ranges[storePath]?.toList().orEmpty() })
    }

    /** Cancels the queued ones of the tasks; returns how many. */
    fun cancelTasks(taskIds: Array<String>): Int {
        val canceled = synchronized(this) { taskIds.mapNotNull { tasks[it] }.filter { it.state == QUEUED }.onEach { it.state = CANCELED } }
        canceled.forEach { report(it) }
        return canceled.size
    }

    /** Tells the state listener the state of each known task; returns how many were known. */
    fun queryTaskStates(taskIds: Array<String>): Int {
        val known = synchronized(this) { taskIds.mapNotNull { tasks[it] } }
        known.forEach { task -> synchronized(this) { stateListener }?.onTaskStateChanged(task.id, task.state) }
        return known.size
    }

    /** Forgets the tasks, and with [deleteLocal] deletes what they downloaded; returns how many. */
    @Synchronized
    fun deleteTasks(taskIds: Array<String>, deleteLocal: Boolean): Int = taskIds.mapNotNull { tasks.remove(it) }.onEach {
        if (deleteLocal) {
            File(it.path).delete()
            ranges.remove(it.path)
        }
    }.size

    /** The state of the latest task of the file, or -1 when it has none. */
    @Synchronized
    fun getFileStatus(fileToken: String): Int = tasks.values.lastOrNull { it.request.fileToken == fileToken }?.state ?: -1

    @Synchronized
    fun getQueueSize(): Int = tasks.values.count { it.state == QUEUED }

    /** The tasks held. */
    @Synchronized
    fun getCount(): Int = tasks.size

    /** 1 while a task runs (or, with [includeQueued], waits), else 0. */
    @Synchronized
    fun getFlag(includeQueued: Boolean): Int =
        if (tasks.values.any { it.state == RUNNING || (includeQueued && it.state == QUEUED) }) 1 else 0

    /** AES-GCM under [secKey]: a fresh IV, then the cipher text of [plainText], bound to [path]. */
    fun encryptData(secKey: ByteArray, plainText: String, path: String): ByteArray {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(secKey, "AES"), GCMParameterSpec(128, iv))
        cipher.updateAAD(path.toByteArray())
        return iv + cipher.doFinal(plainText.toByteArray())
    }
}
