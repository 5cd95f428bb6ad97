/*
 * Turns a CloudRequest into an OkHttp request, runs it synchronously on the calling thread and
 * parses the body text with the given parser. The URL is joined from host and path. Headers are
 * copied and shown to the optional header interceptor, and the body is chosen by the method and by
 * which body field is set.
 */
package com.bytedance.ee.bear.net

import com.bytedance.ee.bear.contract.NetService
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * Sends one CloudRequest with a client and reads the answer as a result: an HTTP error status or a
 * failed call comes out as OkHttpReqException, a result with a non-zero code as ServerResultException.
 */
class CloudReqFun<R : NetService.Result<*>>(
    private val client: OkHttpClient,
    private val parser: ResultParser<R>,
    private val interceptor: HeaderInterceptor?
) {
    /**
     * Holds either the HttpException of an error status or the IOException of a failed call; its
     * message is that object's toString.
     */
    class OkHttpReqException(val exceptionObj: Any?) : Exception(exceptionObj.toString())

    fun call(request: CloudRequest): R {
        val json = try {
            client.newCall(toOkHttp(request)).execute().use { response ->
                val text = response.body()?.string().orEmpty()
                if (!response.isSuccessful) throw OkHttpReqException(HttpException(response.code(), text))
                text
            }
        } catch (e: IOException) {
            throw OkHttpReqException(e)
        }
        val result = parser.parse(json)
        if (result.code != 0) throw ServerResultException(result.code, result.msg, result.data, json)
        return result
    }

    private fun toOkHttp(request: CloudRequest): Request {
        val host = request.host.orEmpty().let { if (it.contains("://")) it else "https://$it" }
        val url = HttpUrl.get(host.trimEnd('/') + "/" + request.path.orEmpty().trimStart('/')).newBuilder()
        val headers = HashMap(request.headers.orEmpty())
        interceptor?.intercept(headers)
        val body: RequestBody? = when {
            request.method == 1 -> null
            // The order is JSON text, then form parameters, then the multipart form, else an empty
            // body, because OkHttp requires a body for POST and PUT and refuses one for GET.
            request.body != null -> RequestBody.create(MediaType.get("application/json; charset=utf-8"), request.body)
            request.formParams != null -> FormBody.Builder().apply { request.formParams.forEach { (k, v) -> add(k, v) } }.build()
            else -> request.multipartForm ?: RequestBody.create(null, ByteArray(0))
        }
        // Query parameters are added only when there is no body, which is the GET case.
        if (body == null) request.params?.forEach { (k, v) -> url.addQueryParameter(k, v) }
        // getValue throws NoSuchElementException for a method other than 1, 2 or 3.
        val builder = Request.Builder().url(url.build()).method(METHODS.getValue(request.method), body)
        headers.forEach { (k, v) -> builder.header(k, v) }
        return builder.build()
    }

    private companion object {
        val METHODS = mapOf(1 to "GET", 2 to "POST", 3 to "PUT")
    }
}
