/*
 * Runs VesselDynamic's patch and deferred-component pipeline against a local HTTP server under
 * Robolectric. Each test fills served with a config document, per-patch saveu descriptors and zip
 * archives, starts a config request or an install, then polls until pending.json, a monitor event
 * or an engine reply shows the outcome. The server logs each request's path, query and body in
 * requested. The registered monitor keeps the extra payload of each flutter_plugin_monitor event
 * in events, so assertions can check what was fetched and reported. serve must run first, because
 * it starts the server and sets the config URL property that points the SDK's config request at
 * it.
 */
package com.bytedance.flutter.vessel

import com.bytedance.flutter.vessel.dynamic.VesselDynamic
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo
import com.bytedance.flutter.vessel.dynamic.util.PathUtils
import com.bytedance.flutter.vessel.dynamic.util.Version
import com.bytedance.flutter.vessel.host.VesselServiceRegistry
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService
import com.sun.net.httpserver.HttpServer
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class VesselDynamicTest {
    /**
     * Bound to a port picked when the server is created, and url() reads that port back, so url()
     * only works after serve has run.
     */
    private lateinit var server: HttpServer
    /**
     * Response bodies keyed by request path; the handler runs on the server's thread while tests
     * write here, hence the concurrent map.
     */
    private val served = ConcurrentHashMap<String, ByteArray>()
    /**
     * Each entry is path, '?', raw query, a space and the body; a request without a query reads
     * 'null' after the '?', because the null rawQuery is concatenated as text.
     */
    private val requested = Collections.synchronizedList(mutableListOf<String>())
    private val events = Collections.synchronizedList(mutableListOf<JSONObject>())

    @Before
    fun serve() {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // The single context on "/" receives every path, so one handler serves the config, saveu
        // and zip requests.
        server.createContext("/") { exchange ->
            requested.add(exchange.requestURI.path + "?" + exchange.requestURI.rawQuery + " " + String(exchange.requestBody.readBytes()))
            // The lookup uses the path alone, so query parameters never change which body is
            // returned.
            val body = served[exchange.requestURI.path]
            // A length of -1 tells HttpServer that no body follows, which matches the 404 case; a
            // found body declares its exact byte count before it is written.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            // Closing ends the exchange; without it the client would keep waiting for the response
            // to finish.
            exchange.close()
        }
        server.start()
        System.setProperty("vessel.dynamic.config_url", url("/config"))
        RuntimeEnvironment.getApplication()
        VesselServiceRegistry.registerService(IHostMonitorService::class.java, object : IHostMonitorService {
            override fun monitorEvent(event: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
                // Only flutter_plugin_monitor extras are kept, and extra!! throws if such an event
                // arrives without one.
                if (event == "flutter_plugin_monitor") events.add(extra!!)
            }

            override fun addTags(tags: MutableMap<String, String>?) {}
        })
    }

    @After
    fun stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0)
        System.clearProperty("vessel.dynamic.config_url")
    }

    private fun url(path: String) = "http://localhost:${server.address.port}$path"

    /**
     * Builds an in-memory archive with one deflated entry per (name, text) pair, each text encoded
     * as UTF-8.
     */
    private fun zip(vararg entries: Pair<String, String>): ByteArray {
        val bytes = ByteArrayOutputStream()
        // use closes the stream, which writes the central directory; reading the bytes before the
        // close would give an incomplete archive.
        ZipOutputStream(bytes).use { zip ->
            entries.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
        }
        return bytes.toByteArray()
    }

    /**
     * Lowercase hex with two digits per byte, 32 characters in all; %02x formats a negative Byte
     * as its unsigned value, so no digits are lost.
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * Describes a sub-bundle for one loading unit, e.g. subBundle(5, 2, "/unit2.zip", m) gives
     * bundle_id 5, component_name "unit2" and loading_units [2].
     */
    private fun subBundle(id: Int, unit: Int, path: String, md5: String) =
        JSONObject().put("bundle_id", id).put("component_name", "unit$unit").put("loading_units", JSONArray().put(unit))
            .put("url", url(path)).put("md5", md5)

    /**
     * Each pair becomes one data.flutter entry whose url is /saveu<i>, and that path serves a
     * one-element array holding the pair's second object; two pairs give saveu0 and saveu1. The
     * entry objects passed in are changed in place by put.
     */
    private fun serveConfig(vararg entries: Pair<JSONObject, JSONObject>) {
        val flutter = JSONArray()
        entries.forEachIndexed { i, (entry, saveu) ->
            served["/saveu$i"] = JSONArray().put(saveu).toString().toByteArray()
            flutter.put(entry.put("url", url("/saveu$i")).put("backup_urls", JSONArray()))
        }
        served["/config"] = JSONObject().put("errorCode", 0).put("message", "success")
            .put("data", JSONObject().put("flutter", flutter)).toString().toByteArray()
    }

    /**
     * Checks the condition before each 50 ms sleep, up to 200 times (about ten seconds), so a
     * condition that already holds returns at once.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun configuredPatchIsDownloadedVerifiedAndInstalledForTheNextStart() {
        // The patch moves the host's own base version to the next one, which lets it pass the
        // version check.
        val host = Version.getBaseVersionCode()
        val base = zip("libapp.so" to "code", "flutter_assets/AssetManifest.json" to "{}")
        served["/base.zip"] = base
        // The md5 is computed from the served archive, so the verification step is expected to
        // pass.
        serveConfig(JSONObject().put("id", 41).put("name", "demo").put("version", 2) to
            JSONObject().put("base_version_code", host).put("target_version_code", host + 1)
                .put("bundles", JSONArray().put(subBundle(1, 1, "/base.zip", md5(base)))))
        VesselDynamic.forceRequestPatchConfigAfterInit(true)
        val pending = File(PathUtils.getRootDir(), "pending.json")
        // Waiting for id 41, not just for the file, keeps a pending file for some other patch from
        // ending the wait.
        waitFor("the pending bundle") { pending.exists() && pending.readText().contains("\"id\":41") }
        val config = requested.first { it.startsWith("/config") }
        // The platform has to appear both in the JSON body and in the query of the config request.
        assertTrue(config.contains("\"type\":\"Android\"") && config.contains("device_platform=android"))
        val info = BundleInfo.fromJson(pending.readText())
        // The parsed base bundle is expected at state 100, with unit 1's code file holding the
        // libapp.so text from the archive.
        assertEquals(100, info.baseBundle.state)
        assertEquals("code", PathUtils.getCodeFile(info, 1).readText())
        // A status 11000 event for bundle 1 has to have been reported by the time the pending file
        // appears.
        assertTrue(events.any { it.optInt("status") == 11000 && it.optInt("bundle_id") == 1 })
    }

    @Test
    fun patchesThatDoNotFitTheHostOrTheirMd5AreRefused() {
        val host = Version.getBaseVersionCode()
        // The same archive is served under two paths, so only the metadata differs between the two
        // patches.
        val bad = zip("libapp.so" to "tampered")
        served["/other.zip"] = bad
        served["/bad.zip"] = bad
        // Patch 42 expects base version host+5, which the host lacks; patch 43 fits the host, but
        // its checksum is not the archive's digest.
        serveConfig(
            JSONObject().put("id", 42).put("name", "other").put("version", 1) to
                JSONObject().put("base_version_code", host + 5).put("target_version_code", host + 6)
                    .put("bundles", JSONArray().put(subBundle(1, 1, "/other.zip", md5(bad)))),
            JSONObject().put("id", 43).put("name", "bad").put("version", 1) to
                JSONObject().put("base_version_code", host).put("target_version_code", host + 1)
                    .put("bundles", JSONArray().put(subBundle(1, 1, "/bad.zip", "0".repeat(32)))))
        VesselDynamic.forceRequestPatchConfigAfterInit(true)
        // Status 22006 naming plugin "bad" is the event awaited for patch 43.
        waitFor("the verify failure") { events.any { it.optInt("status") == 22006 && it.optString("plugin_name") == "bad" } }
        // The archive of the version-mismatched patch is never fetched at all.
        assertFalse(requested.any { it.startsWith("/other.zip") })
        // A missing pending.json passes too; only a file recording patch 43 fails.
        assertFalse(File(PathUtils.getRootDir(), "pending.json").let { it.exists() && it.readText().contains("\"id\":43") })
    }

    @Test
    fun deferredComponentIsDownloadedAndLoadedIntoTheEngine() {
        val unit = zip("libapp.so-2.part.so" to "chat code")
        served["/unit2.zip"] = unit
        // fromSaveuResponse pairs the patch metadata with the saveu array; [0] takes the first
        // bundle, marked original with both version codes 0.
        val original = BundleInfo.fromSaveuResponse(JSONObject().put("id", 44).put("name", "host").put("version", 1),
            JSONArray().put(JSONObject().put("original", true).put("base_version_code", 0).put("target_version_code", 0)
                .put("bundles", JSONArray().put(subBundle(5, 2, "/unit2.zip", md5(unit))))))[0]
        // Registering it as the original bundle lets the install request below find loading unit 2
        // in it.
        VesselDynamic.getBundleManager().updateOriginalBundle(original)
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        val manager = FlutterInjector.instance().deferredComponentManager()
        manager.installDeferredComponent(2, "unit2")
        // The engine's deferredComponentChannel records each reply as status and component name,
        // e.g. "success:unit2".
        waitFor("the install") { engine.deferredComponentChannel.results.contains("success:unit2") }
        // Drains the main looper so steps posted there finish before the JNI state is read.
        idle()
        val jni = engine.dartExecutor.flutterJNI
        // Exactly one library is loaded, the part file taken from the unit's archive.
        assertTrue(jni.loadedLibraries.single().endsWith("libapp.so-2.part.so"))
        assertTrue(jni.bdcResourcePath.endsWith("flutter_assets"))
        assertEquals("installed", manager.getDeferredComponentInstallState(2, "unit2"))
        // Uninstalling reports true and deletes the unit 2 code file that the install extracted.
        assertTrue(manager.uninstallDeferredComponent(2, "unit2"))
        assertFalse(PathUtils.getCodeFile(original, 2).exists())
    }

    @Test
    fun aDeferredComponentThatFailsItsCheckTellsTheEngine() {
        // The checksum given below is not computed from this archive, so the check is expected to
        // fail.
        served["/unit3.zip"] = zip("libapp.so-3.part.so" to "code")
        val original = BundleInfo.fromSaveuResponse(JSONObject().put("id", 45).put("name", "host").put("version", 1),
            JSONArray().put(JSONObject().put("original", true).put("base_version_code", 0).put("target_version_code", 0)
                .put("bundles", JSONArray().put(subBundle(6, 3, "/unit3.zip", "0".repeat(32))))))[0]
        VesselDynamic.getBundleManager().updateOriginalBundle(original)
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        FlutterInjector.instance().deferredComponentManager().installDeferredComponent(3, "unit3")
        // The failure reaches Dart as "error:", the component name and the error text.
        waitFor("the failure") { engine.deferredComponentChannel.results.contains("error:unit3:Error state code:103") }
        idle()
        // FlutterJNI records the failure once, as the unit id followed by the same error text.
        assertEquals(listOf("3:Error state code:103"), engine.dartExecutor.flutterJNI.failedInstalls)
    }
}
