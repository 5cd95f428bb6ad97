// Stands in for the drive SDK's native listener registry (outside code, on JNI): it keeps the
// download listeners by file token and download key, and the last status each pair was told.
package com.bytedance.ee.bear.middleground.drive.rustsdk

import drivesdk.DownloadListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object DownloadListenerRegistry {
    private val listeners = ConcurrentHashMap<Pair<String, String>, CopyOnWriteArrayList<DownloadListener>>()
    private val statuses = ConcurrentHashMap<Pair<String, String>, Int>()

    @JvmStatic
    fun getInstance() = this

    fun addDownloadListener(fileToken: String, downloadKey: String, listener: DownloadListener) {
        listeners.getOrPut(fileToken to downloadKey) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    fun removeDownloadListener(listener: DownloadListener) {
        listeners.values.forEach { it.remove(listener) }
        listeners.entries.removeIf { it.value.isEmpty() }
    }

    /** The listened downloads that are queued or running. */
    fun getActiveTaskCount(): Int = listeners.keys.count { statuses[it] == DownloadListener.QUEUED || statuses[it] == DownloadListener.RUNNING }

    fun dispatch(fileToken: String, downloadKey: String, status: Int, path: String) {
        statuses[fileToken to downloadKey] = status
        listeners[fileToken to downloadKey]?.forEach { it.onStatusChanged(fileToken, downloadKey, status, path) }
    }
}
