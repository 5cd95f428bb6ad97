package webview

/** The app's web view, under the name that its callers use. */
typealias CalcScrollPosConf = com.bytedance.ee.larkwebview.base.BaseWebView
