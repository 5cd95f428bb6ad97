package cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.ConcurrentHashMap

/**
 * One user's cookies for the docs servers, kept in memory: a cookie that a server sets replaces the
 * one of the same name, and goes back with the requests that it matches until it expires.
 */
class CookieAdapter : CookieJar {
    private val cookies = ConcurrentHashMap<String, List<Cookie>>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val names = cookies.map { it.name() }.toSet()
        this.cookies.merge(url.host(), cookies) { old, new -> old.filterNot { it.name() in names } + new }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        return cookies[url.host()].orEmpty().filter { it.matches(url) && it.expiresAt() > now }
    }
}
