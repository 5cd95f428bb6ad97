package com.bytedance.ee.bear.net

/** The server's answer could not be read as the expected result. */
class ParseException : Exception()

/** The server answered with an error code in its result. */
class ServerResultException(private val code: Int, val msg: String?, val data: Any?, val json: String?) : Exception(msg) {
    fun getCode() = code
}

/** The server answered with an HTTP error status. */
class HttpException(private val code: Int, val httpStr: String?) : Exception("HTTP $code") {
    fun getCode() = code
}
