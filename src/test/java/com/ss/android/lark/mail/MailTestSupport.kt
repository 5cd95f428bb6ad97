package com.ss.android.lark.mail

import android.os.Looper
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.mail.userscope.UserScopeManager
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Signs a fresh user in, so each test has its own mail scope and engine data. */
fun signInMailUser(name: String): UserScope2 {
    PassportImpl.signIn(UserSession(name + System.nanoTime(), "tenant", "session"))
    return UserScopeManager.UserScopeAccessor.current()
}

/** Runs the main looper until [done] holds: the mail engine answers from its own thread. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue("timed out", done())
}

const val OAUTH_CONFIG = """[{"provider":"Gmail","clientId":"c1","authorizeUrl":"http://127.0.0.1/auth","redirectUri":"lark://mail/oauth"},""" +
    """{"provider":"Office365","clientId":"c2","authorizeUrl":"http://127.0.0.1/o365","redirectUri":"lark://mail/oauth"}]"""

fun syncSettings(vararg pairs: Pair<String, String>) = SettingManager.getInstance().onSync(0, mapOf(*pairs), 0)

/**
 * An IMAP server on this machine for the login tests: it greets, lists its capabilities, takes
 * LOGIN for the one mailbox it knows and says goodbye.
 */
class LocalImapServer(private val user: String, private val password: String) : AutoCloseable {
    private val socket = java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())
    val port: Int get() = socket.localPort

    init {
        Thread {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: java.io.IOException) { break }
                Thread { serve(client) }.start()
            }
        }.apply { isDaemon = true }.start()
    }

    private fun serve(client: java.net.Socket) = client.use {
        val input = it.getInputStream().bufferedReader()
        val out = java.io.PrintWriter(it.getOutputStream(), true)
        out.print("* OK ready\r\n"); out.flush()
        while (true) {
            val parts = (input.readLine() ?: break).split(" ").map { p -> p.trim('"') }
            val tag = parts[0]
            val reply = when (parts.getOrNull(1)?.uppercase()) {
                "CAPABILITY" -> "* CAPABILITY IMAP4rev1\r\n$tag OK done"
                "LOGIN" -> if (parts.getOrNull(2) == user && parts.getOrNull(3) == password) "$tag OK logged in" else "$tag NO [AUTHENTICATIONFAILED] bad login"
                "LOGOUT" -> "* BYE\r\n$tag OK bye"
                else -> "$tag OK"
            }
            out.print(reply + "\r\n"); out.flush()
            if (reply.startsWith("* BYE")) break
        }
    }

    override fun close() = socket.close()
}
