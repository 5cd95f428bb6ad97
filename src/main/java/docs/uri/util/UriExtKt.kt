/*
 * Adds Uri helpers that read or drop a query parameter, and return null or the Uri unchanged for
 * opaque (non-hierarchical) URIs, since Android's query methods throw on those.
 */
package docs.uri.util

import android.net.Uri

fun Uri.getQueryParam(key: String): String? {
    return if (this.isHierarchical) {
        this.getQueryParameter(key)
    } else {
        null
    }
}

fun Uri.removeQueryParam(queryParameterName: String): Uri {
    if (!this.isHierarchical) {
        return this
    }

    /**
     * Return a new Builder.
     * 获取构造器的方法
     * */
    return buildUpon().clearQuery().run {
        /**
         * Re-add every query parameter except [queryParameterName]
         * */
        this@removeQueryParam.queryParameterNames.forEach { key ->
            if (key != queryParameterName) {
                // Repeated values are kept, so a=1&a=2&b=3 without b becomes a=1&a=2.
                this@removeQueryParam.getQueryParameters(key).forEach { value ->
                    appendQueryParameter(key, value)
                }
            }
        }

        /**
         * Build the final Uri instance
         * */
        build()
    }
}
