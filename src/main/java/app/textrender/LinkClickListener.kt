package app.textrender

import android.view.View

interface LinkClickListener : CalcScrollPosConf {
    /**
     * @param view click view
     * @param link the click content
     * @param extra extra params of the click
     */
    fun onLinkClick(view: View, link: String, extra: Map<String, String>)

    /**
     * Helper for callers that have no extra click params. It passes an empty map, never null.
     */
    class LinkClickDefaults {
        companion object {
            @JvmStatic
            fun dispatchLinkClick(listener: LinkClickListener, view: View, link: String) {
                listener.onLinkClick(view, link, emptyMap())
            }
        }
    }
}
