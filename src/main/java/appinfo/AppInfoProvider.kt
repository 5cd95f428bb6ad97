package appinfo

/** This app's info under the name that its callers use. */
typealias AppInfoProvider = AppInfo
