/*
 * Stand-in for a member of an outside web-container kit's resource loader (not served by any
 * registry; its name is the kit's own shortened one). [a.f] tells whether the loader holds a text
 * as one of its loading keys; this app loads nothing through that kit, so it holds none.
 */
package com.bytedance.ies.bullet.kit.resourceloader.loader

class d_2 {
    object a {
        private val loadingKeys = mutableSetOf<String>()

        @JvmStatic
        fun f(key: String?): Boolean = key in loadingKeys
    }
}
