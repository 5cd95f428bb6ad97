package com.ss.android.lark.browser.dependency

/**
 * What the browser module needs from the app.
 */
interface IBrowserModuleDependency {
    /**
     * What the browser needs to open documents.
     */
    interface DocDependency
}
